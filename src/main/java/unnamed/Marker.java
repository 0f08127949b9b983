/*
 * Draws a point on the big map from a shared 20×21 sheet in one of three modes: 0 shows frame 1
 * steadily, 1 shows frame 1 blinking, and 2 shows frame 0. The sheet is static, loaded by the
 * first constructor and dropped by releaseSprite.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Marker {
	private int posX, posY;
	public int mode;
	private int frameTick;
	private static Sprite sprite;
	
	/**
	 * After this, draw on any Marker throws until a new Marker reloads the sheet.
	 */
	static void releaseSprite() {
        sprite = null;
        Runtime.getRuntime().gc();
    }

	public Marker(int x, int y, int initialMode) {
		mode = 2;
		frameTick = 0;
		if (sprite == null) {
			try {
				sprite = new Sprite(Image.createImage("/bigmap/image/diemto.png"), 20, 21);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		posX = x;
		mode = initialMode;
		posY = y;
	}

	public final void draw(Graphics g, int offX, int offY) {
		frameTick++;
		// 10000 is a multiple of 10, so the wrap does not break the blink cycle.
		if (frameTick == 10000) {
			frameTick = 0;
		}
		// Any mode other than 0, 1 or 2 draws nothing.
		switch (mode) {
		case 0:
			sprite.setFrame(1);
			sprite.setPosition(posX - offX, posY - offY);
			sprite.paint(g);
			break;
		case 1:
			// blinking: visible for 3 of every 10 ticks
			if ((frameTick % 10) >= 3) {
				return;
			}

			sprite.setFrame(1);
			sprite.setPosition(posX - offX, posY - offY);
			sprite.paint(g);
			break;
		case 2:
			sprite.setFrame(0);
			sprite.setPosition(posX - offX, posY - offY);
			sprite.paint(g);
			break;
		}
	}
}
