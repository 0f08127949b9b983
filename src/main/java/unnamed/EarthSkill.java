/*
 * Animates a falling skill effect. All instances share one sprite of 70x70 frames, which the first
 * constructor loads. In state 0, each render() call moves the effect 7 px down and 7 px sideways
 * (right when mirrored, left otherwise) and draws frame 0. Once the effect's bottom reaches
 * BattleCanvas.groundY it switches to state 1 and plays the burst frames. State 2 draws nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class EarthSkill {

	public int state=0;
	private int frame = 0;
	public int x, y;
	private boolean mirrored = false;

	public static Sprite skillSprite = null;

	public EarthSkill(int x, int y, boolean mirrored) {
		if (skillSprite == null) {
			try {
				skillSprite = new Sprite(Image.createImage("/battle/image/skill/CucDat.png"), 70, 70);
				// A top-centre reference pixel makes TRANS_MIRROR flip the sprite about its
				// horizontal centre.
				skillSprite.setRefPixelPosition(skillSprite.getWidth() / 2, 0);
			} catch (IOException io) {
				io.printStackTrace();
			}
		}
		this.mirrored = mirrored;
		this.x = x;
		this.y = y;
	}

	public final void render(Graphics g, int cx, int cy) {
		if (frame == 10000)
			frame = 0;
		switch(state){
		case 0:
			y+= 7;
			if(mirrored)
				x+=7;
			else x-= 7;
			break;
		}
		switch (this.state) {
		case 0:
			// activeAnimation
			skillSprite.setFrame(0);
			if (mirrored)
				skillSprite.setTransform(Sprite.TRANS_MIRROR);
			else
				skillSprite.setTransform(Sprite.TRANS_NONE);

			skillSprite.setPosition(x - cx, y - cy);
			skillSprite.paint(g);
			if(y+skillSprite.getHeight()>=BattleCanvas.groundY)
				state = 1;
			break;
		case 1:
			// burstAnimation
			frame++;
			// In state 1, frame runs from 1 to 5 and shows sprite frames 2 to 6. On the sixth call
			// it switches to state 2 and returns without drawing.
			if (frame >= 6) {
				frame = 0;
				this.state =2;
				return;
			}
			skillSprite.setFrame(frame + 1);
			if (mirrored)
				skillSprite.setTransform(Sprite.TRANS_MIRROR);
			else
				skillSprite.setTransform(Sprite.TRANS_NONE);
			skillSprite.setPosition(x - cx, y - cy);
			skillSprite.paint(g);

			break;
		}
	}

}
