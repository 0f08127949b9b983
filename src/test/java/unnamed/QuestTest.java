/*
 * Leaves the village's loop running and moves the story by writing GameState.storyStep, the stores
 * and the quest, sleeping so that the loop can react.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuestTest {
    @Test
    public void aMetGoalMovesOnAndARunOutGoalIsOfferedAgain() throws Exception {
        VillageCanvas village = Emulator.village();
        GameState.storyStep = 4;
        Thread.sleep(400);
        assertTrue(village.quest instanceof ResourceQuest);
        VillageCanvas.food = 300;
        VillageCanvas.score = 500;
        Thread.sleep(400);
        assertEquals(5, GameState.storyStep);
        // Step 5 has no quest: a key moves on.
        Emulator.press(Emulator.FIRE);
        assertEquals(6, GameState.storyStep);

        GameState.storyStep = 11;
        Thread.sleep(400);
        // One left makes the goal run out; screen 15 offers it again, and fire restarts it as an
        // InventoryQuest with a fresh count above 900.
        village.quest.remaining = 1;
        Thread.sleep(400);
        assertEquals(15, VillageCanvas.screenState);
        Emulator.press(Emulator.FIRE);
        Thread.sleep(400);
        assertEquals(0, VillageCanvas.screenState);
        assertTrue(village.quest instanceof InventoryQuest);
        assertTrue(village.quest.remaining > 900);
    }
}
