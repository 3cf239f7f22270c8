import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 13: game over by a fall into a pit and by HP 0, each back to the menu; a wave in flight at
 * the fall does not fly on in the next stage.
 */
public class GameOverTest {
    @Test
    public void fallAndDeath() throws Exception {
        Phone phone = Phone.play(0, 0);
        phone.place(478);
        phone.press('0');
        phone.game.keyPressed(Phone.RIGHT);
        phone.waitFor("game_state", Phone.OVER);
        phone.game.keyReleased(Phone.RIGHT);
        assertTrue(phone.get("player_y") > 12 * 16 + 64);
        int[] wave = (int[]) ((java.util.Vector<?>) phone.field("weapon_vec")).get(0);
        int waveX = wave[2];
        phone.settle();
        phone.press(Phone.FIRE);
        phone.waitFor("game_state", Phone.START);

        phone.settle();
        phone.choose(1);
        phone.waitFor("game_state", Phone.PROCESS);
        phone.settle();
        assertEquals(waveX, wave[2]);
        phone.set("player_hp", 1);
        phone.place(404);
        phone.waitFor("game_state", Phone.OVER);
        assertEquals(0, phone.get("player_hp"));
        phone.settle();
        phone.press(Phone.SOFT1);
        phone.waitFor("game_state", Phone.START);
    }
}
