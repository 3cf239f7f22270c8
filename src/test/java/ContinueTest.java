import static org.junit.Assert.*;

import org.junit.Test;

/** Job 4: Continue starts the stage and score saved in record store "0". */
public class ContinueTest {
    @Test
    public void startsTheSavedStage() throws Exception {
        Phone phone = Phone.play(2, 1234);
        assertEquals(2, phone.get("stage_num"));
        assertEquals(1234, phone.get("player_mark"));
        assertEquals(2, phone.get("player_class"));
        assertEquals(4, phone.enemies().size());
        assertSame(((Object[]) phone.field("bg_pic_buf"))[2], phone.field("bg_pic"));
    }
}
