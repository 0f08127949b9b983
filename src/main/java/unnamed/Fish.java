/*
 * Draws a fish from one shared sprite and can hide it for a while. paint steps a 13-entry frame
 * cycle and adds that entry's x offset. While mode is 1 it counts timer up until a multiple of
 * 19000 returns the fish to mode 0, the only mode that draws.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Fish extends Position {
    /**
     * All zeros, so x never changes. frameIndex also picks the sprite frame, so the 19×54 strip
     * must hold at least 13 frames.
     */
    private int[] frameDeltas = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public int frameIndex = 0;
    public int timer = 0;
    public int opacity = 100;
    public int mode = 0;
    private static Sprite fishSprite = null;

    public Fish(int posX, int posY, int index, int mode, int timer) {
        if (fishSprite == null) {
            try {
                // Loaded once for all instances; it is null again after releaseFishSprite, and the
                // next construction reloads it.
                fishSprite = new Sprite(Image.createImage("/ca.png"), 19, 54);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.mode = mode;
        this.timer = timer;
        this.frameIndex = index;
        this.x = posX;
        this.y = posY;
    }

    public final void paint(Graphics g, int camX, int camY) {
        ++this.frameIndex;
        if (this.frameIndex >= this.frameDeltas.length) {
            this.frameIndex = 0;
        }

        this.x = this.x + this.frameDeltas[this.frameIndex];
        if (this.mode == 1) {
            ++this.timer;
            if (this.timer % 19000 == 0) {
                this.timer = 0;
                this.mode = 0;
                this.opacity = 100;
            }
        }

        if (this.mode == 0) {
            fishSprite.setFrame(this.frameIndex);
            fishSprite.setPosition(this.x - camX, this.y - camY);
            fishSprite.paint(g);
        }

    }

    /**
     * Reads the shared sprite, so a Fish must have been built since the last releaseFishSprite, or
     * this throws a NullPointerException.
     */
    public static int getFishHeight() {
        return fishSprite.getHeight();
    }

    public static int getFishWidth() {
        return fishSprite.getWidth();
    }

    public static void releaseFishSprite() {
        fishSprite = null;
        Runtime.getRuntime().gc();
    }
}
