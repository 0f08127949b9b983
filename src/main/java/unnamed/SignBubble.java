/*
 * Draws a sign board with a line of text centered on it. The board image is static and loaded by
 * the first instance. The text is encoded once in the constructor, and draw shifts the sign only
 * vertically, by offY.
 */
package unnamed;

import hello.PixelFont;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SignBubble {
	private int x, y;
	private static Sprite background;
	private byte[] text;

	public SignBubble(int startX, int startY, String displayText) {
		x = startX;
		y = startY;
		if (background == null) {
			try {
				background = new Sprite(Image.createImage("/stage1/build/image/biennha.png"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		text = new byte[displayText.length()];
		text = PixelFont.encodeText(displayText);
	}

	public final void draw(Graphics g, int offY) {
		background.setPosition(x, y - offY);
		background.paint(g);
		try {
			// The text is centered on the board's middle column at its top edge, in black; an
			// exception here is printed and the frame goes on.
			PixelFont.drawCenteredText(g, x + (background.getWidth() / 2), y - offY, text, 0, 0xFF000000, 0,text.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
