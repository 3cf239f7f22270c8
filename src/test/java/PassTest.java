/*
 * Continues at stage 1 with 2000 points, clears the hint at x 196 and takes the key at x 770. It
 * then checks the PASS save and stage 2's load.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;

import org.junit.Test;

/** Job 12: the key and the closing message pass the stage, save progress and load the next. */
public class PassTest {
    @Test
    public void passSavesAndLoadsTheNextStage() throws Exception {
        Phone phone = Phone.play(1, 2000);
        phone.place(196);
        phone.waitFor("interrupt_style", 2);
        // The hint must be closed first, or the key's message would not be the next dialog.
        phone.dismiss();

        phone.place(770);
        phone.waitFor("interrupt_style", 2);
        assertTrue(phone.is("isPassed"));
        phone.dismiss();
        phone.waitFor("game_state", Phone.PASS);
        DataInputStream saved = Phone.record("0");
        // 3000 is 2000 plus the key's 1000, the same step GoodsTest sees. The second int is the
        // stage to load next, 2.
        assertEquals(3000, saved.readInt());
        assertEquals(2, saved.readInt());

        phone.waitFor("game_state", Phone.PROCESS);
        assertEquals(2, phone.get("stage_num"));
        assertEquals(2, phone.get("player_class"));
        assertEquals(40, phone.get("player_x"));
        assertEquals(4, phone.enemies().size());
    }
}
