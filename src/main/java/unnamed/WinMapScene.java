/*
 * Paints a fixed scene of tiled bush, soil and tree strips, a background drawn twice, a mirrored
 * pair of clouds, rocks, mountains and ten Tree objects, with sprites loaded once in the
 * constructor and placed at hard-coded scene coordinates in render. Every position is shifted by
 * -offsetX horizontally and by baseX - offsetY vertically. Later paints cover earlier ones, so the
 * order of statements in render is the back-to-front order of the picture. The Tree objects are
 * rendered between the layers in groups of three, three and four, so each group sits under the
 * layers painted after it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Its constructor does not set screenWidth, so the tiled rows here run to whatever value
 * BaseScreen holds.
 */
public final class WinMapScene
extends BaseScreen {
    private Sprite bushTile1;
    private Sprite bushTile2;
    private Sprite bushTile3;
    private Sprite background;
    private Sprite cloud;
    private Sprite rock;
    private Sprite soilStrip;
    private Sprite treeStrip;
    private Sprite mountainLeft;
    private Sprite mountainRight;
    private Tree slot1;
    private Tree slot2;
    private Tree slot3;
    private Tree slot4;
    private Tree slot5;
    private Tree slot6;
    private Tree slot7;
    private Tree slot8;
    private Tree slot9;
    private Tree slot10;

    public WinMapScene() {
        try {
            this.cloud = new Sprite(Image.createImage("/battle/image/winmap/may.png"));
            this.background = new Sprite(Image.createImage("/battle/image/winmap/bg.png"));
            this.soilStrip = new Sprite(Image.createImage("/battle/image/winmap/dat.png"));
            this.rock = new Sprite(Image.createImage("/battle/image/winmap/da.png"));
            this.bushTile1 = new Sprite(Image.createImage("/battle/image/winmap/co1.png"));
            this.bushTile2 = new Sprite(Image.createImage("/battle/image/winmap/co2.png"));
            this.bushTile3 = new Sprite(Image.createImage("/battle/image/winmap/co3.png"));
            // Moves the cloud so its reference pixel sits at its own width along x; render calls
            // setPosition before each paint of the cloud, so this placement is replaced before it
            // is drawn.
            this.cloud.setRefPixelPosition(this.cloud.getWidth(), 0);
            this.mountainLeft = new Sprite(Image.createImage("/battle/image/winmap/momdanho.png"));
            this.mountainRight = new Sprite(Image.createImage("/battle/image/winmap/momdato.png"));
            this.treeStrip = new Sprite(Image.createImage("/battle/image/winmap/buicay.png"));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Ten Tree objects at fixed coordinate pairs; slot10's x of -20 places it left of scene x
        // = 0.
        this.slot1 = new Tree(110, 79);
        this.slot2 = new Tree(141, 79);
        this.slot3 = new Tree(179, 79);
        this.slot4 = new Tree(249, 111);
        this.slot5 = new Tree(280, 111);
        this.slot6 = new Tree(318, 111);
        this.slot7 = new Tree(312, 247);
        this.slot8 = new Tree(343, 247);
        this.slot9 = new Tree(381, 247);
        this.slot10 = new Tree(-20, 245);
    }

    @Override
    public final void render(Graphics g, int offsetX, int offsetY, int baseX) {
        // The lowest bush row, at 185 plus two bushTile1 heights, is painted first, so everything
        // after it can cover it.
        for (int x = 0; x < screenWidth; x += this.bushTile2.getWidth()) {
            this.bushTile2.setPosition(x - offsetX, 185 + 2 * this.bushTile1.getHeight() - offsetY + baseX);
            this.bushTile2.paint(g);
        }
        for (int x = 0; x < screenWidth; x += this.soilStrip.getWidth()) {
            this.soilStrip.setPosition(x - offsetX, 259 - offsetY + baseX);
            this.soilStrip.paint(g);
        }
        // Two copies of the background, at x = 0 and x = 250.
        this.background.setPosition(- offsetX, - offsetY + baseX);
        this.background.paint(g);
        this.background.setPosition(250 - offsetX, - offsetY + baseX);
        this.background.paint(g);
        for (int x = 0; x < screenWidth; x += this.soilStrip.getWidth()) {
            this.soilStrip.setPosition(x - offsetX, 150 - offsetY + baseX);
            this.soilStrip.paint(g);
        }
        // First three trees, drawn before the tree strip at y = 167 and the bush row at y = 185,
        // so those layers are painted over them wherever they overlap.
        this.slot1.render(g, offsetX, offsetY, baseX);
        this.slot2.render(g, offsetX, offsetY, baseX);
        this.slot3.render(g, offsetX, offsetY, baseX);
        for (int x = 0; x < screenWidth; x += this.treeStrip.getWidth()) {
            this.treeStrip.setPosition(x - offsetX, 167 - offsetY + baseX);
            this.treeStrip.paint(g);
        }
        for (int x = 0; x < screenWidth; x += this.bushTile1.getWidth()) {
            this.bushTile1.setPosition(x - offsetX, 185 - offsetY + baseX);
            this.bushTile1.paint(g);
        }
        this.slot4.render(g, offsetX, offsetY, baseX);
        this.slot5.render(g, offsetX, offsetY, baseX);
        this.slot6.render(g, offsetX, offsetY, baseX);
        // Unmirrored cloud at x = 0, then the same image mirrored with TRANS_MIRROR at x = cloud
        // width, forming a symmetric pair; the transform is reset to 0 first because the mirrored
        // paint leaves it set into the next render.
        this.cloud.setTransform(0);
        this.cloud.setPosition(- offsetX, - offsetY + baseX);
        this.cloud.paint(g);
        this.cloud.setTransform(2);
        this.cloud.setPosition(- offsetX + this.cloud.getWidth(), - offsetY + baseX);
        this.cloud.paint(g);
        // Three tree strips at y = 275, 290 and 303.
        for (int x = 0; x < screenWidth; x += this.treeStrip.getWidth()) {
            this.treeStrip.setPosition(x - offsetX, 275 - offsetY + baseX);
            this.treeStrip.paint(g);
        }
        for (int x = 0; x < screenWidth; x += this.treeStrip.getWidth()) {
            this.treeStrip.setPosition(x - offsetX, 290 - offsetY + baseX);
            this.treeStrip.paint(g);
        }
        for (int x = 0; x < screenWidth; x += this.treeStrip.getWidth()) {
            this.treeStrip.setPosition(x - offsetX, 303 - offsetY + baseX);
            this.treeStrip.paint(g);
        }
        // Middle bush row, one bushTile1 height below y = 185, painted after the lower row at 185
        // plus two heights.
        for (int x = 0; x < screenWidth; x += this.bushTile2.getWidth()) {
            this.bushTile2.setPosition(x - offsetX, 185 + this.bushTile1.getHeight() - offsetY + baseX);
            this.bushTile2.paint(g);
        }
        // Last four trees, painted after all the strips, so only the rocks, mountains and
        // bushTile3 patches drawn below can cover them.
        this.slot7.render(g, offsetX, offsetY, baseX);
        this.slot8.render(g, offsetX, offsetY, baseX);
        this.slot9.render(g, offsetX, offsetY, baseX);
        this.slot10.render(g, offsetX, offsetY, baseX);
        // Rocks, mountains and bushTile3 patches at hand-placed positions form the top layers of
        // the scene.
        this.rock.setPosition(29 - offsetX, 168 - offsetY + baseX);
        this.rock.paint(g);
        this.rock.setPosition(110 - offsetX, 168 - offsetY + baseX);
        this.rock.paint(g);
        this.rock.setPosition(237 - offsetX, 168 - offsetY + baseX);
        this.rock.paint(g);
        this.rock.setPosition(381 - offsetX, 168 - offsetY + baseX);
        this.rock.paint(g);
        this.rock.setPosition(207 - offsetX, 302 - offsetY + baseX);
        this.rock.paint(g);
        this.rock.setPosition(265 - offsetX, 302 - offsetY + baseX);
        this.rock.paint(g);
        this.mountainRight.setPosition(28 - offsetX, 98 - offsetY + baseX);
        this.mountainRight.paint(g);
        this.mountainLeft.setPosition(75 - offsetX, 123 - offsetY + baseX);
        this.mountainLeft.paint(g);
        this.mountainLeft.setPosition(-10 - offsetX, 123 - offsetY + baseX);
        this.mountainLeft.paint(g);
        this.mountainLeft.setPosition(183 - offsetX, 160 - offsetY + baseX);
        this.mountainLeft.paint(g);
        this.mountainLeft.setPosition(405 - offsetX, 123 - offsetY + baseX);
        this.mountainLeft.paint(g);
        this.mountainRight.setPosition(81 - offsetX, 270 - offsetY + baseX);
        this.mountainRight.paint(g);
        this.mountainRight.setPosition(119 - offsetX, 270 - offsetY + baseX);
        this.mountainRight.paint(g);
        this.mountainRight.setPosition(411 - offsetX, 144 - offsetY + baseX);
        this.mountainRight.paint(g);
        this.bushTile3.setPosition(7 - offsetX, 229 - offsetY + baseX);
        this.bushTile3.paint(g);
        this.bushTile3.setPosition(83 - offsetX, 229 - offsetY + baseX);
        this.bushTile3.paint(g);
        this.bushTile3.setPosition(235 - offsetX, 229 - offsetY + baseX);
        this.bushTile3.paint(g);
        this.bushTile3.setPosition(350 - offsetX, 210 - offsetY + baseX);
        this.bushTile3.paint(g);
        this.bushTile3.setPosition(453 - offsetX, 229 - offsetY + baseX);
        this.bushTile3.paint(g);
    }
}
