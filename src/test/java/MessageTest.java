import static org.junit.Assert.*;

import org.junit.Test;

/** Job 11: a hint opens where it lies, ignores early keys, and closes on key presses. */
public class MessageTest {
    @Test
    public void hintOpensAndCloses() throws Exception {
        Phone phone = Phone.play(1, 0);
        phone.place(180);
        phone.hold(Phone.RIGHT, 900);
        assertTrue(phone.is("interrupt_on"));
        assertEquals(2, phone.get("interrupt_style"));
        int x = phone.get("player_x");
        assertTrue(x >= 194 && x < 200);
        assertEquals(1, ((java.util.Vector<?>) phone.field("msg_vec")).size());

        phone.press(Phone.FIRE);
        assertTrue(phone.is("interrupt_on"));
        assertTrue(phone.dismiss() >= 1);
        assertEquals(Phone.PROCESS, phone.get("game_state"));
    }
}
