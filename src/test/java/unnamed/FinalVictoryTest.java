package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FinalVictoryTest {
    @Test
    public void theLastStagesVictoryResetsTheProgressThenTheEndLeadsToTheMenu() throws Exception {
        Emulator.village();
        MapCanvas.nodeIndex = 51;
        BattleCanvas battle = Battles.open(17);
        assertTrue(BattleCanvas.stage instanceof EndMapScene);
        Hero.score = 500;

        BattleCanvas.enemyHero.hp = 0;
        Battles.tick(battle, 1);
        // State 5 is the last stage's victory, which runs the fade-out.
        assertEquals(5, Battles.state(battle));
        // Once the fade-out covers the screen, the progress is reset and the end screen opens.
        while (Emulator.tribe().battleLoop != null) {
            battle.tick();
        }
        EndGameCanvas end = Emulator.waitFor(EndGameCanvas.class, 2000);
        assertEquals(0, MapCanvas.stageIndex);
        assertEquals(0, Hero.score);
        assertEquals(0, Hero.level);

        // Each of the three pages takes the fire key once it has faded in; then the menu.
        Emulator.tribe().endGameLoop.isRunning = false;
        Thread.sleep(100);
        for (int page = 0; page < 3; page++) {
            // 50 frames let a page fade in, so it takes the fire key.
            for (int i = 0; i < 50; i++) {
                end.renderFrame();
            }
            Emulator.press(Emulator.FIRE);
        }
        // One more frame acts on the last fire and opens the menu.
        end.renderFrame();
        Emulator.waitFor(MainMenuCanvas.class, 2000);
    }
}
