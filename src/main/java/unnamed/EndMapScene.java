package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Static backdrop for the final map: loads its tiles once and repaints the whole scene every frame
 * in a fixed back-to-front order, so later draws cover earlier ones.
 */
public final class EndMapScene
extends BaseScreen {
    private Sprite finalGround;
    private Sprite bank;
    private Sprite waterfall;
    private Sprite animatedWaterfall;
    private Sprite bankVertical;
    private Sprite smallOutcrop;
    private Sprite largeOutcrop;
    private Sprite stonePillar;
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
    private Sprite rockTile;
    private int frameCounter = 0;
    private Sprite house;

    public EndMapScene() {
        System.out.println(" map cuoi");
        // All images load in one try block, so a missing resource stops the loading there and
        // leaves that sprite and every later one null; render then fails on the first null sprite.
        try {
            this.rockTile = new Sprite(Image.createImage("/battle/image/watermap/da.png"));
            this.finalGround = new Sprite(Image.createImage("/battle/image/finalmap/dat2.png"));
            this.smallOutcrop = new Sprite(Image.createImage("/battle/image/winmap/momdanho.png"));
            this.largeOutcrop = new Sprite(Image.createImage("/battle/image/winmap/momdato.png"));
            this.stoneTile = new Sprite(Image.createImage("/battle/image/winmap/da.png"));
            this.stonePillar = new Sprite(Image.createImage("/battle/image/soilmap/cotda.png"));
            this.grassBlock1 = new Sprite(Image.createImage("/battle/image/winmap/co1.png"));
            this.grassBlock2 = new Sprite(Image.createImage("/battle/image/winmap/co2.png"));
            this.grassBlock3 = new Sprite(Image.createImage("/battle/image/winmap/co3.png"));
            this.waterfall = new Sprite(Image.createImage("/battle/image/watermap/thanthac.png"));
            this.water = new Sprite(Image.createImage("/battle/image/watermap/nuoc.png"));
            // The sheet is cut into 127x32 frames, which nextFrame cycles through in render.
            this.animatedWaterfall = new Sprite(Image.createImage("/battle/image/watermap/spritethac.png"), 127, 32);
            this.bank = new Sprite(Image.createImage("/battle/image/watermap/bo2.png"));
            this.bankVertical = new Sprite(Image.createImage("/battle/image/watermap/bodoc.png"));
            // The reference pixel is set to the top-centre, but placement uses setPosition
            // (top-left), so this matters only for reference-pixel calls and mirroring.
            this.bankVertical.setRefPixelPosition(this.bankVertical.getWidth() / 2, 0);
            this.hill = new Sprite(Image.createImage("/battle/image/finalmap/nui2.png"));
            this.soil = new Sprite(Image.createImage("/battle/image/soilmap/dat.png"));
            this.bridgePillar = new Sprite(Image.createImage("/battle/image/watermap/cotcau.png"));
            this.bridgePillar.setRefPixelPosition(this.bridgePillar.getWidth() / 2, 0);
            this.bridge = new Sprite(Image.createImage("/battle/image/watermap/cau.png"));
            // Frame sizes must divide the image evenly, or the Sprite constructor throws
            // IllegalArgumentException, which this catch does not handle.
            this.tree = new Sprite(Image.createImage("/battle/image/winmap/cay.png"), 70, 85);
            this.tree3 = new Sprite(Image.createImage("/cay3.png"), 77, 89);
            this.house = new Sprite(Image.createImage("/stage1/build/image/house5.png"));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Fixes the scene width at 720 no matter what the base class set, so every horizontal
        // tiling loop below runs to 720.
        screenWidth = 720;
    }

    @Override
    public final void render(Graphics g, int offsetX, int offsetY, int yOffset) {
        int x;
        int y;
        // Water fills columns x in [0, 270) row by row down to screenHeight; a row ends after the
        // first tile whose right edge reaches 270, so with 64-wide tiles the last one spans
        // 256..320.
        for (y = 0, x = 0; x < screenWidth; ) {
            this.water.setPosition(x - offsetX, y - offsetY + yOffset);
            this.water.paint(g);
            // The loop starts with x = 0, so the test is x < screenWidth only on entry; the 270
            // bound is what ends each row.
            if ((x += this.water.getWidth()) < 270) continue;
            x = 0;
            y += this.water.getHeight();
            if (y < screenHeight) continue;
            break;
        }
        // Ground tiles start at x = 282, just right of the water band, and repeat to screenWidth
        // on each row; being painted after the water, they cover any water tile that reaches past
        // 282.
        x = 282;
        y = 0;
        while (true) {
            this.finalGround.setPosition(x - offsetX, y - offsetY + yOffset);
            this.finalGround.paint(g);
            if ((x += this.finalGround.getWidth()) < screenWidth) continue;
            x = 282;
            y += this.finalGround.getHeight();
            if (y < screenHeight) continue;
            break;
        }
        // The counter wraps at 10000 to stay small, and 10000 is even, so the every-second-frame
        // check below keeps its rhythm across the wrap.
        ++this.frameCounter;
        if (this.frameCounter >= 10000) {
            this.frameCounter = 0;
        }
        for (x = 0; x < screenWidth; x += this.rockTile.getWidth()) {
            this.rockTile.setPosition(x - offsetX, -offsetY + yOffset);
            this.rockTile.paint(g);
        }
        for (x = 0; x < screenWidth; x += this.bank.getWidth()) {
            this.bank.setPosition(x - offsetX, this.rockTile.getHeight() - offsetY + yOffset);
            this.bank.paint(g);
        }
        // Soil begins at x = 111, and the grass and vertical bank stacks below are placed at
        // offsets from this column and from y = 107 plus the soil height.
        for (x = 111; x < screenWidth; x += this.soil.getWidth()) {
            this.soil.setPosition(x - offsetX, 107 - offsetY + yOffset);
            this.soil.paint(g);
        }
        this.bank.setPosition(- offsetX, 180 - offsetY + yOffset);
        this.bank.paint(g);
        this.grassBlock1.setPosition(- offsetX, 180 + this.bank.getHeight() - offsetY + yOffset);
        this.grassBlock1.paint(g);
        this.grassBlock1.setPosition(111 - offsetX, 107 + this.soil.getHeight() - offsetY + yOffset);
        this.grassBlock1.paint(g);
        this.grassBlock1.setPosition(111 - offsetX + this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + yOffset);
        this.grassBlock1.paint(g);
        this.grassBlock1.setPosition(111 - offsetX + 2 * this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + yOffset);
        this.grassBlock1.paint(g);
        // Placed one tile width left of x = 241 so its right edge meets the vertical bank column
        // that starts at 241.
        this.grassBlock1.setPosition(241 - offsetX - this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + yOffset);
        this.grassBlock1.paint(g);
        this.grassBlock2.setPosition(111 - offsetX, 107 + this.soil.getHeight() - offsetY + yOffset + this.grassBlock1.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX + this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + yOffset + this.grassBlock1.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX + 2 * this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + yOffset + this.grassBlock1.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(241 - offsetX - this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + yOffset + this.grassBlock1.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX, 107 + this.soil.getHeight() - offsetY + yOffset + this.grassBlock1.getHeight() + this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX + this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + yOffset + this.grassBlock1.getHeight() + this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX + 2 * this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + yOffset + this.grassBlock1.getHeight() + this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(241 - offsetX - this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + yOffset + this.grassBlock1.getHeight() + this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX, 107 + this.soil.getHeight() - offsetY + yOffset + this.grassBlock1.getHeight() + 2 * this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX + this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + yOffset + this.grassBlock1.getHeight() + 2 * this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(111 - offsetX + 2 * this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + yOffset + this.grassBlock1.getHeight() + 2 * this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(241 - offsetX - this.grassBlock1.getWidth(), 107 + this.soil.getHeight() - offsetY + yOffset + this.grassBlock1.getHeight() + 2 * this.grassBlock2.getHeight());
        this.grassBlock2.paint(g);
        // The vertical bank sprite is shared and its transform persists between calls, so it is
        // reset here because the last column drawn in the previous frame left it mirrored.
        this.bankVertical.setTransform(0);
        this.bankVertical.setPosition(241 - offsetX, 107 + this.soil.getHeight() - offsetY + yOffset);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(241 - offsetX, 107 + this.soil.getHeight() - offsetY + yOffset + this.bankVertical.getHeight());
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(241 - offsetX, 107 + this.soil.getHeight() - offsetY + yOffset + 2 * this.bankVertical.getHeight());
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(241 - offsetX, 107 + this.soil.getHeight() - offsetY + yOffset + 3 * this.bankVertical.getHeight());
        this.bankVertical.paint(g);
        this.grassBlock2.setPosition(- offsetX, 180 + this.bank.getHeight() + this.grassBlock1.getHeight() - offsetY + yOffset);
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(- offsetX, 180 + this.bank.getHeight() + this.grassBlock1.getHeight() + this.grassBlock2.getHeight() - offsetY + yOffset);
        this.grassBlock2.paint(g);
        this.grassBlock2.setPosition(- offsetX, 180 + this.bank.getHeight() + this.grassBlock1.getHeight() + 2 * this.grassBlock2.getHeight() - offsetY + yOffset);
        this.grassBlock2.paint(g);
        this.bankVertical.setTransform(0);
        this.bankVertical.setPosition(33 - offsetX, 180 - offsetY + yOffset);
        this.bankVertical.paint(g);
        this.bankVertical.setTransform(0);
        this.bankVertical.setPosition(33 - offsetX, 180 + this.bankVertical.getHeight() - offsetY + yOffset);
        this.bankVertical.paint(g);
        this.bankVertical.setTransform(0);
        this.bankVertical.setPosition(33 - offsetX, 180 + 2 * this.bankVertical.getHeight() - offsetY + yOffset);
        this.bankVertical.paint(g);
        this.bankVertical.setTransform(0);
        this.bankVertical.setPosition(33 - offsetX, 180 + 3 * this.bankVertical.getHeight() - offsetY + yOffset);
        this.bankVertical.paint(g);
        this.bankVertical.setTransform(0);
        this.bankVertical.setPosition(33 - offsetX, 180 + 4 * this.bankVertical.getHeight() - offsetY + yOffset);
        this.bankVertical.paint(g);
        // Thirty tiles are stacked at x = -offsetX, so the column is 30 tile heights tall,
        // whatever the screen height.
        for (x = 0; x < 30; ++x) {
            this.waterfall.setPosition(- offsetX, x * this.waterfall.getHeight() - offsetY + yOffset);
            this.waterfall.paint(g);
        }
        // Advances the animation every second frame, so at a steady 20 frames a second it shows 10
        // frames a second.
        if (this.frameCounter % 2 == 0) {
            this.animatedWaterfall.nextFrame();
        }
        this.animatedWaterfall.setPosition(-17 - offsetX, 116 - offsetY + yOffset);
        this.animatedWaterfall.paint(g);
        // Transform 2 mirrors the sprite horizontally; this column stays mirrored until the next
        // setTransform(0) at the start of the following frame.
        this.bankVertical.setTransform(2);
        // Here x holds a y coordinate, stepping down from 106 by one sprite height until
        // screenHeight.
        for (x = 106; x < screenHeight; x += this.bankVertical.getHeight()) {
            this.bankVertical.setPosition(93 - offsetX, x - offsetY + yOffset);
            this.bankVertical.paint(g);
        }

        this.stoneTile.setPosition(313 - offsetX, 101 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(287 - offsetX, 112 - offsetY + yOffset);
        this.stoneTile.paint(g);
        // The +40 raises every tree3 y value in this scene, so -30 + 40 puts those trees at y =
        // 10. Every frame starts them on frame 0, as the first frame did.
        this.tree3.setFrame(0);
        this.tree3.setPosition(248 - offsetX, 90 - offsetY + yOffset + 40);
        this.tree3.paint(g);
        this.stoneTile.setPosition(287 - offsetX, 191 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(314 - offsetX, 191 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(343 - offsetX, 191 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(372 - offsetX, 191 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(400 - offsetX, 191 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.grassBlock3.setPosition(- offsetX, 237 - offsetY + yOffset);
        this.grassBlock3.paint(g);
        this.grassBlock3.setPosition(113 - offsetX, 246 - offsetY + yOffset);
        this.grassBlock3.paint(g);
        this.grassBlock3.setPosition(112 - offsetX, 281 - offsetY + yOffset);
        this.grassBlock3.paint(g);
        this.grassBlock3.setPosition(166 - offsetX, 249 - offsetY + yOffset);
        this.grassBlock3.paint(g);
        this.grassBlock3.setPosition(216 - offsetX, 299 - offsetY + yOffset);
        this.grassBlock3.paint(g);
        for (x = 0; x < 4; ++x) {
            this.bridge.setPosition(44 + x * this.bridge.getWidth() - offsetX, 198 - offsetY + yOffset);
            this.bridge.paint(g);
            this.bridge.setPosition(246 + x * this.bridge.getWidth() - offsetX, 198 - offsetY + yOffset);
            this.bridge.paint(g);
        }
        this.bridgePillar.setTransform(0);
        this.bridgePillar.setPosition(92 - offsetX, 186 - offsetY + yOffset);
        this.bridgePillar.paint(g);
        this.bridgePillar.setPosition(92 - offsetX, 246 - offsetY + yOffset);
        this.bridgePillar.paint(g);
        // The second pair of bridge pillars is drawn mirrored, and the transform stays 2 until the
        // next frame resets it to 0.
        this.bridgePillar.setTransform(2);
        this.bridgePillar.setPosition(11 - offsetX, 186 - offsetY + yOffset);
        this.bridgePillar.paint(g);
        this.bridgePillar.setPosition(11 - offsetX, 246 - offsetY + yOffset);
        this.bridgePillar.paint(g);
        this.tree3.setPosition(468 - offsetX, -30 - offsetY + yOffset + 40);
        this.tree3.paint(g);
        this.tree3.setPosition(533 - offsetX, -30 - offsetY + yOffset + 40);
        this.tree3.paint(g);
        this.tree3.setPosition(592 - offsetX, -30 - offsetY + yOffset + 40);
        this.tree3.paint(g);
        this.tree3.setPosition(644 - offsetX, -30 - offsetY + yOffset + 40);
        this.tree3.paint(g);
        this.stonePillar.setPosition(416 - offsetX, 30 - offsetY + yOffset);
        this.stonePillar.paint(g);
        this.stonePillar.setPosition(438 - offsetX, 36 - offsetY + yOffset);
        this.stonePillar.paint(g);
        this.stonePillar.setPosition(462 - offsetX, 53 - offsetY + yOffset);
        this.stonePillar.paint(g);
        this.stonePillar.setPosition(486 - offsetX, 77 - offsetY + yOffset);
        this.stonePillar.paint(g);
        this.stoneTile.setPosition(103 - offsetX, 96 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(103 - offsetX, 115 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(103 - offsetX, 132 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(103 - offsetX, 148 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(103 - offsetX, 165 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(15 - offsetX, 136 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(405 - offsetX, 101 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(416 - offsetX, 110 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(433 - offsetX, 121 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(446 - offsetX, 129 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(461 - offsetX, 139 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(478 - offsetX, 148 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.stoneTile.setPosition(478 - offsetX, 171 - offsetY + yOffset);
        this.stoneTile.paint(g);
        this.smallOutcrop.setPosition(34 - offsetX, 153 - offsetY + yOffset);
        this.smallOutcrop.paint(g);
        this.smallOutcrop.setPosition(338 - offsetX, 96 - offsetY + yOffset);
        this.smallOutcrop.paint(g);
        this.smallOutcrop.setPosition(114 - offsetX, 179 - offsetY + yOffset);
        this.smallOutcrop.paint(g);
        this.smallOutcrop.setPosition(156 - offsetX, 179 - offsetY + yOffset);
        this.smallOutcrop.paint(g);
        // The trees from here on use frame 3; the 77x89 frames must number at least four.
        this.tree3.setFrame(3);
        this.tree3.setPosition(108 - offsetX, -30 - offsetY + yOffset + 40);
        this.tree3.paint(g);
        this.tree3.setPosition(188 - offsetX, -30 - offsetY + yOffset + 40);
        this.tree3.paint(g);
        this.tree3.setPosition(268 - offsetX, -30 - offsetY + yOffset + 40);
        this.tree3.paint(g);
        this.tree3.setPosition(334 - offsetX, -30 - offsetY + yOffset + 40);
        this.tree3.paint(g);
        this.tree.setPosition(155 - offsetX, 15 - offsetY + yOffset);
        this.tree.paint(g);
        this.tree.setPosition(230 - offsetX, 15 - offsetY + yOffset);
        this.tree.paint(g);
        this.tree.setPosition(302 - offsetX, 15 - offsetY + yOffset);
        this.tree.paint(g);
        this.tree.setPosition(209 - offsetX, 132 - offsetY + yOffset);
        this.tree.paint(g);
        this.largeOutcrop.setPosition(302 - offsetX, 281 - offsetY + yOffset);
        this.largeOutcrop.paint(g);
        this.largeOutcrop.setPosition(373 - offsetX, 281 - offsetY + yOffset);
        this.largeOutcrop.paint(g);
        this.largeOutcrop.setPosition(450 - offsetX, 281 - offsetY + yOffset);
        this.largeOutcrop.paint(g);
        this.largeOutcrop.setPosition(515 - offsetX, 281 - offsetY + yOffset);
        this.largeOutcrop.paint(g);
        this.largeOutcrop.setPosition(548 - offsetX, 281 - offsetY + yOffset);
        this.largeOutcrop.paint(g);
        this.largeOutcrop.setPosition(587 - offsetX, 281 - offsetY + yOffset);
        this.largeOutcrop.paint(g);
        this.hill.setPosition(242 - offsetX, 250 - offsetY + yOffset);
        this.hill.paint(g);
        this.hill.setPosition(385 - offsetX, 250 - offsetY + yOffset);
        this.hill.paint(g);
        this.hill.setPosition(651 - offsetX, 250 - offsetY + yOffset);
        this.hill.paint(g);
        this.house.setPosition(510 - offsetX, 24 - offsetY + yOffset);
        this.house.paint(g);
    }
}
