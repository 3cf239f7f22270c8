/*
 * Saves stage 2 with score 700, chooses New Game, waits through INTRO to PROCESS, and then checks
 * that record store "0" was zeroed and stage 0 began.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;

import org.junit.Test;

/** Job 3: a new game resets record store "0", scrolls the story and starts stage 1. */
public class NewGameTest {
    @Test
    public void resetsProgressAndStartsStageOne() throws Exception {
        Phone phone = Phone.atMenu();
        // Score comes first and then the stage, matching the two readInt calls below.
        Phone.save("0", 700, 2);
        phone.choose(0);
        phone.waitFor("game_state", Phone.INTRO);
        phone.waitFor("game_state", Phone.PROCESS);
        DataInputStream saved = Phone.record("0");
        assertEquals(0, saved.readInt());
        assertEquals(0, saved.readInt());
        assertEquals(0, phone.get("stage_num"));
        assertEquals(0, phone.get("player_mark"));
        // Stage 0's start is x 40, y 134, the floor height PlayTest also uses.
        assertEquals(40, phone.get("player_x"));
        assertEquals(134, phone.get("player_y"));
        assertEquals(3, phone.enemies().size());
    }
}
