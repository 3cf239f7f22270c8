import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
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
        Phone phone = new Phone();
        phone.waitFor("game_state", COVER);
        phone.settle();
        phone.press(FIRE);
        phone.waitFor("game_state", START);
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
        for (int i = 0; i < 400 && get(name) != value; i++) {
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

    /** The one record of a store ("0" stage, "1" best score, "2" sound), or null if none. */
    static DataInputStream record(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, true);
        byte[] data = rs.getNumRecords() == 0 ? null : rs.getRecord(1);
        rs.closeRecordStore();
        return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
    }
}
