/*
 * Checks the village's save and reload, its return from a lost battle, the main house's cap on
 * upgrading the storehouse, and the stop at the full-game offer. All tests share one village, with
 * its loop halted, and the game's statics, so each test sets every field it later checks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import hello.PlayerRecords;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class VillageRulesTest {
    private static VillageCanvas village;

    @BeforeClass
    public static void openVillage() throws Exception {
        village = Emulator.village();
        // Hold the village's own loop so that only the test moves its state.
        Emulator.tribe().villageLoop.running = false;
        Thread.sleep(100);
    }

    @Test
    public void everyRecordOfTheVillageSaveReadsBackAsWritten() {
        ((PlantObject) village.objects.elementAt(0)).frame = 2;
        ((Hole) village.holes.elementAt(3)).state = 1;
        ((Fish) village.fishes.elementAt(4)).mode = 1;
        village.expandSign.posY = 757;
        village.wheatPlots.addElement(new WheatPlot(1, 2, 5, village));
        // The loaded count of 18 means 6 plots were there before these 12, so the stage-5 plot is
        // element 6.
        for (int i = 0; i < 11; i++) {
            village.wheatPlots.addElement(new WheatPlot(3, 4, 0, village));
        }
        village.gold = 7;
        village.stone = 9;
        Hero.pool[9] = 4;
        village.playerStats.setCoins(3);
        MapCanvas.stageIndex = 5;
        MapCanvas.nodeIndex = 13;
        Troop.setTypeLevel6(3);
        village.soundEnabled = false;
        // The loaded Pi is expected at x 123, the value set on this view origin.
        village.piView.originX = 123;
        village.tribeGame.saveRecords();

        VillageCanvas loaded = new VillageCanvas(Emulator.tribe(), false, false, null, null);
        assertEquals(2, ((PlantObject) loaded.objects.elementAt(0)).frame);
        assertEquals(1, ((Hole) loaded.holes.elementAt(3)).state);
        assertEquals(1, ((Fish) loaded.fishes.elementAt(4)).mode);
        assertEquals(757, loaded.expandSign.posY);
        assertEquals(18, loaded.wheatPlots.size());
        assertEquals(5, ((WheatPlot) loaded.wheatPlots.elementAt(6)).stage);
        assertEquals(7, loaded.gold);
        assertEquals(9, loaded.stone);
        assertEquals(4, Hero.pool[9]);
        assertEquals(3, loaded.playerStats.getCoins());
        assertEquals(5, MapCanvas.stageIndex);
        assertEquals(13, MapCanvas.nodeIndex);
        assertEquals(3, Troop.getTypeLevel6());
        assertEquals(123, loaded.pi.posX);
        assertEquals(false, loaded.soundEnabled);
    }

    @Test
    public void aBattleLostComesBackWithHalfTheStoresAndItsPool() {
        Vector stats = new Vector();
        for (int i = 0; i < 10; i++) {
            // Element i of stats becomes Hero.pool[i], so pool[8] reads 8.
            stats.addElement(new Integer(i));
        }
        Vector uiState = new Vector();
        // Gold, wood and food are halved on return, with the odd half dropped: 1001 to 500, 40 to
        // 20, 9 to 4. The last two values become stage 2 and node 7.
        uiState.addElement(new Integer(1001));
        uiState.addElement(new Integer(40));
        uiState.addElement(new Integer(9));
        uiState.addElement(new Integer(2));
        uiState.addElement(new Integer(7));
        VillageCanvas back = new VillageCanvas(Emulator.tribe(), false, true, stats, uiState);
        assertEquals(500, back.gold);
        assertEquals(20, back.wood);
        assertEquals(4, VillageCanvas.food);
        assertEquals(8, Hero.pool[8]);
        assertEquals(2, MapCanvas.stageIndex);
        assertEquals(7, MapCanvas.nodeIndex);
        // and it is saved at once
        VillageCanvas loaded = new VillageCanvas(Emulator.tribe(), false, false, null, null);
        assertEquals(500, loaded.gold);
    }

    @Test
    public void noHousePassesTheMainHouseAndPricesAreKept() throws Exception {
        Building store = village.storehouse;
        village.mainHouse.frame = 1;
        store.frame = 1;
        village.gold = 100000;
        // With the main house at frame 1, the storehouse stays at 1 whatever the gold.
        upgradeStore();
        assertEquals(1, store.frame);
        village.mainHouse.frame = 2;
        // At main house frame 2, 2999 gold is short of the 3000 price, and exactly 3000 upgrades
        // and leaves 0.
        village.gold = 2999;
        upgradeStore();
        assertEquals(1, store.frame);
        village.gold = 3000;
        upgradeStore();
        assertEquals(2, store.frame);
        assertEquals(0, village.gold);
        store.frame = 3;
        village.mainHouse.frame = 3;
        village.gold = 100000;
        // A storehouse equal to the main house gets no upgrade and has no gold taken.
        upgradeStore();
        assertEquals(3, store.frame);
        assertEquals(100000, village.gold);
    }

    @Test
    public void theFullGameStepStopsAtTheOfferUntilTheGameIsPaid() {
        VillageCanvas.screenState = 0;
        // With coins at 0, update at step 6 shows offer screen 20 instead of moving the step on.
        PlayerRecords.coins = 0;
        UpgradeQuest quest = new UpgradeQuest(village);
        GameState.storyStep = 6;
        VillageCanvas.score = 1000;
        VillageCanvas.questWood = 300;
        quest.update();
        assertEquals(20, VillageCanvas.screenState);
        assertEquals(6, GameState.storyStep);
    }

    // Pi faces the storehouse (kind 2) at 322,708 and presses Nâng Cấp on its menu.
    private static void upgradeStore() throws Exception {
        VillageCanvas.screenState = 0;
        // State 2 is up in Emulator.place. Fire opens the menu, down and fire pick Nâng Cấp, and
        // the last fire confirms.
        Emulator.place(village.pi, 330, 755, 2);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);
    }
}
