/*
 * Animates a water wave that travels sideways, using one 200x127 sprite sheet that every instance
 * shares, loaded by the first constructor. Each draw call moves the wave 3 px in its direction,
 * paints it and advances tick. After 21 calls, state becomes 2 and draw paints nothing more.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class WaterSkill
{
    private int x;
    private int y;
    public int state = 0;
    public int tick = 0;
    public static Sprite waterSprite;
    private boolean movingRight = true;

    public WaterSkill(final int x, final int y, final boolean movingRight) {
        this.movingRight = movingRight;
        if (WaterSkill.waterSprite == null) {
            try {
                (WaterSkill.waterSprite = new Sprite(Image.createImage("/battle/image/skill/Nuoc.png"), 200, 127)).setRefPixelPosition(WaterSkill.waterSprite.getWidth() / 2, 0);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        this.x = x;
        this.y = y;
    }

    public final void draw(final Graphics graphics, final int cameraX, final int cameraY) {
        if (this.tick == 10000) {
            this.tick = 0;
        }
        switch (this.state) {
            case 0: {
                // Unlike the fire skill, right-moving water uses the unmirrored art, and transform
                // 2 mirrors it for leftward movement.
                if (this.movingRight) {
                    WaterSkill.waterSprite.setTransform(0);
                    this.x += 3;
                }
                else {
                    WaterSkill.waterSprite.setTransform(2);
                    this.x -= 3;
                }
                // Each of frames 0 to 6 shows for 3 calls; tick 20, for example, gives frame 6.
                WaterSkill.waterSprite.setFrame(this.tick / 3);
                WaterSkill.waterSprite.setPosition(this.x - cameraX, this.y - cameraY);
                WaterSkill.waterSprite.paint(graphics);
                ++this.tick;
                if (this.tick >= 21) {
                    this.tick = 0;
                    this.state = 2;
                    return;
                }
                break;
            }
        }
    }
}
