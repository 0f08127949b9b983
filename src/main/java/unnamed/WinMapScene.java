package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Backdrop for the win map: tiled strips, trees and props painted back to front in a fixed order
 * each frame.
 */
public final class WinMapScene
extends BaseScreen {
    private Sprite grassBlock1;
    private Sprite grassBlock2;
    private Sprite grassBlock3;
    private Sprite background;
    private Sprite cloud;
    private Sprite rock;
    private Sprite soilStrip;
    private Sprite bushStrip;
    private Sprite smallOutcrop;
    private Sprite largeOutcrop;
    private Tree tree1;
    private Tree tree2;
    private Tree tree3;
    private Tree tree4;
    private Tree tree5;
    private Tree tree6;
    private Tree tree7;
    private Tree tree8;
    private Tree tree9;
    private Tree tree10;

    public WinMapScene() {
        try {
            this.cloud = new Sprite(Image.createImage("/battle/image/winmap/may.png"));
            this.background = new Sprite(Image.createImage("/battle/image/winmap/bg.png"));
            this.soilStrip = new Sprite(Image.createImage("/battle/image/winmap/dat.png"));
            this.rock = new Sprite(Image.createImage("/battle/image/winmap/da.png"));
            this.grassBlock1 = new Sprite(Image.createImage("/battle/image/winmap/co1.png"));
            this.grassBlock2 = new Sprite(Image.createImage("/battle/image/winmap/co2.png"));
            this.grassBlock3 = new Sprite(Image.createImage("/battle/image/winmap/co3.png"));
            // The reference pixel goes to the cloud's top-right corner, but placement below uses
            // setPosition (top-left), so this matters only for reference-pixel calls.
            this.cloud.setRefPixelPosition(this.cloud.getWidth(), 0);
            this.smallOutcrop = new Sprite(Image.createImage("/battle/image/winmap/momdanho.png"));
            this.largeOutcrop = new Sprite(Image.createImage("/battle/image/winmap/momdato.png"));
            this.bushStrip = new Sprite(Image.createImage("/battle/image/winmap/buicay.png"));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Tree positions come in rows at y 79, 111 and 247, each row drawn between the strips that
        // should cover it or lie behind it.
        this.tree1 = new Tree(110, 79);
        this.tree2 = new Tree(141, 79);
        this.tree3 = new Tree(179, 79);
        this.tree4 = new Tree(249, 111);
        this.tree5 = new Tree(280, 111);
        this.tree6 = new Tree(318, 111);
        this.tree7 = new Tree(312, 247);
        this.tree8 = new Tree(343, 247);
        this.tree9 = new Tree(381, 247);
        // The negative x lets this tree overhang the left map edge.
        this.tree10 = new Tree(-20, 245);
    }

    @Override
    public final void render(Graphics g, int offsetX, int offsetY, int yOffset) {
        // This grass row, at 185 plus two grassBlock1 heights, is drawn first so the background and
        // every later layer paint over it.
        for (int x = 0; x < screenWidth; x += this.grassBlock2.getWidth()) {
            this.grassBlock2.setPosition(x - offsetX, 185 + 2 * this.grassBlock1.getHeight() - offsetY + yOffset);
            this.grassBlock2.paint(g);
        }
        for (int x = 0; x < screenWidth; x += this.soilStrip.getWidth()) {
            this.soilStrip.setPosition(x - offsetX, 259 - offsetY + yOffset);
            this.soilStrip.paint(g);
        }
        // Two backgrounds 250 apart cover the left of the map; the soil strip at 150 is then drawn
        // over them.
        this.background.setPosition(- offsetX, - offsetY + yOffset);
        this.background.paint(g);
        this.background.setPosition(250 - offsetX, - offsetY + yOffset);
        this.background.paint(g);
        for (int x = 0; x < screenWidth; x += this.soilStrip.getWidth()) {
            this.soilStrip.setPosition(x - offsetX, 150 - offsetY + yOffset);
            this.soilStrip.paint(g);
        }
        this.tree1.render(g, offsetX, offsetY, yOffset);
        this.tree2.render(g, offsetX, offsetY, yOffset);
        this.tree3.render(g, offsetX, offsetY, yOffset);
        for (int x = 0; x < screenWidth; x += this.bushStrip.getWidth()) {
            this.bushStrip.setPosition(x - offsetX, 167 - offsetY + yOffset);
            this.bushStrip.paint(g);
        }
        for (int x = 0; x < screenWidth; x += this.grassBlock1.getWidth()) {
            this.grassBlock1.setPosition(x - offsetX, 185 - offsetY + yOffset);
            this.grassBlock1.paint(g);
        }
        this.tree4.render(g, offsetX, offsetY, yOffset);
        this.tree5.render(g, offsetX, offsetY, yOffset);
        this.tree6.render(g, offsetX, offsetY, yOffset);
        // The transform persists on the shared cloud sprite, so it is reset to 0 here before the
        // mirrored second copy sets it to 2.
        this.cloud.setTransform(0);
        this.cloud.setPosition(- offsetX, - offsetY + yOffset);
        this.cloud.paint(g);
        this.cloud.setTransform(2);
        // Mirrored copy placed one width to the right, so the two clouds form a symmetric pair
        // along the top edge.
        this.cloud.setPosition(- offsetX + this.cloud.getWidth(), - offsetY + yOffset);
        this.cloud.paint(g);
        // Three bush strips at 275, 290 and 303 overlap to form a thick band; drawing them in this
        // order lets each lower strip cover the one above.
        for (int x = 0; x < screenWidth; x += this.bushStrip.getWidth()) {
            this.bushStrip.setPosition(x - offsetX, 275 - offsetY + yOffset);
            this.bushStrip.paint(g);
        }
        for (int x = 0; x < screenWidth; x += this.bushStrip.getWidth()) {
            this.bushStrip.setPosition(x - offsetX, 290 - offsetY + yOffset);
            this.bushStrip.paint(g);
        }
        for (int x = 0; x < screenWidth; x += this.bushStrip.getWidth()) {
            this.bushStrip.setPosition(x - offsetX, 303 - offsetY + yOffset);
            this.bushStrip.paint(g);
        }
        // This grass row sits directly under the grassBlock1 row at 185, and it is painted after
        // the bush strips so it appears in front of them.
        for (int x = 0; x < screenWidth; x += this.grassBlock2.getWidth()) {
            this.grassBlock2.setPosition(x - offsetX, 185 + this.grassBlock1.getHeight() - offsetY + yOffset);
            this.grassBlock2.paint(g);
        }
        this.tree7.render(g, offsetX, offsetY, yOffset);
        this.tree8.render(g, offsetX, offsetY, yOffset);
        this.tree9.render(g, offsetX, offsetY, yOffset);
        this.tree10.render(g, offsetX, offsetY, yOffset);
        this.rock.setPosition(29 - offsetX, 168 - offsetY + yOffset);
        this.rock.paint(g);
        this.rock.setPosition(110 - offsetX, 168 - offsetY + yOffset);
        this.rock.paint(g);
        this.rock.setPosition(237 - offsetX, 168 - offsetY + yOffset);
        this.rock.paint(g);
        this.rock.setPosition(381 - offsetX, 168 - offsetY + yOffset);
        this.rock.paint(g);
        this.rock.setPosition(207 - offsetX, 302 - offsetY + yOffset);
        this.rock.paint(g);
        this.rock.setPosition(265 - offsetX, 302 - offsetY + yOffset);
        this.rock.paint(g);
        // Outcrops and grass are drawn last, so they stay in front of the tiled layers and the
        // trees.
        this.largeOutcrop.setPosition(28 - offsetX, 98 - offsetY + yOffset);
        this.largeOutcrop.paint(g);
        this.smallOutcrop.setPosition(75 - offsetX, 123 - offsetY + yOffset);
        this.smallOutcrop.paint(g);
        this.smallOutcrop.setPosition(-10 - offsetX, 123 - offsetY + yOffset);
        this.smallOutcrop.paint(g);
        this.smallOutcrop.setPosition(183 - offsetX, 160 - offsetY + yOffset);
        this.smallOutcrop.paint(g);
        this.smallOutcrop.setPosition(405 - offsetX, 123 - offsetY + yOffset);
        this.smallOutcrop.paint(g);
        this.largeOutcrop.setPosition(81 - offsetX, 270 - offsetY + yOffset);
        this.largeOutcrop.paint(g);
        this.largeOutcrop.setPosition(119 - offsetX, 270 - offsetY + yOffset);
        this.largeOutcrop.paint(g);
        this.largeOutcrop.setPosition(411 - offsetX, 144 - offsetY + yOffset);
        this.largeOutcrop.paint(g);
        this.grassBlock3.setPosition(7 - offsetX, 229 - offsetY + yOffset);
        this.grassBlock3.paint(g);
        this.grassBlock3.setPosition(83 - offsetX, 229 - offsetY + yOffset);
        this.grassBlock3.paint(g);
        this.grassBlock3.setPosition(235 - offsetX, 229 - offsetY + yOffset);
        this.grassBlock3.paint(g);
        this.grassBlock3.setPosition(350 - offsetX, 210 - offsetY + yOffset);
        this.grassBlock3.paint(g);
        this.grassBlock3.setPosition(453 - offsetX, 229 - offsetY + yOffset);
        this.grassBlock3.paint(g);
    }
}
