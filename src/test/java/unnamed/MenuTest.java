/*
 * Starts the MIDlet, moves two rows down the main menu and fires, then expects the emulator to
 * report a different current MIDlet, showing that this one has ended.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;

import hello.Tribe;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
    @Test
    public void downMovesToExitAndExitEndsTheMidlet() throws Exception {
        Tribe tribe = Emulator.start();
        Emulator.waitFor(MainMenuCanvas.class, 2000);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Thread.sleep(300);
        assertNotSame(tribe, MIDletBridge.getCurrentMIDlet());
    }
}
