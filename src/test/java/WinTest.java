/*
 * Continues at stage 3 with 5000 points and closes the opening message. It kills the boss (type 5)
 * with one wave, then checks the win state, the 10000 score and the best-score record.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 14: the boss killed and the last message shown: the win screen, bonus and best score. */
public class WinTest {
    @Test
    public void bossKilledWinsTheGame() throws Exception {
        Phone phone = Phone.play(3, 5000);
        phone.waitFor("interrupt_style", 2);
        phone.dismiss();
        assertEquals(Phone.PROCESS, phone.get("game_state"));

        int[] boss = phone.enemy(5);
        // Sets the boss's HP (row index 7) to 4, so the single wave below kills it.
        boss[7] = 4;
        phone.place(230);
        phone.press('0');
        phone.waitFor("interrupt_style", 2);
        assertTrue(phone.is("isPassed"));
        // The boss's death empties enemy_vec before the closing message is dismissed.
        assertEquals(0, phone.enemies().size());
        phone.dismiss();
        phone.waitFor("game_state", Phone.WIN);
        assertEquals(10000, phone.get("player_mark"));
        assertEquals(10000, phone.get("record_sta_mark"));
        assertTrue(phone.is("isNewRecord"));
        // Record store "1" holds the best score, which matches record_sta_mark.
        assertEquals(10000, Phone.record("1").readInt());
        phone.settle();
        phone.press(Phone.SOFT2);
        phone.waitFor("game_state", Phone.START);
    }
}
