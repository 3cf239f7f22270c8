/*
 * Chooses help, the fourth menu item, then opens the second topic and turns its pages. It backs
 * out to the topics and then to the menu, checking help_state, the page index and help_txt along
 * the way.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 6: a help topic's pages from its file, page turning, back to the topics and the menu. */
public class HelpTest {
    @Test
    public void topicPagesAndBack() throws Exception {
        Phone phone = Phone.atMenu();
        phone.choose(3);
        // The state waited for here is START | 0x01, which is 0x301.
        phone.waitFor("game_state", Phone.START | 0x01);
        phone.settle();
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        phone.waitFor("help_state", 2);
        // help_txt is indexed by topic; index 1 is the topic that one DOWN selects.
        String[][] pages = ((String[][][]) phone.field("help_txt"))[1];
        assertTrue(pages.length > 1);
        assertTrue(pages[0][0].length() > 0);
        phone.press(Phone.DOWN);
        assertEquals(1, phone.get("help_menu_num"));
        phone.press(Phone.UP);
        // Two UPs from page 1 end at 0, so paging stops at the first page and does not wrap.
        phone.press(Phone.UP);
        assertEquals(0, phone.get("help_menu_num"));
        phone.press(Phone.SOFT2);
        phone.waitFor("help_state", 0);
        // Leaving a topic clears its loaded pages back to null.
        assertNull(((Object[]) phone.field("help_txt"))[1]);
        phone.settle();
        phone.press(Phone.SOFT2);
        phone.waitFor("game_state", Phone.START);
    }
}
