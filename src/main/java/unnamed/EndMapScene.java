/*
 * Paints a fixed scene of water, ground, pillars, grass, stones, bridges, trees, mountains, hills
 * and a house by placing sprites, loaded once in the constructor, at hard-coded scene coordinates.
 * Each call to render shifts every position left by offsetX and vertically by baseX minus offsetY,
 * so the caller scrolls the whole picture by changing those values. Sprites are reused for many
 * placements: each placement is a setPosition followed by paint, and later paints cover earlier
 * ones, so the order of statements is the back-to-front order of the picture. Between calls render
 * keeps only frameCounter and the frame and transform each sprite was left in.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds one Sprite per image and draws most of them at several positions in render, so a field
 * stands for a kind of tile rather than one object on the map.
 */
public final class EndMapScene
extends BaseScreen {
    private Sprite finalGround;
    private Sprite bush;
    private Sprite thorn;
    private Sprite animatedThorn;
    private Sprite reedPillar;
    private Sprite mountainLeft;
    private Sprite mountainRight;
    private Sprite soilPillar;
    private Sprite water;
    private Sprite hill;
    private Sprite grassBlock1;
    private Sprite grassBlock2;
    private Sprite grassBlock3;
    private Sprite soil;
    private Sprite bridge;
    private Sprite bridgePillar;
    private Sprite tree;
    private Sprite tree3;
    private Sprite stoneTile;
    private Sprite waterTile;
    /**
     * Counts render calls and wraps at 10000; only its parity is read, to advance animatedThorn on
     * every second frame.
     */
    private int frameCounter = 0;
    private Sprite house;

    public EndMapScene() {
        System.out.println(" map cuoi");
        // If an image fails to load, the IOException is printed and construction goes on; the
        // sprite being built and every sprite assigned after it stay null, and render uses all of
        // them.
        try {
            this.waterTile = new Sprite(Image.createImage("/battle/image/watermap/da.png"));
            this.finalGround = new Sprite(Image.createImage("/battle/image/finalmap/dat2.png"));
            this.mountainLeft = new Sprite(Image.createImage("/battle/image/winmap/momdanho.png"));
            this.mountainRight = new Sprite(Image.createImage("/battle/image/winmap/momdato.png"));
            this.stoneTile = new Sprite(Image.createImage("/battle/image/winmap/da.png"));
            this.soilPillar = new Sprite(Image.createImage("/battle/image/soilmap/cotda.png"));
            this.grassBlock1 = new Sprite(Image.createImage("/battle/image/winmap/co1.png"));
            this.grassBlock2 = new Sprite(Image.createImage("/battle/image/winmap/co2.png"));
            this.grassBlock3 = new Sprite(Image.createImage("/battle/image/winmap/co3.png"));
            this.thorn = new Sprite(Image.createImage("/battle/image/watermap/thanthac.png"));
            this.water = new Sprite(Image.createImage("/battle/image/watermap/nuoc.png"));
            // Cut into 127x32 frames, so the image's width and height must be whole multiples of
            // those; render steps through the frames with nextFrame, which wraps from the last
            // frame back to frame 0.
            this.animatedThorn = new Sprite(Image.createImage("/battle/image/watermap/spritethac.png"), 127, 32);
            this.bush = new Sprite(Image.createImage("/battle/image/watermap/bo2.png"));
            this.reedPillar = new Sprite(Image.createImage("/battle/image/watermap/bodoc.png"));
            // Moves the sprite so its reference pixel (the top-left corner unless one is defined)
            // sits at half its width along x; render calls setPosition before every paint of this
            // sprite, so this placement is replaced before anything is drawn.
            this.reedPillar.setRefPixelPosition(this.reedPillar.getWidth() / 2, 0);
            this.hill = new Sprite(Image.createImage("/battle/image/finalmap/nui2.png"));
            this.soil = new Sprite(Image.createImage("/battle/image/soilmap/dat.png"));
            this.bridgePillar = new Sprite(Image.createImage("/battle/image/watermap/cotcau.png"));
            // As with reedPillar, this placement is overwritten by setPosition in render before
            // each paint.
            this.bridgePillar.setRefPixelPosition(this.bridgePillar.getWidth() / 2, 0);
            this.bridge = new Sprite(Image.createImage("/battle/image/watermap/cau.png"));
            // Cut into 70x85 frames; render never calls setFrame on it, so it is drawn in frame 0.
            this.tree = new Sprite(Image.createImage("/battle/image/winmap/cay.png"), 70, 85);
            // Loaded from the resource root rather than the battle folders and cut into 77x89
            // frames; render draws its frames 0 and 3.
            this.tree3 = new Sprite(Image.createImage("/cay3.png"), 77, 89);
            this.house = new Sprite(Image.createImage("/stage1/build/image/house5.png"));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Set after the try block, so it takes effect even when loading failed; the rows bounded
        // by screenWidth, such as finalGround, waterTile, bush and soil, then reach 720 in scene
        // coordinates.
        screenWidth = 720;
    }

    /**
     * A scene point (sx, sy) lands on screen at (sx - offsetX, sy - offsetY + baseX); with offsetX
     * 100, offsetY 20 and baseX 0, the house at (510, 24) is drawn at (410, 4).
     */
    @Override
    public final void render(Graphics g, int offsetX, int offsetY, int baseX) {
        int x;
        int y;
        // Fills the water area row by row: a row ends once the next tile would start at 270 or
        // more, then x returns to 0 and y drops one tile height, until y reaches screenHeight.
        // With a 100-pixel tile, each row holds tiles at 0, 100 and 200. The header only tests x <
        // screenWidth, which holds while x stays under 270, so the body's own checks end the loop,
        // and at least one row is painted even if screenHeight is 0.
        for (y = 0, x = 0; x < screenWidth; ) {
            this.water.setPosition(x - offsetX, y - offsetY + baseX);
            this.water.paint(g);
            if ((x += this.water.getWidth()) < 270) continue;
            x = 0;
            y += this.water.getHeight();
            if (y < screenHeight) continue;
            break;
        }
        // Same row-by-row fill for the ground, but rows start at x = 282 and end once x reaches
        // screenWidth; it is painted after the water, so where the two overlap the ground is on
        // top.
        x = 282;
        y = 0;
        while (true) {
            this.finalGround.setPosition(x - offsetX, y - offsetY + baseX);
            this.finalGround.paint(g);
            if ((x += this.finalGround.getWidth()) < screenWidth) continue;
            x = 282;
            y += this.finalGround.getHeight();
            if (y < screenHeight) continue;
            break;
        }
        // Advanced once per render. Wrapping at 10000, an even number, keeps the parity
        // alternating across the wrap: 9998 advances the thorn, 9999 does not, and 10000 becomes
        // 0, which advances it again.
        ++this.frameCounter;
        if (this.frameCounter >= 10000) {
            this.frameCounter = 0;
        }
        // One row of waterTile across the top at scene y = 0, then a row of bush directly beneath
        // it, using waterTile's height as the y.
        for (x = 0; x < screenWidth; x += this.waterTile.getWidth()) {
            this.waterTile.setPosition(x - offsetX, -offsetY + baseX);
            this.waterTile.paint(g);
        }
        for (x = 0; x < screenWidth; x += this.bush.getWidth()) {
            this.bush.setPosition(x - offsetX, this.waterTile.getHeight() - offsetY + baseX);
            this.bush.paint(g);
        }
        // Soil row from x = 111 at y = 107; the grass stacks and the reed column at x = 241 are
        // positioned at 107 plus the soil height, so they start where this row ends.
        for (x = 111; x < screenWidth; x += this.soil.getWidth()) {
            this.soil.setPosition(x - offsetX, 107 - offsetY + baseX);
            this.soil.paint(g);
        }
        // Starts the left column: one bush at y = 180 with a grassBlock1 under it; three
        // grassBlock2 are added below these further down.
        this.bush.setPosition(- offsetX, 180 - offsetY + baseX);
        this.bush.paint(g);
        this.grassBlock1.setPosition(- offsetX, 180 + this.bush.getHeight() - offsetY + baseX);
        this.grassBlock1.paint(g);
        // Four columns under the soil row, each a grassBlock1 with three grassBlock2 below it. The
        // x values are 111, 111 plus one and two grassBlock1 widths, and 241 minus one width, so
        // the last column ends at the reed column at 241; the grassBlock2 columns are spaced by
        // grassBlock1's width as well.
        this.grassBlock1.setPosition(111 - offsetX, 107 + this.soil.getHeight() - offsetY + baseX);
        this.grassBlock1.paint(g);
        this.grassBlock1.setPosition(111 - offsetX + this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + baseX);
        this.grassBlock1.paint(g);
        this.grassBlock1.setPosition(111 - offsetX + 2 * this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + baseX);
        this.grassBlock1.paint(g);
        this.grassBlock1.setPosition(241 - offsetX - this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + baseX);
        this.grassBlock1.paint(g);
        // Each grassBlock2 layer sits one grassBlock1 height plus zero, one or two grassBlock2
        // heights below the top of its stack.
        this.grassBlock2.setPosition(111 - offsetX, 107 + this.soil.getHeight() - offsetY + baseX + this.grassBlock1.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX + this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + baseX + this.grassBlock1.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX + 2 * this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + baseX + this.grassBlock1.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(241 - offsetX - this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + baseX + this.grassBlock1.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX, 107 + this.soil.getHeight() - offsetY + baseX + this.grassBlock1.getHeight() + this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX + this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + baseX + this.grassBlock1.getHeight() + this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX + 2 * this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + baseX + this.grassBlock1.getHeight() + this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(241 - offsetX - this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + baseX + this.grassBlock1.getHeight() + this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX, 107 + this.soil.getHeight() - offsetY + baseX + this.grassBlock1.getHeight() + 2 * this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX + this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + baseX + this.grassBlock1.getHeight() + 2 * this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX + 2 * this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + baseX + this.grassBlock1.getHeight() + 2 * this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(241 - offsetX - this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + baseX + this.grassBlock1.getHeight() + 2 * this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        // Reset because the column at x = 93 further down leaves reedPillar mirrored, and the
        // sprite keeps that transform into the next render call; without the reset these pillars
        // would be drawn mirrored from the second frame on.
        this.reedPillar.setTransform(0);
        // Four pillars stacked at x = 241 from the bottom of the soil row, each one reedPillar
        // height below the last.
        this.reedPillar.setPosition(241 - offsetX, 107 + this.soil.getHeight() - offsetY + baseX);
        this.reedPillar.paint(g);
        this.reedPillar.setPosition(241 - offsetX, 107 + this.soil.getHeight() - offsetY + baseX + this.reedPillar.getHeight());
        this.reedPillar.paint(g);
        this.reedPillar.setPosition(241 - offsetX, 107 + this.soil.getHeight() - offsetY + baseX + 2 * this.reedPillar.getHeight());
        this.reedPillar.paint(g);
        this.reedPillar.setPosition(241 - offsetX, 107 + this.soil.getHeight() - offsetY + baseX + 3 * this.reedPillar.getHeight());
        this.reedPillar.paint(g);
        // Finishes the left column begun at y = 180: three grassBlock2 below the bush and
        // grassBlock1.
        this.grassBlock2.setPosition(- offsetX, 180 + this.bush.getHeight() + this.grassBlock1.getHeight() - offsetY + baseX);
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(- offsetX, 180 + this.bush.getHeight() + this.grassBlock1.getHeight() + this.grassBlock2.getHeight() - offsetY + baseX);
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(- offsetX, 180 + this.bush.getHeight() + this.grassBlock1.getHeight() + 2 * this.grassBlock2.getHeight() - offsetY + baseX);
        this.grassBlock2.paint(g);
        // Five unmirrored pillars stacked at x = 33 from y = 180, over the left grass column.
        this.reedPillar.setTransform(0);
        this.reedPillar.setPosition(33 - offsetX, 180 - offsetY + baseX);
        this.reedPillar.paint(g);
        this.reedPillar.setTransform(0);
        this.reedPillar.setPosition(33 - offsetX, 180 + this.reedPillar.getHeight() - offsetY + baseX);
        this.reedPillar.paint(g);
        this.reedPillar.setTransform(0);
        this.reedPillar.setPosition(33 - offsetX, 180 + 2 * this.reedPillar.getHeight() - offsetY + baseX);
        this.reedPillar.paint(g);
        this.reedPillar.setTransform(0);
        this.reedPillar.setPosition(33 - offsetX, 180 + 3 * this.reedPillar.getHeight() - offsetY + baseX);
        this.reedPillar.paint(g);
        this.reedPillar.setTransform(0);
        this.reedPillar.setPosition(33 - offsetX, 180 + 4 * this.reedPillar.getHeight() - offsetY + baseX);
        this.reedPillar.paint(g);
        // Thirty thorn tiles stacked down the left edge from y = 0; the count is fixed, so the
        // column is 30 thorn heights long whatever screenHeight is.
        for (x = 0; x < 30; ++x) {
            this.thorn.setPosition(- offsetX, x * this.thorn.getHeight() - offsetY + baseX);
            this.thorn.paint(g);
        }
        // The animation steps only on even frameCounter values, so it runs at half the render
        // rate.
        if (this.frameCounter % 2 == 0) {
            this.animatedThorn.nextFrame();
        }
        // Placed at x = -17, so its left 17 pixels fall before scene x = 0.
        this.animatedThorn.setPosition(-17 - offsetX, 116 - offsetY + baseX);
        this.animatedThorn.paint(g);
        // TRANS_MIRROR flips the pillars left to right for the column at x = 93, which runs from y
        // = 106 down to screenHeight; the transform stays set until the reset at the start of the
        // next call.
        this.reedPillar.setTransform(2);
        for (x = 106; x < screenHeight; x += this.reedPillar.getHeight()) {
            this.reedPillar.setPosition(93 - offsetX, x - offsetY + baseX);
            this.reedPillar.paint(g);
        }

        // Stones are drawn one at a time at hand-placed coordinates; items painted later, such as
        // the tree3 below, cover them where they overlap.
        this.stoneTile.setPosition(313 - offsetX, 101 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(287 - offsetX, 112 - offsetY + baseX);
        this.stoneTile.paint(g);
        // The +40 raises every tree3 y value in this scene, so -30 + 40 puts those trees at y =
        // 10. Every frame starts them on frame 0, as the first frame did.
        this.tree3.setFrame(0);
        // With the +40, this tree lands at scene y = 130.
        this.tree3.setPosition(248 - offsetX, 90 - offsetY + baseX + 40);
        this.tree3.paint(g);
        // Row of five stones at y = 191 with uneven steps of 27 to 29 pixels.
        this.stoneTile.setPosition(287 - offsetX, 191 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(314 - offsetX, 191 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(343 - offsetX, 191 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(372 - offsetX, 191 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(400 - offsetX, 191 - offsetY + baseX);
        this.stoneTile.paint(g);
        // Five grassBlock3 patches at hand-placed spots in the lower left part of the scene.
        this.grassBlock3.setPosition(- offsetX, 237 - offsetY + baseX);
        this.grassBlock3.paint(g);
        this.grassBlock3.setPosition(113 - offsetX, 246 - offsetY + baseX);
        this.grassBlock3.paint(g);
        this.grassBlock3.setPosition(112 - offsetX, 281 - offsetY + baseX);
        this.grassBlock3.paint(g);
        this.grassBlock3.setPosition(166 - offsetX, 249 - offsetY + baseX);
        this.grassBlock3.paint(g);
        this.grassBlock3.setPosition(216 - offsetX, 299 - offsetY + baseX);
        this.grassBlock3.paint(g);
        // Two bridges of four segments each, laid end to end from x = 44 and from x = 246 at y =
        // 198; segment i starts i bridge widths right of its bridge's start.
        for (x = 0; x < 4; ++x) {
            this.bridge.setPosition(44 + x * this.bridge.getWidth() - offsetX, 198 - offsetY + baseX);
            this.bridge.paint(g);
            this.bridge.setPosition(246 + x * this.bridge.getWidth() - offsetX, 198 - offsetY + baseX);
            this.bridge.paint(g);
        }
        // Unmirrored pillars at x = 92 and mirrored ones at x = 11, each at y = 186 and 246; the
        // transform is set here because the mirror left by the x = 11 pillars carries over to the
        // next render.
        this.bridgePillar.setTransform(0);
        this.bridgePillar.setPosition(92 - offsetX, 186 - offsetY + baseX);
        this.bridgePillar.paint(g);
        this.bridgePillar.setPosition(92 - offsetX, 246 - offsetY + baseX);
        this.bridgePillar.paint(g);
        this.bridgePillar.setTransform(2);
        this.bridgePillar.setPosition(11 - offsetX, 186 - offsetY + baseX);
        this.bridgePillar.paint(g);
        this.bridgePillar.setPosition(11 - offsetX, 246 - offsetY + baseX);
        this.bridgePillar.paint(g);
        // Still on frame 0 here; frame 3 is set only after the mountains below.
        this.tree3.setPosition(468 - offsetX, -30 - offsetY + baseX + 40);
        this.tree3.paint(g);
        this.tree3.setPosition(533 - offsetX, -30 - offsetY + baseX + 40);
        this.tree3.paint(g);
        this.tree3.setPosition(592 - offsetX, -30 - offsetY + baseX + 40);
        this.tree3.paint(g);
        this.tree3.setPosition(644 - offsetX, -30 - offsetY + baseX + 40);
        this.tree3.paint(g);
        // Four soil pillars stepping right and down, from (416, 30) to (486, 77).
        this.soilPillar.setPosition(416 - offsetX, 30 - offsetY + baseX);
        this.soilPillar.paint(g);
        this.soilPillar.setPosition(438 - offsetX, 36 - offsetY + baseX);
        this.soilPillar.paint(g);
        this.soilPillar.setPosition(462 - offsetX, 53 - offsetY + baseX);
        this.soilPillar.paint(g);
        this.soilPillar.setPosition(486 - offsetX, 77 - offsetY + baseX);
        this.soilPillar.paint(g);
        // A column of five stones at x = 103 from y = 96 to 165, one at (15, 136), and a chain of
        // seven running right and down from (405, 101) to (478, 171).
        this.stoneTile.setPosition(103 - offsetX, 96 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(103 - offsetX, 115 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(103 - offsetX, 132 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(103 - offsetX, 148 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(103 - offsetX, 165 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(15 - offsetX, 136 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(405 - offsetX, 101 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(416 - offsetX, 110 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(433 - offsetX, 121 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(446 - offsetX, 129 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(461 - offsetX, 139 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(478 - offsetX, 148 - offsetY + baseX);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(478 - offsetX, 171 - offsetY + baseX);
        this.stoneTile.paint(g);
        // mountainLeft at four spots; it is drawn after the stones, so it covers any it overlaps.
        this.mountainLeft.setPosition(34 - offsetX, 153 - offsetY + baseX);
        this.mountainLeft.paint(g);
        this.mountainLeft.setPosition(338 - offsetX, 96 - offsetY + baseX);
        this.mountainLeft.paint(g);
        this.mountainLeft.setPosition(114 - offsetX, 179 - offsetY + baseX);
        this.mountainLeft.paint(g);
        this.mountainLeft.setPosition(156 - offsetX, 179 - offsetY + baseX);
        this.mountainLeft.paint(g);
        // The trees from here on use frame 3; the 77x89 frames must number at least four.
        this.tree3.setFrame(3);
        // Four trees in frame 3 at y = 10; tree3 stays on frame 3 until the setFrame(0) in the
        // next render call.
        this.tree3.setPosition(108 - offsetX, -30 - offsetY + baseX + 40);
        this.tree3.paint(g);
        this.tree3.setPosition(188 - offsetX, -30 - offsetY + baseX + 40);
        this.tree3.paint(g);
        this.tree3.setPosition(268 - offsetX, -30 - offsetY + baseX + 40);
        this.tree3.paint(g);
        this.tree3.setPosition(334 - offsetX, -30 - offsetY + baseX + 40);
        this.tree3.paint(g);
        // Drawn in frame 0 at four positions, three in a row at y = 15 and one at (209, 132).
        this.tree.setPosition(155 - offsetX, 15 - offsetY + baseX);
        this.tree.paint(g);
        this.tree.setPosition(230 - offsetX, 15 - offsetY + baseX);
        this.tree.paint(g);
        this.tree.setPosition(302 - offsetX, 15 - offsetY + baseX);
        this.tree.paint(g);
        this.tree.setPosition(209 - offsetX, 132 - offsetY + baseX);
        this.tree.paint(g);
        // A row of six mountainRight at y = 281, from x = 302 to 587.
        this.mountainRight.setPosition(302 - offsetX, 281 - offsetY + baseX);
        this.mountainRight.paint(g);
        this.mountainRight.setPosition(373 - offsetX, 281 - offsetY + baseX);
        this.mountainRight.paint(g);
        this.mountainRight.setPosition(450 - offsetX, 281 - offsetY + baseX);
        this.mountainRight.paint(g);
        this.mountainRight.setPosition(515 - offsetX, 281 - offsetY + baseX);
        this.mountainRight.paint(g);
        this.mountainRight.setPosition(548 - offsetX, 281 - offsetY + baseX);
        this.mountainRight.paint(g);
        this.mountainRight.setPosition(587 - offsetX, 281 - offsetY + baseX);
        this.mountainRight.paint(g);
        // Three hills at y = 250.
        this.hill.setPosition(242 - offsetX, 250 - offsetY + baseX);
        this.hill.paint(g);
        this.hill.setPosition(385 - offsetX, 250 - offsetY + baseX);
        this.hill.paint(g);
        this.hill.setPosition(651 - offsetX, 250 - offsetY + baseX);
        this.hill.paint(g);
        // The house is painted last, so it sits on top of everything drawn before it.
        this.house.setPosition(510 - offsetX, 24 - offsetY + baseX);
        this.house.paint(g);
    }
}
