/*
 * Drives stage 0's first tree (enemy type 1) through a sword hit and a kill by the wave, checking
 * its HP, the 100-point reward and a drop where it died.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 9: a tree hit by the sword, then killed by the wave: its score and a drop. */
public class EnemyTest {
    @Test
    public void hitThenKilled() throws Exception {
        Phone phone = Phone.play(0, 0);
        int[] tree = phone.enemy(1);
        phone.place(390);
        phone.press(Phone.FIRE);
        phone.waitFor("player_state", Phone.STAND);
        // Row index 7 is HP, per the row layout in Phone.enemies; after one sword hit it reads 4.
        assertEquals(4, tree[7]);

        phone.place(340);
        Thread.sleep(300);
        int mark = phone.get("player_mark");
        phone.press('0');
        // Polls at most 100 times, 25 ms apart (about 2.5 s), for the tree's row to leave
        // enemy_vec.
        for (int i = 0; i < 100 && phone.enemies().contains(tree); i++) {
            Thread.sleep(25);
        }
        assertFalse(phone.enemies().contains(tree));
        assertEquals(mark + 100, phone.get("player_mark"));
        boolean dropped = false;
        for (Object good : (java.util.Vector<?>) phone.field("good_vec")) {
            // A goods row counts as the drop when its index 2 equals the tree's x (row index 3).
            dropped |= ((int[]) good)[2] == tree[3];
        }
        assertTrue(dropped);
    }
}
