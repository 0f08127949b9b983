/*
 * Draws one fixed scene from sixteen image sprites, repainting each shared Sprite at many places
 * per frame. The constructor loads every image once. For each copy, render then calls setPosition
 * and paint, so a sprite's position, frame and transform are shared state that render rewrites
 * before each use. Every world point (x, y) lands on screen at (x - cameraX, y - cameraY +
 * offsetY). Paint order sets layering, since later groups cover earlier ones where they overlap.
 * The frameCounter field, bumped on each render, paces the one animated sprite.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MapLayer extends BaseScreen {

    /**
     * There is one instance per image, shared by all copies of it, and nothing here holds per-copy
     * state. Adding a copy means one more setPosition and paint pair in render.
     */
    private Sprite waterTile;
    private Sprite winTile;
    private Sprite bankSprite;
    private Sprite waterSprite;
    private Sprite bank2Sprite;
    private Sprite bankVertical;
    private Sprite tree1;
    private Sprite tree2;
    private Sprite tree3;
    private Sprite bridgePillar;
    private Sprite bridge;
    private Sprite stoneSprite;
    private Sprite animatedStone;
    private Sprite pebbleSprite;
    private Sprite tree;
    private Sprite deepWater;
    /**
     * Counts render calls and wraps to 0 at 10000. Render reads only its parity, to advance
     * animatedStone on every second call.
     */
    private int frameCounter = 0;

    public MapLayer() {
        // An IOException from any image ends loading at that line, and the fields assigned later
        // stay null. Render uses every one of the sixteen sprites, so drawing then throws
        // NullPointerException.
        try {
            // Load all sprites from resources
            waterTile = new Sprite(Image.createImage("/battle/image/watermap/da.png"));
            // tree is split into 70 by 85 frames. Render never changes its frame, so only frame 0
            // is ever shown.
            tree = new Sprite(Image.createImage("/battle/image/winmap/cay.png"), 70, 85);
            winTile = new Sprite(Image.createImage("/battle/image/winmap/da.png"));
            pebbleSprite = new Sprite(Image.createImage("/battle/image/winmap/momdanho.png"));
            bankSprite = new Sprite(Image.createImage("/battle/image/watermap/bo.png"));
            bank2Sprite = new Sprite(Image.createImage("/battle/image/watermap/bo2.png"));
            waterSprite = new Sprite(Image.createImage("/battle/image/watermap/nuoc.png"));
            bankVertical = new Sprite(Image.createImage("/battle/image/watermap/bodoc.png"));
            bridgePillar = new Sprite(Image.createImage("/battle/image/watermap/cotcau.png"));
            stoneSprite = new Sprite(Image.createImage("/battle/image/watermap/thanthac.png"));
            // The image must split into whole 127 by 32 frames. Otherwise the Sprite constructor
            // throws IllegalArgumentException, which is not an IOException and so leaves this
            // constructor.
            animatedStone = new Sprite(Image.createImage("/battle/image/watermap/spritethac.png"), 127, 32);
            bridge = new Sprite(Image.createImage("/battle/image/watermap/cau.png"));
            bridgePillar.setRefPixelPosition(bridgePillar.getWidth() / 2, 0);
            tree1 = new Sprite(Image.createImage("/battle/image/winmap/co1.png"));
            tree2 = new Sprite(Image.createImage("/battle/image/winmap/co2.png"));
            tree3 = new Sprite(Image.createImage("/battle/image/winmap/co3.png"));
            deepWater = new Sprite(Image.createImage("/battle/image/watermap/nuoctoi.png"));
            bankVertical.setRefPixelPosition(bankVertical.getWidth() / 2, 0);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void render(Graphics g, int cameraX, int cameraY, int offsetY) {
        // Incremented once per render call, before anything is drawn, so the parity test further
        // down sees this call's value.
        this.frameCounter++;

        // Reset frame counter if too high
        if (this.frameCounter >= 10000) {
            // Wrapping at 10000 keeps the alternation intact. 9999 is odd and skips the frame
            // step; then 10000 becomes 0, which is even and steps, just as 10000 itself would
            // have.
            this.frameCounter = 0;
        }

        // Draw water tiles horizontally
        for (int x = 0; x < 480; x += this.waterTile.getWidth()) {
            // World x runs from 0 up to, but not past, 480 in steps of the image width, so the
            // last tile may overhang. With a 100-pixel wide image, tiles start at 0, 100, 200, 300
            // and 400, and the last reaches 500. The strip width is this literal 480, not
            // screenWidth.
            this.waterTile.setPosition(x - cameraX, -cameraY + offsetY);
            this.waterTile.paint(g);
        }

        // Draw bank sprites
        for (int x = 0; x < 480; x += this.bankSprite.getWidth()) {
            // bankSprite forms a strip at world y 90, drawn after waterTile so it covers it
            // wherever the two overlap.
            this.bankSprite.setPosition(x - cameraX, 90 - cameraY + offsetY);
            this.bankSprite.paint(g);
        }

        // Draw water sprites in rows
        for (int x = 0; x < 480; x += this.waterSprite.getWidth()) {
            // The seven waterSprite rows at 121 + k × height, for k = 0 to 6, tile a band with no
            // gaps. With a 21-pixel tall image they start at 121, 142, 163, 184, 205, 226 and 247.
            this.waterSprite.setPosition(x - cameraX, 121 - cameraY + offsetY);
            this.waterSprite.paint(g);
        }

        for (int x = 0; x < 480; x += this.waterSprite.getWidth()) {
            this.waterSprite.setPosition(x - cameraX, 121 + this.waterSprite.getHeight() - cameraY + offsetY);
            this.waterSprite.paint(g);
        }

        for (int x = 0; x < 480; x += this.waterSprite.getWidth()) {
            this.waterSprite.setPosition(x - cameraX, 121 + 2 * this.waterSprite.getHeight() - cameraY + offsetY);
            this.waterSprite.paint(g);
        }

        for (int x = 0; x < 480; x += this.waterSprite.getWidth()) {
            this.waterSprite.setPosition(x - cameraX, 121 + 3 * this.waterSprite.getHeight() - cameraY + offsetY);
            this.waterSprite.paint(g);
        }

        for (int x = 0; x < 480; x += this.waterSprite.getWidth()) {
            this.waterSprite.setPosition(x - cameraX, 121 + 4 * this.waterSprite.getHeight() - cameraY + offsetY);
            this.waterSprite.paint(g);
        }

        for (int x = 0; x < 480; x += this.waterSprite.getWidth()) {
            this.waterSprite.setPosition(x - cameraX, 121 + 5 * this.waterSprite.getHeight() - cameraY + offsetY);
            this.waterSprite.paint(g);
        }

        for (int x = 0; x < 480; x += this.waterSprite.getWidth()) {
            this.waterSprite.setPosition(x - cameraX, 121 + 6 * this.waterSprite.getHeight() - cameraY + offsetY);
            this.waterSprite.paint(g);
        }

        // Draw deep water
        for (int x = 0; x < 480; x += this.deepWater.getWidth()) {
            // deepWater is a strip at world y 267. Painted after the water rows, it covers any of
            // them that reach below 267.
            this.deepWater.setPosition(x - cameraX, 267 - cameraY + offsetY);
            this.deepWater.paint(g);
        }

        // Draw tree1 (cỏ 1) - first cụm
        this.tree1.setPosition(0 - cameraX, 182 + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.tree1.paint(g);
        // The other tree1 copies start at 154 + bankVertical width, just right of the mirrored
        // bankVertical column drawn at x 154, and step one tree1 width apart. All five share the
        // row y = 182 + bank2Sprite height, the line where the bank2Sprite strip at 182 ends.
        this.tree1.setPosition(154 - cameraX + this.bankVertical.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.tree1.paint(g);
        this.tree1.setPosition(154 - cameraX + this.bankVertical.getWidth() + this.tree1.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.tree1.paint(g);
        this.tree1.setPosition(154 - cameraX + this.bankVertical.getWidth() + 2 * this.tree1.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.tree1.paint(g);
        this.tree1.setPosition(154 - cameraX + this.bankVertical.getWidth() + 3 * this.tree1.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.tree1.paint(g);

        // Draw tree2 (cỏ 2) - first cụm
        this.tree2.setPosition(0 - cameraX, 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight());
        this.tree2.paint(g);
        // tree2 stacks in three rows under the tree1 row. Row k begins at 182 + bank2Sprite height
        // + tree1 height + k × tree2 height, for k = 0, 1, 2. This first column stands at x 0,
        // under the first tree1 copy.
        this.tree2.setPosition(0 - cameraX, 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight() + this.tree2.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(0 - cameraX, 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight() + 2 * this.tree2.getHeight());
        this.tree2.paint(g);
        
        // Draw tree2 (cỏ 2) - second cụm
        this.tree2.setPosition(396 - cameraX + this.bankVertical.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight());
        this.tree2.paint(g);
        // This cluster is two columns wide, one tree2 width apart, beginning just right of the
        // bankVertical column at 396. Each column repeats the same three rows.
        this.tree2.setPosition(396 - cameraX + this.bankVertical.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight() + this.tree2.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(396 - cameraX + this.bankVertical.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight() + 2 * this.tree2.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(396 - cameraX + this.bankVertical.getWidth() + this.tree2.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(396 - cameraX + this.bankVertical.getWidth() + this.tree2.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight() + this.tree2.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(396 - cameraX + this.bankVertical.getWidth() + this.tree2.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight() + 2*this.tree2.getHeight());
        this.tree2.paint(g);
        
        // Draw tree2 (cỏ 2) - third cụm
        this.tree2.setPosition(154 - cameraX + this.bankVertical.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight());
        this.tree2.paint(g);
        // The largest cluster has four columns, stepping one tree2 width from 154 + bankVertical
        // width. Each column has the same three rows, twelve copies in all.
        this.tree2.setPosition(154 - cameraX + this.bankVertical.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight() + this.tree2.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(154 - cameraX + this.bankVertical.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight() + 2 * this.tree2.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(154 - cameraX + this.bankVertical.getWidth() + this.tree2.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(154 - cameraX + this.bankVertical.getWidth() + this.tree2.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight() + this.tree2.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(154 - cameraX + this.bankVertical.getWidth() + this.tree2.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight() + 2*this.tree2.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(154 - cameraX + this.bankVertical.getWidth() + 2*this.tree2.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(154 - cameraX + this.bankVertical.getWidth() + 2*this.tree2.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight() + this.tree2.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(154 - cameraX + this.bankVertical.getWidth() + 2*this.tree2.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight() + 2*this.tree2.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(154 - cameraX + this.bankVertical.getWidth() + 3*this.tree2.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(154 - cameraX + this.bankVertical.getWidth() + 3*this.tree2.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight() + this.tree2.getHeight());
        this.tree2.paint(g);
        this.tree2.setPosition(154 - cameraX + this.bankVertical.getWidth() + 3*this.tree2.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY + this.tree1.getHeight() + 2*this.tree2.getHeight());
        this.tree2.paint(g);
        
        // Draw tree1 (cỏ 1) - second cụm
        this.tree1.setPosition(396 - cameraX + this.bankVertical.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.tree1.paint(g);
        // Two tree1 copies sit side by side over the 396 cluster, on the same row as the first
        // group's tree1 copies.
        this.tree1.setPosition(396 - cameraX + this.bankVertical.getWidth() + this.tree1.getWidth(), 182 + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.tree1.paint(g);
        
        // Draw tree3
        this.tree3.setPosition(0 - cameraX, 241 - cameraY + offsetY);
        this.tree3.paint(g);
        // Seven tree3 copies stand at hand-picked world points rather than on a grid. They are
        // painted before bank2Sprite, bankVertical and the bridge, so those cover them wherever
        // they overlap.
        this.tree3.setPosition(0 - cameraX, 274 - cameraY + offsetY);
        this.tree3.paint(g);
        this.tree3.setPosition(177 - cameraX, 239 - cameraY + offsetY);
        this.tree3.paint(g);
        this.tree3.setPosition(232 - cameraX, 239 - cameraY + offsetY);
        this.tree3.paint(g);
        this.tree3.setPosition(174 - cameraX, 275 - cameraY + offsetY);
        this.tree3.paint(g);
        this.tree3.setPosition(233 - cameraX, 302 - cameraY + offsetY);
        this.tree3.paint(g);
        this.tree3.setPosition(283 - cameraX, 290 - cameraY + offsetY);
        this.tree3.paint(g);
        
        // Draw bank2 sprites
        this.bank2Sprite.setPosition(0 - cameraX, 182 - cameraY + offsetY);
        this.bank2Sprite.paint(g);
        // Eight copies form three runs, each copy one bank2Sprite width after the last: one at x
        // 0, four from 154 and three from 396. They are painted after the grass so they cover it,
        // and the grass rows begin exactly at their lower edge, 182 + bank2Sprite height.
        this.bank2Sprite.setPosition(154 - cameraX, 182 - cameraY + offsetY);
        this.bank2Sprite.paint(g);
        this.bank2Sprite.setPosition(154 + this.bank2Sprite.getWidth() - cameraX, 182 - cameraY + offsetY);
        this.bank2Sprite.paint(g);
        this.bank2Sprite.setPosition(154 + 2 * this.bank2Sprite.getWidth() - cameraX, 182 - cameraY + offsetY);
        this.bank2Sprite.paint(g);
        this.bank2Sprite.setPosition(154 + 3 * this.bank2Sprite.getWidth() - cameraX, 182 - cameraY + offsetY);
        this.bank2Sprite.paint(g);
        this.bank2Sprite.setPosition(396 - cameraX, 182 - cameraY + offsetY);
        this.bank2Sprite.paint(g);
        this.bank2Sprite.setPosition(396 - cameraX + this.bank2Sprite.getWidth(), 182 - cameraY + offsetY);
        this.bank2Sprite.paint(g);
        this.bank2Sprite.setPosition(396 - cameraX + 2 * this.bank2Sprite.getWidth(), 182 - cameraY + offsetY);
        this.bank2Sprite.paint(g);

        // Draw vertical banks with transformations
        this.bankVertical.setTransform(2);
        // Transform 2 is Sprite.TRANS_MIRROR, set just above. These eight mirrored copies form two
        // columns of four rows, at x 154 and 396, starting right below the bank2Sprite strip. Row
        // k begins at 182 + bank2Sprite height + k × bankVertical height.
        this.bankVertical.setPosition(154 - cameraX, 182 + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(154 - cameraX, 182 + this.bankVertical.getHeight() + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(154 - cameraX, 182 + 2 * this.bankVertical.getHeight() + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(154 - cameraX, 182 +  3*this.bankVertical.getHeight() + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(396 - cameraX, 182 + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(396 - cameraX, 182 + this.bankVertical.getHeight() + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(396 - cameraX, 182 + 2 * this.bankVertical.getHeight() + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(396 - cameraX, 182 + 3 * this.bankVertical.getHeight() + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        
        // Transform 0 is Sprite.TRANS_NONE, so render always leaves bankVertical unmirrored.
        // Render also sets mirroring itself before the first copies, so no frame depends on the
        // transform left by the previous one.
        this.bankVertical.setTransform(0);
        // The unmirrored columns at x 310 and 26 begin 17 pixels higher than the mirrored ones, at
        // 165 instead of 182 plus bank2Sprite height. They have five rows instead of four.
        this.bankVertical.setPosition(310 - cameraX, 165 + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(310 - cameraX, 165 + this.bankVertical.getHeight() + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(310 - cameraX, 165 + 2 * this.bankVertical.getHeight() + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(310 - cameraX, 165 +  3*this.bankVertical.getHeight() + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(310 - cameraX, 165 +  4*this.bankVertical.getHeight() + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        
        this.bankVertical.setPosition(26 - cameraX, 165 + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(26 - cameraX, 165 + this.bankVertical.getHeight() + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(26 - cameraX, 165 + 2 * this.bankVertical.getHeight() + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(26 - cameraX, 165 +  3*this.bankVertical.getHeight() + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);
        this.bankVertical.setPosition(26 - cameraX, 165 +  4*this.bankVertical.getHeight() + this.bank2Sprite.getHeight() - cameraY + offsetY);
        this.bankVertical.paint(g);

        // Draw bridge sprites
        for (int x = 0; x < 10; x++) {
            // Bridge tiles form two runs on world y 188: ten from x 33 and seven from x 318, each
            // one tile width after the last. With a 12-pixel wide image the runs span 33 to 153
            // and 318 to 402.
            this.bridge.setPosition(33 + x * this.bridge.getWidth() - cameraX, 188 - cameraY + offsetY);
            this.bridge.paint(g);
        }
        for (int x = 0; x < 7; x++) {
            this.bridge.setPosition(318 + x * this.bridge.getWidth() - cameraX, 188 - cameraY + offsetY);
            this.bridge.paint(g);
        }
        // Draw bridge pillars
        this.bridgePillar.setTransform(2);
        // Pillars are mirrored at x 0 and 284 and plain at x 163 and 408. Every x gets two copies,
        // at world y 180 and 238, one above and one below the bridge row at 188.
        this.bridgePillar.setPosition(0 - cameraX, 180 - cameraY + offsetY);
        this.bridgePillar.paint(g);
        this.bridgePillar.setPosition(0 - cameraX, 238 - cameraY + offsetY);
        this.bridgePillar.paint(g);
        this.bridgePillar.setPosition(284 - cameraX, 180 - cameraY + offsetY);
        this.bridgePillar.paint(g);
        this.bridgePillar.setPosition(284 - cameraX, 238 - cameraY + offsetY);
        this.bridgePillar.paint(g);
        // Same reset as for bankVertical: bridgePillar ends each render untransformed and is
        // mirrored again explicitly at the start of the next.
        this.bridgePillar.setTransform(0);
        this.bridgePillar.setPosition(163 - cameraX, 180 - cameraY + offsetY);
        this.bridgePillar.paint(g);
        this.bridgePillar.setPosition(163 - cameraX, 238 - cameraY + offsetY);
        this.bridgePillar.paint(g);
        this.bridgePillar.setPosition(408 - cameraX, 180 - cameraY + offsetY);
        this.bridgePillar.paint(g);
        this.bridgePillar.setPosition(408 - cameraX, 238 - cameraY + offsetY);
        this.bridgePillar.paint(g);

        // Draw stone sprites
        for (int x = 0; x < 30; x++) {
            // Thirty stoneSprite copies stack down from world y 0 at x 171, whatever the camera,
            // so the column reaches 30 × height. With a 12-pixel tall image it ends at 360, past
            // the 320-pixel screen height.
            this.stoneSprite.setPosition(171 - cameraX, x * this.stoneSprite.getHeight() - cameraY + offsetY);
            this.stoneSprite.paint(g);
        }
        // Draw animated stone
        if (this.frameCounter % 2 == 0) {
            // nextFrame runs only on even counts, and then the one sprite is painted twice, so
            // both copies, at 154 and 429, always show the same frame. After the last frame,
            // nextFrame wraps to frame 0. Counts 1, 2, 3, 4 give: stay, step, stay, step.
            this.animatedStone.nextFrame();
        }
        // The first copy sits 17 pixels left of the stone column at 171. It is painted after that
        // column, so it covers the column where they overlap.
        this.animatedStone.setPosition(154 - cameraX, 112 - cameraY + offsetY);
        this.animatedStone.paint(g);

        for (int x = 0; x < 30; x++) {
            this.stoneSprite.setPosition(446 - cameraX, x * this.stoneSprite.getHeight() - cameraY + offsetY);
            this.stoneSprite.paint(g);
        }
        // The second copy keeps the same layout: 429 is 275 right of 154, the same step that takes
        // the column from 171 to 446.
        this.animatedStone.setPosition(429 - cameraX, 112 - cameraY + offsetY);
        this.animatedStone.paint(g);
        // Draw pebble sprites
        this.pebbleSprite.setPosition(36 - cameraX,  97 - cameraY + offsetY);
        // Three pebbleSprite copies sit at fixed points; the third lies one pixel lower than the
        // other two.
        this.pebbleSprite.paint(g);
        this.pebbleSprite.setPosition(94  - cameraX, 97 - cameraY + offsetY);
        this.pebbleSprite.paint(g);
        this.pebbleSprite.setPosition(354 - cameraX, 98 - cameraY + offsetY);
        this.pebbleSprite.paint(g);
        
        // Draw winTile sprites
        this.winTile.setPosition(14 - cameraX, 135 - cameraY + offsetY);
        // Seven winTile copies sit at fixed points, drawn late so they cover earlier layers where
        // they overlap.
        this.winTile.paint(g);
        this.winTile.setPosition(76 - cameraX, 115 - cameraY + offsetY);
        this.winTile.paint(g);
        this.winTile.setPosition(287 - cameraX, 110 - cameraY + offsetY);
        this.winTile.paint(g);
        this.winTile.setPosition(311 - cameraX, 101 - cameraY + offsetY);
        this.winTile.paint(g);
        this.winTile.setPosition(331 - cameraX, 125 - cameraY + offsetY);
        this.winTile.paint(g);
        this.winTile.setPosition(172 - cameraX, 295 - cameraY + offsetY);
        this.winTile.paint(g);
        this.winTile.setPosition(205 - cameraX, 298 - cameraY + offsetY);
        this.winTile.paint(g);
        
        // Draw tree sprites
        this.tree.setPosition(5 - cameraX,15 - cameraY + offsetY);
        this.tree.paint(g);
        // tree is painted last of all and so covers every other layer. Six copies line world y 15,
        // and the seventh stands alone at (422, 270).
        this.tree.setPosition(51 - cameraX, 15 - cameraY + offsetY);
        this.tree.paint(g);
        this.tree.setPosition(97 - cameraX, 15 - cameraY + offsetY);
        this.tree.paint(g);
        this.tree.setPosition(276 - cameraX, 15 - cameraY + offsetY);
        this.tree.paint(g);
        this.tree.setPosition(328 - cameraX, 15 - cameraY + offsetY);
        this.tree.paint(g);
        this.tree.setPosition(376 - cameraX, 15 - cameraY + offsetY);
        this.tree.paint(g);
        this.tree.setPosition(422 - cameraX, 270 - cameraY + offsetY);
        this.tree.paint(g);
    }

}
