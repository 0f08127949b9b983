/*
 * A wheat plot that ripens on its own and shows a floating reward when harvested. Each draw call
 * counts toward the next growth step, paints the frame for the current stage and, while a harvest
 * label is active, draws the label. show is the harvest: it adds to the score, starts the label
 * and sets stage 0, which draw never advances.
 */
package unnamed;

import hello.PixelFont;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class WheatPlot {
	private static Sprite sprite = null;
	private int amount = 0;
	/**
	 * Label age in draw calls; -1 means no label is showing.
	 */
	private int age = -1;
	public int x, y;
	public int stage;
	private int tick;

	private VillageCanvas game;

	public WheatPlot(int oX, int oY, int mode, VillageCanvas game) {
		tick = 0;
		if (sprite == null) {
			try {
				sprite = new Sprite(Image.createImage("/luamach.png"), 32, 32);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.game = game;
		x = oX;
		y = oY;
		stage = mode;
	}

	public final void draw(Graphics g, int offX, int offY) {
		tick++;
		// Every 700 draws the stage advances 1→2→4→5→6, so a plot at stage 1 reaches 6 after 2800
		// draws. Stages 0, 3 and 6 do not advance.
		if (tick % 700 == 0) {
			tick = 0;
			switch (stage) {
			case 1:
				stage = 2;
				break;
			case 2:
				stage = 4;
				break;
			case 4:
				stage = 5;
				break;
			case 5:
				stage = 6;
				break;
			}
		}
		// Stage 3 has no case here, so a plot in that stage draws nothing.
		switch (stage) {
		case 0:
			sprite.setFrame(0);
			sprite.setPosition(x - offX, y - offY);
			sprite.paint(g);
			break;
		case 1:
			sprite.setFrame(1);
			sprite.setPosition(x - offX, y - offY);
			sprite.paint(g);
			break;
		case 2:
			sprite.setFrame(2);
			sprite.setPosition(x - offX, y - offY);
			sprite.paint(g);
			break;
		case 4:
			sprite.setFrame(3);
			sprite.setPosition(x - offX, y - offY);
			sprite.paint(g);
			break;
		case 5:
			sprite.setFrame(4);
			sprite.setPosition(x - offX, y - offY);
			sprite.paint(g);
			break;
		case 6:
			sprite.setFrame(5);
			sprite.setPosition(x - offX, y - offY);
			sprite.paint(g);
			break;
		}
		if (age >= 0) {
			age++;
			byte[] text = PixelFont.encodeText("+" + String.valueOf(amount));
			int alpha = 255;
			// Alpha falls by 6 and the label rises 3 px per draw: at age 20 alpha is 135 and the
			// label is 60 px up, and then the label ends.
			alpha = 255 - (age * 6);
			int color = 0xFFFF0000;
			color =  alpha << 24 | color; 
			PixelFont.drawText(g, x - offX, y - (age * 3) - offY, text, alpha << 24, color, 0, text.length);
			if (age == 20) {
				age = -1;
			}
		}
	}

	/**
	 * player true pays 60 and false pays 30. The amount is added to score and shown by the label.
	 */
	public final void show(boolean player) {
		age = 0;
		if (player) {
			VillageCanvas.score = VillageCanvas.score + 60;
			amount = 60;
		} else {
			VillageCanvas.score = VillageCanvas.score + 30;
			amount = 30;
		}
		stage = 0;
	}

	/**
	 * Later draws on any plot throw until a new WheatPlot reloads the sheet.
	 */
	public static void releaseSprite() {
		sprite = null;
		Runtime.getRuntime().gc();
	}
}
