import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 5: toggling sound and confirming saves it in record store "2", back to the menu; the next
 * start of the game loads it.
 */
public class SettingsTest {
    @Test
    public void toggleAndConfirmSavesTheChoice() throws Exception {
        Phone phone = Phone.atMenu();
        phone.choose(2);
        phone.waitFor("game_state", Phone.START | 0x02);
        phone.settle();
        phone.press(Phone.LEFT);
        assertTrue(phone.is("music_off"));
        assertNull(Phone.record("2"));
        phone.press(Phone.SOFT1);
        phone.waitFor("game_state", Phone.START);
        DataInputStream saved = Phone.record("2");
        assertTrue(saved.readBoolean());
        assertTrue(phone.is("record_sound_off"));

        Field musicOff = Game.class.getDeclaredField("music_off");
        musicOff.setAccessible(true);
        assertTrue(musicOff.getBoolean(new Game((Main) MIDletBridge.getCurrentMIDlet())));
    }
}
