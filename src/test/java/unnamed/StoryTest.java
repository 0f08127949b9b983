package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StoryTest {
    @Test
    public void newGamePlaysTheStoryPagesThenOpensAFreshVillage() throws Exception {
        Emulator.startServer();
        Emulator.start();
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(StoryCanvas.class, 2000);
        // Each page fades in for 50 ticks before a key turns it; the dialogue then ends on a key.
        for (int i = 0; i < 120 && !(Emulator.current() instanceof VillageCanvas); i++) {
            Emulator.press(Emulator.FIRE);
            Thread.sleep(150);
        }
        // The loop stops at the village or after 120 presses, and this wait fails the test if the
        // village never came.
        Emulator.waitFor(VillageCanvas.class, 3000);
        assertEquals(0, GameState.storyStep);
        assertEquals(0, MapCanvas.stageIndex);
    }
}
