/*
 * Loads the eight soil-map images as sprites and paints them as one scrolling backdrop. The sky
 * comes first, twice, then four ground bands tiled across the screen width, then pillars, moss
 * patches and trees at fixed map positions. Every x has scrollX subtracted, and every y has
 * scrollY subtracted and yOffset added. Paint order sets the layering, since each later sprite
 * covers earlier ones.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SoilMapBackground extends BaseScreen {
    private Sprite tree;
    private Sprite stonePillar;
    private Sprite rock;
    private Sprite dirt;
    private Sprite dirtTop;
    private Sprite trench;
    private Sprite mossyGround;
    private Sprite sky;

    /**
     * Images load in field order; an IOException is printed and leaves the failing field and every
     * later one null.
     */
    public SoilMapBackground() {
        try {
            this.tree = new Sprite(Image.createImage("/battle/image/soilmap/cay.png"));
            this.stonePillar = new Sprite(Image.createImage("/battle/image/soilmap/cotda.png"));
            this.rock = new Sprite(Image.createImage("/battle/image/soilmap/da1.png"));
            this.dirt = new Sprite(Image.createImage("/battle/image/soilmap/dat.png"));
            this.dirtTop = new Sprite(Image.createImage("/battle/image/soilmap/dattren.png"));
            this.trench = new Sprite(Image.createImage(Image.createImage("/battle/image/soilmap/hem.png")));
            this.mossyGround = new Sprite(Image.createImage(Image.createImage("/battle/image/soilmap/momdat.png")));
            this.sky = new Sprite(Image.createImage("/battle/image/soilmap/troi2.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions below are map coordinates; with scrollX 100, scrollY 0 and yOffset 10, the pillar
     * at map (171, 45) is painted at screen (71, 55).
     */
    public final void render(Graphics graphics, int scrollX, int scrollY, int yOffset) {
        // the sky image is drawn twice, the second copy mirrored
        this.sky.setTransform(0);
        this.sky.setPosition(-scrollX, -scrollY + yOffset);
        this.sky.paint(graphics);
        // Transform 2 mirrors the sky horizontally, and this copy is placed one sky width to the
        // right, so the two halves meet edge to edge.
        this.sky.setTransform(2);
        this.sky.setPosition(-scrollX + this.sky.getWidth(), -scrollY + yOffset);
        this.sky.paint(graphics);

        // Each band is tiled from map x 0 until x reaches screenWidth; a 40 px tile and a
        // screenWidth of 240 give six tiles at 0, 40, up to 200. The bands sit at y 116, 137, 187
        // and 259 and are painted top down, so each lower band covers the one above where they
        // overlap.
        for(int x = 0; x < screenWidth; x += this.dirtTop.getWidth()) {
            this.dirtTop.setPosition(-scrollX + x, 116 - scrollY + yOffset);
            this.dirtTop.paint(graphics);
        }

        for(int x = 0; x < screenWidth; x += this.rock.getWidth()) {
            this.rock.setPosition(-scrollX + x, 137 - scrollY + yOffset);
            this.rock.paint(graphics);
        }

        for(int x = 0; x < screenWidth; x += this.dirt.getWidth()) {
            this.dirt.setPosition(-scrollX + x, 187 - scrollY + yOffset);
            this.dirt.paint(graphics);
        }

        for(int x = 0; x < screenWidth; x += this.trench.getWidth()) {
            this.trench.setPosition(-scrollX + x, 259 - scrollY + yOffset);
            this.trench.paint(graphics);
        }

        // The six pillars at y 45 come in pairs whose x values sum to 480 (171 and 309, 62 and
        // 418, -10 and 570), so their left edges are mirrored about map x 240.
        this.stonePillar.setPosition(171 - scrollX, 45 - scrollY + yOffset);
        this.stonePillar.paint(graphics);
        this.stonePillar.setPosition(309 - scrollX, 45 - scrollY + yOffset);
        this.stonePillar.paint(graphics);
        this.stonePillar.setPosition(62 - scrollX, 45 - scrollY + yOffset);
        this.stonePillar.paint(graphics);
        this.stonePillar.setPosition(418 - scrollX, 45 - scrollY + yOffset);
        this.stonePillar.paint(graphics);
        this.stonePillar.setPosition(-10 - scrollX, 45 - scrollY + yOffset);
        this.stonePillar.paint(graphics);
        this.stonePillar.setPosition(570 - scrollX, 45 - scrollY + yOffset);
        this.stonePillar.paint(graphics);
        // The moss at y 97 uses the same pairing about x 240, from 7 and 473 to 204 and 276, and
        // so do the first six patches at y 168.
        this.mossyGround.setPosition(7 - scrollX, 97 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(473 - scrollX, 97 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(47 - scrollX, 97 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(433 - scrollX, 97 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(80 - scrollX, 97 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(400 - scrollX, 97 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(144 - scrollX, 97 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(336 - scrollX, 97 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(204 - scrollX, 97 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(276 - scrollX, 97 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(27 - scrollX, 168 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(453 - scrollX, 168 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(117 - scrollX, 168 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(363 - scrollX, 168 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(149 - scrollX, 168 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        this.mossyGround.setPosition(331 - scrollX, 168 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        // These two pillars at y 118 are painted after the moss rows above, so they cover them
        // where they overlap, and the moss at (273, 168) that follows is painted over them.
        this.stonePillar.setPosition(207 - scrollX, 118 - scrollY + yOffset);
        this.stonePillar.paint(graphics);
        this.stonePillar.setPosition(273 - scrollX, 118 - scrollY + yOffset);
        this.stonePillar.paint(graphics);
        this.mossyGround.setPosition(273 - scrollX, 168 - scrollY + yOffset);
        this.mossyGround.paint(graphics);
        // Trees are painted last, over every band, pillar and moss patch, in rows at y 95, 114 and
        // 164.
        this.tree.setPosition(104 - scrollX, 95 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(133 - scrollX, 95 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(189 - scrollX, 95 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(291 - scrollX, 95 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(225 - scrollX, 95 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(255 - scrollX, 95 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(7 - scrollX, 114 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(473 - scrollX, 114 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(67 - scrollX, 114 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(413 - scrollX, 114 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(120 - scrollX, 114 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(360 - scrollX, 114 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(167 - scrollX, 114 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(213 - scrollX, 114 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(182 - scrollX, 114 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(298 - scrollX, 114 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(1 - scrollX, 164 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(239 - scrollX, 114 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(182 - scrollX, 164 - scrollY + yOffset);
        this.tree.paint(graphics);
        this.tree.setPosition(298 - scrollX, 114 - scrollY + yOffset);
        this.tree.paint(graphics);
    }
}
