/*
 * Draws one 27×27 icon from a shared sheet, plus two shared effects: a flash overlay that shrinks
 * downward and a marker around the selected icon. The three Sprites are static and loaded by the
 * first constructor. triggerFlash starts the flash, tickFlash shrinks it, and draw reads both
 * static values on every frame.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class HudIcon {
	private int ownId = 0;
	public static Sprite overlay;
	public static Sprite iconSprite;
	public static Sprite marker;
	public static int flash = 0;
	public static int selectedId = -1;
	private static int tick = 0;
	public int frame;

	public HudIcon(int frameSetting, int selectId) {
		ownId = selectId;
		frame = frameSetting;
		if (overlay == null) {
			try {
				overlay = new Sprite(Image.createImage("/stage1/shop/o.png"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (iconSprite == null) {
			try {
				iconSprite = new Sprite(Image.createImage("/battle/image/iconlinh.png"), 27, 27);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (marker == null)
			try {
				marker = new Sprite(Image.createImage("/battle/image/vanhchon.png"));
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	public static void reset() {
		flash = 0;
		tick = 0;
		// reset selects id 0 rather than the starting -1, so an icon built with id 0 shows the
		// marker after a reset.
		selectedId = 0;
	}

	public static void triggerFlash() {
		flash = 27;
	}

	public final void draw(Graphics g, int offX, int offY) {
		iconSprite.setFrame(frame);
		iconSprite.setPosition(offX, offY);
		iconSprite.paint(g);
		if (flash > 0) {
			// The clip keeps only the bottom flash rows of the overlay: at flash 27 all rows show,
			// at flash 10 only rows 17 to 26.
			g.setClip(offX, offY + (27 - flash), 27, flash);
			overlay.setPosition(offX, offY);
			overlay.paint(g);
			// The clip is restored to the full battle screen so later drawing is not cut off.
			g.setClip(0, 0, BattleCanvas.screenWidth, BattleCanvas.screenHeight);
		}
		if (ownId == selectedId) {
			marker.setPosition(offX - 2, offY - 2);
			marker.paint(g);
		}
	}

	public static void tickFlash() {
		tick++;
		if (tick == 10000) {
			tick = 0;
		}
		if (flash > 0) {
			// flash drops on every second tick, so a flash started at 27 lasts 54 tickFlash calls.
			if (tick % 2 == 0) {
				flash--;
			}
		}
	}
}
