/*
 * Draws a fire-themed battle backdrop on every call to render. It first clears a 240x320 area to
 * black, then paints tiled sprites back to front, all shifted by the caller's ox and oy, with
 * worldOffsetX added to every y coordinate and never to x. The constructor loads each image once.
 * render reuses each Sprite many times per call, moving it with setPosition before each paint. A
 * tick counter and four staggered flame counters advance inside render, so animation speed follows
 * how often render is called.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FireMapBackground extends BaseScreen {
	private Sprite hangSprite;
	private Sprite nuiSprite;
	private Sprite daSprite;
	private Sprite bgSprite;
	private Sprite nen2Sprite;
	private Sprite nen1Sprite;
	private Sprite luaSprite;
	private Sprite vungLuaSprite;
	private Sprite luaNoSprite;
	private Sprite fireSprite;
	/**
	 * Four counters that each run 0..49 and advance together; each drives one burst over its own
	 * vungLua patch, painted only while the counter is below 7. The start values 2, 0, 3, 1 keep
	 * the four bursts out of step.
	 */
	private int flameFrame1;
	private int flameFrame2;
	private int flameFrame3;
	private int flameFrame4;
	/**
	 * Bumped once per render and reset to 0 at 10000; it paces the flame counters (every third
	 * call) and picks the fireSprite frame.
	 */
	private int tick;

	public FireMapBackground() {
		this.flameFrame1 = 2;
		this.flameFrame2 = 0;
		this.flameFrame3 = 3;
		this.flameFrame4 = 1;
		this.tick = 0;
		// A failed load is only printed; sprites assigned after the failing one stay null.
		try {
			// fire.png is cut into 19x32 frames, and luano.png below into 48x48 frames; render
			// uses frames 0..2 and 0..6 of them.
			this.fireSprite = new Sprite(Image
					.createImage("/stage1/menu/image/fire.png"), 19, 32);
			this.hangSprite = new Sprite(Image
					.createImage("/battle/image/firemap/hang.png"));
			this.nuiSprite = new Sprite(Image
					.createImage("/battle/image/firemap/nui.png"));
			this.daSprite = new Sprite(Image
					.createImage("/battle/image/firemap/da.png"));
			this.bgSprite = new Sprite(Image
					.createImage("/battle/image/firemap/bg2.png"));
			this.luaSprite = new Sprite(Image
					.createImage("/battle/image/firemap/Lua.png"));
			this.nen2Sprite = new Sprite(Image
					.createImage("/battle/image/firemap/nen2.png"));
			this.nen1Sprite = new Sprite(Image
					.createImage("/battle/image/firemap/nen1.png"));
			this.vungLuaSprite = new Sprite(Image
					.createImage("/battle/image/firemap/vunglua.png"));
			this.luaNoSprite = new Sprite(Image
					.createImage("/battle/image/firemap/luano.png"), 48, 48);
		} catch (IOException e2) {
			final IOException e = e2;
			e.printStackTrace();
		}
	}

	@Override
	public final void render(final Graphics graphics, final int ox, final int oy, final int worldOffsetX) {
		++this.tick;
		if (this.tick == 10000) {
			this.tick = 0;
		}
		// Black fill first so anything the tiles leave uncovered shows as black; the rectangle is
		// fixed and ignores the offsets.
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, 240, 320);
		// A 9-wide, 4-high grid of nen2 tiles whose top sits at 102 plus da's height, so its
		// placement depends on the da image size.
		for (int i = 0; i < 4; ++i) {
			for (int j = 0; j < 9; ++j) {
				this.nen2Sprite.setPosition(-ox + j * this.nen2Sprite.getWidth(), 102 + this.daSprite.getHeight() + i * this.nen2Sprite.getHeight() - oy + worldOffsetX);
				this.nen2Sprite.paint(graphics);
			}
		}
		// Five nen1 tiles at y 167 starting at hang's right edge; with hang width h and tile width
		// w the fourth sits at h+3w-27 and the fifth at h+5w+40, so the spacing is uneven.
		this.nen1Sprite.setPosition(this.hangSprite.getWidth() - ox, 167 - oy + worldOffsetX);
		this.nen1Sprite.paint(graphics);
		this.nen1Sprite.setPosition(this.hangSprite.getWidth() + this.nen1Sprite.getWidth() - ox, 167 - oy + worldOffsetX);
		this.nen1Sprite.paint(graphics);
		this.nen1Sprite.setPosition(this.hangSprite.getWidth() + 2 * this.nen1Sprite.getWidth() - ox, 167 - oy + worldOffsetX);
		this.nen1Sprite.paint(graphics);
		this.nen1Sprite.setPosition(this.hangSprite.getWidth() + 3 * this.nen1Sprite.getWidth() - ox - 27, 167 - oy + worldOffsetX);
		this.nen1Sprite.paint(graphics);
		this.nen1Sprite.setPosition(this.hangSprite.getWidth() + 5 * this.nen1Sprite.getWidth() - ox + 40, 167 - oy + worldOffsetX);
		this.nen1Sprite.paint(graphics);
		// Five bg2 tiles at y 5, painted after the nen layers so they cover them wherever they
		// overlap.
		for (int i = 0; i < 5; ++i) {
			this.bgSprite.setPosition(i * this.bgSprite.getWidth() - ox, 5 - oy + worldOffsetX);
			this.bgSprite.paint(graphics);
		}
		// Left end: nui, then hang at x 0, then six da tiles in a row starting at hang's right
		// edge at y 111.
		this.nuiSprite.setPosition(0 - ox, 34 - oy + worldOffsetX);
		this.nuiSprite.paint(graphics);
		this.hangSprite.setPosition(0 - ox, 79 - oy + worldOffsetX);
		this.hangSprite.paint(graphics);
		this.daSprite.setPosition(this.hangSprite.getWidth() - ox, 111 - oy + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(this.hangSprite.getWidth() + this.daSprite.getWidth() - ox, 111 - oy + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(this.hangSprite.getWidth() + 2 * this.daSprite.getWidth() - ox, 111 - oy + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(this.hangSprite.getWidth() + 3 * this.daSprite.getWidth() - ox, 111 - oy + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(this.hangSprite.getWidth() + 4 * this.daSprite.getWidth() - ox, 111 - oy + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(this.hangSprite.getWidth() + 5 * this.daSprite.getWidth() - ox, 111 - oy + worldOffsetX);
		this.daSprite.paint(graphics);
		// Right end: a second nui at x 216, a second hang just past the six da tiles, and one more
		// da beyond it at y 102.
		this.nuiSprite.setPosition(216 - ox, 34 - oy + worldOffsetX);
		this.nuiSprite.paint(graphics);
		this.hangSprite.setPosition(this.hangSprite.getWidth() + 6 * this.daSprite.getWidth() - ox, 79 - oy + worldOffsetX);
		this.hangSprite.paint(graphics);
		this.daSprite.setPosition(2 * this.hangSprite.getWidth() + 6 * this.daSprite.getWidth() - ox, 102 - oy + worldOffsetX);
		this.daSprite.paint(graphics);
		// Fifteen da tiles along the bottom; slots 0-2, 6-8 and 12-14 end at y 320, while slots
		// 3-5 and 9-11 end at 340, giving a stepped edge.
		this.daSprite.setPosition(-ox, 320 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(-ox + this.daSprite.getWidth(), 320 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(-ox + 2 * this.daSprite.getWidth(), 320 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(-ox + 3 * this.daSprite.getWidth(), 340 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(-ox + 4 * this.daSprite.getWidth(), 340 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(-ox + 5 * this.daSprite.getWidth(), 340 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(-ox + 6 * this.daSprite.getWidth(), 320 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(-ox + 7 * this.daSprite.getWidth(), 320 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(-ox + 8 * this.daSprite.getWidth(), 320 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(-ox + 9 * this.daSprite.getWidth(), 340 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(-ox + 10 * this.daSprite.getWidth(), 340 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(-ox + 11 * this.daSprite.getWidth(), 340 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(-ox + 12 * this.daSprite.getWidth(), 320 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(-ox + 13 * this.daSprite.getWidth(), 320 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		this.daSprite.setPosition(-ox + 14 * this.daSprite.getWidth(), 320 - oy - this.daSprite.getHeight() + worldOffsetX);
		this.daSprite.paint(graphics);
		// Three Lua pieces end at the bottom edge, 20 pixels in from da slots 0, 6 and 12, which
		// are the starts of the higher runs.
		this.luaSprite.setPosition(20 - ox, 320 - this.luaSprite.getHeight() - oy + worldOffsetX);
		this.luaSprite.paint(graphics);
		this.luaSprite.setPosition(20 - ox + 6 * this.daSprite.getWidth(), 320 - this.luaSprite.getHeight() - oy + worldOffsetX);
		this.luaSprite.paint(graphics);
		this.luaSprite.setPosition(20 - ox + 12 * this.daSprite.getWidth(), 320 - this.luaSprite.getHeight() - oy + worldOffsetX);
		this.luaSprite.paint(graphics);
		// Counters step once every third render and wrap at 50, so each burst shows for 7 steps
		// (21 renders) out of a 50-step (150-render) cycle.
		if (this.tick % 3 == 0) {
			++this.flameFrame1;
			++this.flameFrame2;
			++this.flameFrame3;
			++this.flameFrame4;
		}
		if (this.flameFrame1 >= 50) {
			this.flameFrame1 = 0;
		}
		if (this.flameFrame2 >= 50) {
			this.flameFrame2 = 0;
		}
		if (this.flameFrame3 >= 50) {
			this.flameFrame3 = 0;
		}
		if (this.flameFrame4 >= 50) {
			this.flameFrame4 = 0;
		}
		// The frame is counter % 7, but the paint is gated on counter < 7, so only one pass of
		// frames 0..6 is shown per cycle.
		this.luaNoSprite.setFrame(this.flameFrame1 % 7);
		this.vungLuaSprite.setPosition(152 - ox, 167 - oy + worldOffsetX);
		this.vungLuaSprite.paint(graphics);
		// Each burst sits 10 right of and 17 above its patch; reading the patch position back
		// after setPosition keeps the two aligned.
		this.luaNoSprite.setPosition(this.vungLuaSprite.getX() + 10, this.vungLuaSprite.getY() - 17);
		if (this.flameFrame1 < 7) {
			this.luaNoSprite.paint(graphics);
		}
		this.luaNoSprite.setFrame(this.flameFrame4 % 7);
		this.vungLuaSprite.setPosition(36 - ox, 134 - oy + worldOffsetX);
		this.vungLuaSprite.paint(graphics);
		this.luaNoSprite.setPosition(this.vungLuaSprite.getX() + 10, this.vungLuaSprite.getY() - 17);
		if (this.flameFrame4 < 7) {
			this.luaNoSprite.paint(graphics);
		}
		this.vungLuaSprite.setPosition(222 - ox, 167 - oy + worldOffsetX);
		this.vungLuaSprite.paint(graphics);
		this.luaNoSprite.setFrame(this.flameFrame2 % 7);
		this.luaNoSprite.setPosition(this.vungLuaSprite.getX() + 10, this.vungLuaSprite.getY() - 17);
		if (this.flameFrame2 < 7) {
			this.luaNoSprite.paint(graphics);
		}
		this.luaNoSprite.setFrame(this.flameFrame3 % 7);
		this.vungLuaSprite.setPosition(440 - ox, 167 - oy + worldOffsetX);
		this.vungLuaSprite.paint(graphics);
		this.luaNoSprite.setPosition(this.vungLuaSprite.getX() + 10, this.vungLuaSprite.getY() - 17);
		if (this.flameFrame3 < 7) {
			this.luaNoSprite.paint(graphics);
		}
		// The last patch at (88, 238) gets the looping fire instead of a burst: tick/3 % 3 gives
		// frames 0, 1, 2, each held for three renders, e.g. tick 7 gives 2 % 3 = 2.
		this.vungLuaSprite.setPosition(88 - ox, 238 - oy + worldOffsetX);
		this.vungLuaSprite.paint(graphics);
		this.fireSprite.setPosition(this.vungLuaSprite.getX() + 20, this.vungLuaSprite.getY() - 10);
		this.fireSprite.setFrame(this.tick / 3 % 3);
		this.fireSprite.paint(graphics);
	}
}
