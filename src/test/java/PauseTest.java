import static org.junit.Assert.*;

import org.junit.Test;

/** Job 15: the right soft key pauses play; FIRE or the right soft key resumes it. */
public class PauseTest {
    @Test
    public void pauseAndResume() throws Exception {
        Phone phone = Phone.play(0, 0);
        phone.press(Phone.SOFT2);
        assertEquals(1, phone.get("interrupt_style"));
        phone.hold(Phone.RIGHT, 300);
        assertEquals(40, phone.get("player_x"));
        phone.press(Phone.FIRE);
        assertFalse(phone.is("interrupt_on"));
        phone.hold(Phone.RIGHT, 300);
        assertTrue(phone.get("player_x") > 40);

        phone.press(Phone.SOFT2);
        assertTrue(phone.is("interrupt_on"));
        phone.press(Phone.SOFT2);
        assertFalse(phone.is("interrupt_on"));
        assertEquals(Phone.PROCESS, phone.get("game_state"));
    }
}
