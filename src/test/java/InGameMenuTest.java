import static org.junit.Assert.*;

import org.junit.Test;

/** Job 16: the left soft key in play opens the start menu with BACK, which returns to the stage. */
public class InGameMenuTest {
    @Test
    public void menuAndBackToTheSameStage() throws Exception {
        Phone phone = Phone.play(2, 0);
        phone.hold(Phone.RIGHT, 300);
        int x = phone.get("player_x");
        phone.press(Phone.SOFT1);
        phone.waitFor("game_state", Phone.START);
        assertEquals(8, phone.get("right_key"));
        phone.settle();
        phone.press(Phone.SOFT2);
        phone.waitFor("game_state", Phone.PROCESS);
        assertEquals(2, phone.get("stage_num"));
        assertEquals(x, phone.get("player_x"));
        assertEquals(4, phone.enemies().size());
    }
}
