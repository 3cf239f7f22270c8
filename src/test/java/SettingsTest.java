import static org.junit.Assert.*;

import java.io.DataInputStream;

import org.junit.Test;

/** Job 5: toggling sound and confirming saves it in record store "2", then back to the menu. */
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
    }
}
