/*
 * Moves the start_num cursor over five items: UP from 0 wraps to 4, and DOWN steps forward.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 2: the start menu's five items, moved with wrap-around both ways. */
public class MenuTest {
    @Test
    public void movesAndWraps() throws Exception {
        Phone phone = Phone.atMenu();
        phone.press(Phone.UP);
        assertEquals(4, phone.get("start_num"));
        // RIGHT acts as DOWN and wraps 4 to 0. LEFT acts as UP.
        phone.press(Phone.RIGHT);
        assertEquals(0, phone.get("start_num"));
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        assertEquals(2, phone.get("start_num"));
        phone.press(Phone.LEFT);
        assertEquals(1, phone.get("start_num"));
    }
}
