/*
 * Follows start-up from the LOGO state, through logo_state 1, to COVER. A number key then opens
 * the START menu with its cursor at 0.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 1: the two logos, then the cover, then any key opens the start menu. */
public class StartTest {
    @Test
    public void logosThenCoverThenMenu() throws Exception {
        Phone phone = new Phone();
        assertEquals(Phone.LOGO, phone.get("game_state"));
        Object[] logos = (Object[]) phone.field("logo_pic");
        assertNotNull(logos[0]);
        assertNotNull(logos[1]);
        // game_state stays LOGO while logo_state advances, so both logos play within one state.
        phone.waitFor("logo_state", 1);
        assertEquals(Phone.LOGO, phone.get("game_state"));
        phone.waitFor("game_state", Phone.COVER);
        assertNotNull(phone.field("cover_pic"));
        phone.settle();
        // '7' is neither FIRE nor a soft key, which shows that any key leaves the cover.
        phone.press('7');
        phone.waitFor("game_state", Phone.START);
        assertEquals(0, phone.get("start_num"));
    }
}
