import static org.junit.Assert.*;

import org.junit.Test;

/** Job 10: gold, HP up to its cap, and the key that passes the stage. */
public class GoodsTest {
    @Test
    public void pickUps() throws Exception {
        Phone phone = Phone.play(0, 0);
        phone.place(110);
        phone.waitFor("player_mark", 100);

        phone.set("player_hp", 40);
        phone.place(380);
        phone.waitFor("player_mark", 150);
        assertEquals(48, phone.get("player_hp"));

        assertFalse(phone.is("isPassed"));
        phone.place(760);
        phone.waitFor("player_mark", 1150);
        assertTrue(phone.is("isPassed"));
    }
}
