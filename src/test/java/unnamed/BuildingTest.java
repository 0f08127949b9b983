package unnamed;

import static org.junit.Assert.assertEquals;

import hello.PixelFont;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BuildingTest {
    @Test
    public void upgradeExpandAndTheBarracksShop() throws Exception {
        VillageCanvas village = Emulator.village();
        // The main house (kind 3) at 810,550: its menu, then Nâng Cấp at the first price.
        village.gold = 2000;
        // The pet stands by the main house facing up (2), so fire opens its menu (screenState 1).
        Emulator.place(village.pi, 828, 655, 2);
        Emulator.press(Emulator.FIRE);
        assertEquals(1, VillageCanvas.screenState);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        assertEquals(2, VillageCanvas.screenState);
        Emulator.press(Emulator.FIRE);
        assertEquals(1, village.mainHouse.frame);
        // The upgrade costs 1500: 2000 − 1500 = 500.
        assertEquals(500, village.gold);
        Emulator.press(Emulator.RIGHT_SOFT);

        // The barracks (Nhà Lính, kind 1) sells a troop into the pool and upgrades its type.
        village.gold = 2000;
        village.wood = 1000;
        VillageCanvas.food = 1000;
        Emulator.place(village.pi, 178, 685, 2);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        assertEquals(3, VillageCanvas.screenState);
        // Lets the shop screen finish opening before fire buys.
        Thread.sleep(100);
        Emulator.press(Emulator.FIRE);
        assertEquals(1, Hero.pool[0]);
        // One troop costs 160 wood and 30 food.
        assertEquals(840, village.wood);
        assertEquals(970, VillageCanvas.food);
        Emulator.press(Emulator.UP);
        assertEquals(2, Troop.getTypeLevel0());
        // The type upgrade takes another 1500 gold.
        assertEquals(500, village.gold);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.RIGHT_SOFT);

        // The expand sign moves down a row and six plots are added.
        Emulator.place(village.pi, 743, 665, 2);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);
        assertEquals(725, village.expandSign.posY);
        // The field had six plots before expanding.
        assertEquals(12, village.wheatPlots.size());

        // The info pages' text: a word that wraps before a line break, then the line after both;
        // a last word that wraps, then the y below it.
        byte[] text = PixelFont.encodeText("aaaaaaaa bb\ncc");
        // The width fits "aaaaaaaa" but not " bb" after it, so "bb" wraps.
        int width = PixelFont.measureText(text, 0, -1, 0, 8) + PixelFont.measureText(text, 0, -1, 8, 3) - 1;
        Graphics g = Image.createImage(240, 80).getGraphics();
        // Three rows end at 51 and two rows at 34, 17 per row.
        assertEquals(51, PixelFont.drawWrappedText(g, 0, 0, text, 0, -1, 0, text.length, width));
        assertEquals(34, PixelFont.drawWrappedText(g, 0, 0, text, 0, -1, 0, 11, width));
    }
}
