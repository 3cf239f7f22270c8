import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Job 15: the right soft key pauses play; FIRE or the right soft key resumes it, and the music
 * player of before the pause is closed.
 */
public class PauseTest {
    @Test
    public void pauseAndResume() throws Exception {
        Phone phone = Phone.play(0, 0);
        Player music = (Player) phone.field("player");
        phone.press(Phone.SOFT2);
        assertEquals(1, phone.get("interrupt_style"));
        phone.hold(Phone.RIGHT, 300);
        assertEquals(40, phone.get("player_x"));
        phone.press(Phone.FIRE);
        assertFalse(phone.is("interrupt_on"));
        assertEquals(Player.CLOSED, music.getState());
        phone.hold(Phone.RIGHT, 300);
        assertTrue(phone.get("player_x") > 40);

        phone.press(Phone.SOFT2);
        assertTrue(phone.is("interrupt_on"));
        phone.press(Phone.SOFT2);
        assertFalse(phone.is("interrupt_on"));
        assertEquals(Phone.PROCESS, phone.get("game_state"));
    }
}
