/*
 * Draws an animated tree from a sprite of 70x85 frames shared by all trees. The first constructor
 * loads the sprite and creates the shared Random. Every third render() advances frame through the
 * 4-step sequence 0, 1, 2, 1, and the tree is drawn at its world position minus the camera.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Tree {

	private int frame = 0;
	private int x, y;
	private int tick = 0;

	public static Sprite treeSprite = null;
	public static Random random;

	public Tree(int x, int y) {
		if (treeSprite == null) {
			try {
				treeSprite = new Sprite(Image
						.createImage("/battle/image/winmap/cay.png"), 70, 85);
				int[] frameSeq = { 0, 1, 2, 1 };
				treeSprite.setFrameSequence(frameSeq);
				random = new Random();
				frame = random.nextInt(3);
			} catch (IOException io) {
				io.printStackTrace();
			}
		}
		this.x = x;
		this.y = y;
	}

	public final void render(Graphics g, int cx, int cy, int yOffset) {
		tick++;
		if (tick % 3 == 0)
			frame++;
		// frame indexes the frame sequence, not the image, so it must stay within 0 to 3.
		if (frame > 3)

			frame = 0;
		// yOffset is an extra vertical offset on top of the camera position.
		treeSprite.setPosition(x - cx, y - cy + yOffset);
		treeSprite.setFrame(frame);
		treeSprite.paint(g);
	}

}
