/*
 * Draws a map marker from a 5x5 sprite shared by all markers. The first constructor loads the
 * sprite, releaseSprite() drops it, and the next constructor reloads it. The state chooses the
 * look: 0 draws frame 1 steadily, 1 blinks frame 1, 2 draws frame 0, and any other state draws
 * nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MapMarker {

	public int state = 2;
	private int x, y;
	private int tick = 0;

	private static Sprite markerSprite = null;

	static void releaseSprite() {
		markerSprite = null;
		Runtime.getRuntime().gc();
	}

	public MapMarker(int x, int y, int state) {
		if (markerSprite == null) {
			try {
				markerSprite = new Sprite(Image
						.createImage("/bigmap/image/diemnho.png"), 5, 5);
			} catch (IOException io) {
				io.printStackTrace();
			}

		}
		this.state = state;
		this.x = x;
		this.y = y;
	}

	public final void render(Graphics g, int cx, int cy) {
		tick++;
		if (tick == 10000)
			tick = 0;
		switch (state) {
		case 0:
			break;
		case 1:
			// Blinks by drawing only on 3 ticks out of every 10 (tick mod 10 equal to 0, 1 or 2)
			// and returning early otherwise.
			if (tick % 10 < 3)
				break;
			return;
		case 2:
			markerSprite.setFrame(0);
			markerSprite.setPosition(x - cx, y - cy);
			markerSprite.paint(g);
			return;
		default:
			return;
		}
		markerSprite.setFrame(1);
		markerSprite.setPosition(x - cx, y - cy);
		markerSprite.paint(g);
	}
}
