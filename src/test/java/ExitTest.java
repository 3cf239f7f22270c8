import static org.junit.Assert.*;

import org.junit.Test;

/** Job 7: the menu's last item ends the MIDlet. */
public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone phone = Phone.atMenu();
        Thread loop = (Thread) phone.field("thread");
        phone.choose(4);
        loop.join(3000);
        assertFalse(loop.isAlive());
        assertFalse(phone.is("game_run"));
    }
}
