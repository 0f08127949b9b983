package unnamed;

import hello.PlayerRecords;
import hello.Tribe;

import java.io.OutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import stubs.GameServer;

/**
 * Runs the MIDlet in MicroEmulator without a window, with the game's classes on the test's own
 * class path so that a test can read the game's statics, and presses the device's keys.
 */
final class Emulator {
    /**
     * Key codes as given to keyPressed and keyReleased.
     */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    static GameServer server;
    static final StringBuffer out = new StringBuffer();

    static Tribe start() throws Exception {
        // The system class loader keeps the game on the test's class path, so the statics a test
        // reads are the MIDlet's own. The screen is 240 × 320.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "--propertiesjad", "tribe.jad", "hello.Tribe"});
        return (Tribe) MIDletBridge.getCurrentMIDlet();
    }

    /** The game server stand-in on 127.0.0.1:8989, which the village asks on its first run. */
    static GameServer startServer() throws Exception {
        // The same port that FramingTest binds, so the two cannot run at once.
        server = new GameServer(8989);
        new Thread(server).start();
        return server;
    }

    static Tribe tribe() {
        return (Tribe) MIDletBridge.getCurrentMIDlet();
    }

    /** From now on what the game prints is also kept in out. */
    static void captureOut() {
        final PrintStream console = System.out;
        // Each byte becomes one char, so matching works only on ASCII text; autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                out.append((char) b);
            }
        }, true));
    }

    /** What was printed from text to the end of its line, waiting for it up to millis. */
    static String printed(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            int at = out.indexOf(text);
            // A match counts only once its line ends, so a half-written line is never returned.
            int eol = at < 0 ? -1 : out.indexOf("\n", at);
            if (eol >= 0) {
                return out.substring(at, eol).trim();
            }
            Thread.sleep(50);
        }
        // The AssertionError fails the test when the text never appears.
        throw new AssertionError("not printed: " + text);
    }

    static Displayable current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    static void press(int key) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(key);
        display.keyReleased(key);
        // Gives the game's thread time to handle the key before the test looks.
        Thread.sleep(100);
    }

    static void hold(int key, long millis) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(key);
        Thread.sleep(millis);
        display.keyReleased(key);
        Thread.sleep(100);
    }

    /**
     * Starts the MIDlet and opens the village with the menu's Play, for a player who has an id
     * already (so no server is asked) and whose story is told to the end.
     */
    static VillageCanvas village() throws Exception {
        start();
        waitFor(MainMenuCanvas.class, 2000);
        // Set before Play, so the village finds the id "100001".
        VillageCanvas.records = new PlayerRecords();
        VillageCanvas.records.setPlayerName("100001");
        press(DOWN);
        press(FIRE);
        VillageCanvas village = waitFor(VillageCanvas.class, 3000);
        // Story step 38 marks the story as told to the end.
        GameState.storyStep = 38;
        return village;
    }

    /** Puts a pet at a place of the village map, resting in a direction (0 down, 1 left, 2 up, 3 right). */
    static void place(FeedingPet pet, int x, int y, int state) {
        pet.posX = x;
        pet.posY = y;
        pet.state = state;
    }

    /** A server reply as the game's reader queues it: kind 2, its code and its label. */
    static LabeledEntity reply(int code, String label) {
        // Kind 2, as the first byte of a reply on the wire.
        LabeledEntity reply = new LabeledEntity((byte) 2, (short) 0, (byte) code, (short) 0);
        reply.label = label;
        return reply;
    }

    /**
     * Polls every 50 ms and fails with the screen actually shown.
     */
    static <T> T waitFor(Class<T> type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Displayable shown = current();
            if (type.isInstance(shown)) {
                return type.cast(shown);
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " is not shown but " + current());
    }
}
