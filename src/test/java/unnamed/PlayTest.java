/*
 * Sets the village's stores and Pi's place, goes to the map, and closes the MIDlet there with
 * stage 1 marked as won. It then builds a village as the menu's Play does and expects all of it
 * read back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import hello.Tribe;

import org.junit.Test;

public class PlayTest {
    @Test
    public void leavingSavesTheVillageAndQuittingOnTheMapKeepsTheStage() throws Exception {
        VillageCanvas village = Emulator.village();
        village.gold = 1234;
        village.wood = 56;
        Emulator.place(village.pi, 300, 310, 0);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor(MapCanvas.class, 2000);
        // A stage won since, then Close MIDlet on the map.
        MapCanvas.stageIndex = 1;
        Tribe tribe = Emulator.tribe();
        tribe.destroyApp(true);
        // Cleared so that the stage 1 asserted below can only come from the save.
        MapCanvas.stageIndex = 0;

        // What the menu's Play builds.
        VillageCanvas again = new VillageCanvas(tribe, false, false, null, null);
        assertEquals(1, MapCanvas.stageIndex);
        assertEquals(1234, again.gold);
        assertEquals(56, again.wood);
        assertEquals(300, again.pi.posX);
        assertEquals(310, again.pi.posY);
        assertEquals(38, GameState.storyStep);
    }
}
