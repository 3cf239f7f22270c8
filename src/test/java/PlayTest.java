/*
 * Walks right from stage 0's start, jumps, and fires the special wave. It checks that the camera
 * follows, the jump's height, the wave's MP cost, and the refusal when MP is short.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 8: walking with the camera following, a jump, and the special wave costing 10 MP. */
public class PlayTest {
    @Test
    public void walkJumpAndWave() throws Exception {
        Phone phone = Phone.play(0, 0);
        phone.hold(Phone.RIGHT, 600);
        assertTrue(phone.get("player_x") > 50);
        assertTrue(phone.get("screen_x") > 0);
        assertEquals(Phone.STAND, phone.get("player_state"));

        phone.game.keyPressed(Phone.UP);
        int top = 134;
        // Samples player_y every 15 ms, at most 60 times, keeping the lowest value, until y has
        // left 134 and the player stands again.
        for (int i = 0; i < 60 && (top == 134 || phone.get("player_state") != Phone.STAND); i++) {
            top = Math.min(top, phone.get("player_y"));
            Thread.sleep(15);
        }
        phone.game.keyReleased(Phone.UP);
        Thread.sleep(120);
        // A smaller y is higher on screen, so the jump peaks 30 pixels above the floor at 134.
        assertEquals(104, top);
        assertEquals(134, phone.get("player_y"));

        phone.press('0');
        phone.waitFor("player_mp", 38);
        assertEquals(1, ((java.util.Vector<?>) phone.field("weapon_vec")).size());
        phone.waitFor("player_state", Phone.STAND);

        // With 9 MP, below the wave's cost of 10, pressing '0' neither changes player_state nor
        // spends MP.
        phone.set("player_mp", 9);
        phone.press('0');
        assertEquals(Phone.STAND, phone.get("player_state"));
        assertEquals(9, phone.get("player_mp"));
    }
}
