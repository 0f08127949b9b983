package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VillageTest {
    @Test
    public void petsMoveAndTheirWorkFillsTheStores() throws Exception {
        VillageCanvas village = Emulator.village();
        int x = village.pi.posX;
        Emulator.hold(Emulator.RIGHT, 300);
        assertTrue(village.pi.posX > x);

        // Pi below the mineral hole at 580,445, facing up, mines until a key ends it.
        Emulator.place(village.pi, 574, 440, 2);
        Emulator.press(Emulator.FIRE);
        // Waits up to 2 s, 100 times 20 ms, for the first yield.
        for (int i = 0; i < 100 && village.gold == 0; i++) {
            Thread.sleep(20);
        }
        Emulator.press(Emulator.DOWN);
        assertEquals(1000, village.gold);

        // The grown tree at 490,14.
        Emulator.place(village.pi, 478, 60, 2);
        Emulator.press(Emulator.FIRE);
        for (int i = 0; i < 100 && village.wood == 0; i++) {
            Thread.sleep(20);
        }
        Emulator.press(Emulator.DOWN);
        assertEquals(1000, village.wood);

        // The ripe mushroom at 554,177 is picked once.
        Emulator.place(village.pi, 542, 193, 2);
        Emulator.press(Emulator.FIRE);
        for (int i = 0; i < 100 && VillageCanvas.food == 0; i++) {
            Thread.sleep(20);
        }
        // No key ends this work, so the extra 200 ms shows that the mushroom gives 40 only once.
        Thread.sleep(200);
        assertEquals(40, VillageCanvas.food);

        // The first wheat plot: planted, then harvested once ripe.
        WheatPlot plot = (WheatPlot) village.wheatPlots.elementAt(0);
        Emulator.place(village.pi, 589, 644, 2);
        Emulator.press(Emulator.FIRE);
        assertEquals(1, plot.stage);
        // Set to 6 so that the next FIRE harvests: food goes from 40 to 100, and score to 60.
        plot.stage = 6;
        Emulator.press(Emulator.FIRE);
        assertEquals(100, VillageCanvas.food);
        assertEquals(60, VillageCanvas.score);

        // Po fishes at the pond facing left.
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.place(village.po, 790, 750, 1);
        Emulator.press(Emulator.FIRE);
        for (int i = 0; i < 200 && VillageCanvas.fishCount == 0; i++) {
            Thread.sleep(20);
        }
        Emulator.press(Emulator.DOWN);
        assertEquals(1, VillageCanvas.fishCount);
        // The fish brings 5000 food: 100 + 5000 = 5100.
        assertEquals(5100, VillageCanvas.food);
        // The fish is taken once: it hides until it comes back.
        assertEquals(1, ((Fish) village.fishes.elementAt(village.po.index)).mode);

        // The pets eat ten food once per feed interval.
        for (int i = 0; i < 10000; i++) {
            village.pi.checkFeedTimer();
        }
        assertEquals(5090, VillageCanvas.food);
    }
}
