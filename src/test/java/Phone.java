import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet Main in MicroEmulator's Headless, as GAME.md describes, and drives its Game
 * with MicroEmulator's key codes. Private game state is read and set by reflection.
 */
class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;
    static final int LOGO = 0x100, COVER = 0x200, START = 0x300, PROCESS = 0x400;
    static final int INTRO = 0x401, PASS = 0x403, OVER = 0x404, WIN = 0x405;
    static final int STAND = 10;

    final Game game;

    Phone() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--appclassloader", "system", "Main"});
        Object current = null;
        for (int i = 0; i < 200 && !(current instanceof Game); i++) {
            Thread.sleep(25);
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            current = midlet == null ? null : Display.getDisplay(midlet).getCurrent();
        }
        game = (Game) current;
    }

    /** A phone already at the start menu, its fade over. */
    static Phone atMenu() throws Exception {
        return new Phone().toMenu();
    }

    Phone toMenu() throws Exception {
        waitFor("game_state", COVER);
        settle();
        press(FIRE);
        waitFor("game_state", START);
        settle();
        return this;
    }

    /**
     * A phone playing the stage (0-3) after Continue, with the stage and score saved in record
     * store "0" first; stage 0 with score 0 starts without a save, as Continue does with none.
     */
    static Phone play(int stage, int score) throws Exception {
        Phone phone = new Phone();
        if (stage != 0 || score != 0) {
            save("0", score, stage);
        }
        phone.toMenu().choose(1);
        phone.waitFor("game_state", PROCESS);
        phone.settle();
        return phone;
    }

    Object field(String name) throws Exception {
        Field f = Game.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(game);
    }

    int get(String name) throws Exception {
        return ((Number) field(name)).intValue();
    }

    boolean is(String name) throws Exception {
        return (Boolean) field(name);
    }

    void set(String name, Object value) throws Exception {
        Field f = Game.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(game, value);
    }

    /** Puts the player at x on the floor facing right, the camera where it would follow. */
    void place(int x) throws Exception {
        set("player_dir", 1);
        set("player_x", x);
        set("screen_x", Math.max(0, x - 48));
    }

    /** The enemy list's rows: type, state, dir, x, y, frame, count, hp, active. */
    java.util.Vector<?> enemies() throws Exception {
        return (java.util.Vector<?>) field("enemy_vec");
    }

    int[] enemy(int type) throws Exception {
        for (Object e : enemies()) {
            if (((int[]) e)[0] == type) {
                return (int[]) e;
            }
        }
        return null;
    }

    /** Turns a dialog's pages with FIRE until it closes; returns the presses it took. */
    int dismiss() throws Exception {
        int presses = 0;
        while (is("interrupt_on") && presses < 10) {
            waitFor("dialog_state", 1);
            while (get("dialog_frame") <= 20) {
                Thread.sleep(20);
            }
            press(FIRE);
            presses++;
        }
        org.junit.Assert.assertFalse(is("interrupt_on"));
        return presses;
    }

    /** Presses and releases a key, holding it for a few ticks of the game's loop. */
    void press(int key) throws Exception {
        hold(key, 150);
    }

    void hold(int key, long millis) throws Exception {
        game.keyPressed(key);
        Thread.sleep(millis);
        game.keyReleased(key);
        Thread.sleep(120);
    }

    void waitFor(String name, int value) throws Exception {
        for (int i = 0; i < 1000 && get(name) != value; i++) {
            Thread.sleep(25);
        }
        org.junit.Assert.assertEquals(name, value, get(name));
    }

    /** Waits until no fade, pause or dialog holds the game back. */
    void settle() throws Exception {
        for (int i = 0; i < 400 && is("interrupt_on"); i++) {
            Thread.sleep(25);
        }
        Thread.sleep(80);
    }

    /** Chooses the start menu's item, counted from the top. */
    void choose(int item) throws Exception {
        for (int i = 0; i < item; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Writes the first record of a new store, as the game would. */
    static void save(String store, int... values) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int v : values) {
            out.writeInt(v);
        }
        byte[] data = bytes.toByteArray();
        RecordStore rs = RecordStore.openRecordStore(store, true);
        rs.addRecord(data, 0, data.length);
        rs.closeRecordStore();
    }

    /** The one record of a store ("0" stage, "1" best score, "2" sound), or null if none. */
    static DataInputStream record(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, true);
        byte[] data = rs.getNumRecords() == 0 ? null : rs.getRecord(1);
        rs.closeRecordStore();
        return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
    }
}
