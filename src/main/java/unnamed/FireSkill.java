/*
 * Animates a fire projectile that drops straight down, hits the ground and bursts. It uses one
 * 80x96 sprite sheet that every instance shares, loaded by the first constructor. Each draw call
 * both advances and paints: state 0 moves down 7 px and loops frames 0 to 3 until the sprite's
 * bottom reaches BattleCanvas.groundY, state 1 plays the burst once, and state 2 draws nothing.
 * Direction only picks whether the art is mirrored; x never changes.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FireSkill
{
    /**
     * Loaded once for all instances; if loading fails it stays null.
     */
    public static Sprite fireSprite;
    public int x;
    public int y;
    /**
     * 0 falling, 1 bursting, 2 finished, after which draw no longer paints.
     */
    public int state = 0;
    private int tick = 0;
    private boolean movingRight = false;

    public FireSkill(final int x, final int y, final boolean movingRight) {
        if (FireSkill.fireSprite == null) {
            try {
                (FireSkill.fireSprite = new Sprite(Image.createImage("/battle/image/skill/Lua.png"), 80, 96)).setRefPixelPosition(FireSkill.fireSprite.getWidth() / 2, 0);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        this.movingRight = movingRight;
        this.x = x;
        this.y = y;
    }

    public final void draw(final Graphics graphics, final int cameraX, final int cameraY) {
        if (this.tick == 10000) {
            this.tick = 0;
        }
        switch (this.state) {
            case 0: {
                // Position moves before painting, so the first frame appears 7 px below the
                // starting y.
                this.y += 7;
                break;
            }
        }
        switch (this.state) {
            case 0: {
                ++this.tick;
                if (this.tick >= 4) {
                    this.tick = 0;
                }
                FireSkill.fireSprite.setFrame(this.tick);
                if (!this.movingRight) {
                    FireSkill.fireSprite.setTransform(0);
                }
                else {
                    // Transform 2 is Sprite.TRANS_MIRROR, which flips the art horizontally for
                    // right-moving fire.
                    FireSkill.fireSprite.setTransform(2);
                }
                FireSkill.fireSprite.setPosition(this.x - cameraX, this.y - cameraY);
                FireSkill.fireSprite.paint(graphics);
                // Checked after painting, so the frame that touches the ground is still drawn;
                // with groundY 200 and a height of 96, the fall ends once y reaches 104.
                if (this.y + FireSkill.fireSprite.getHeight() >= BattleCanvas.groundY) {
                    this.tick = -1;
                    this.state = 1;
                    return;
                }
                break;
            }
            case 1: {
                // tick starts again at -1 on impact, so the impact frames run 4 to 10.
                ++this.tick;
                if (this.tick >= 7) {
                    this.tick = 0;
                    this.state = 2;
                    return;
                }
                FireSkill.fireSprite.setFrame(this.tick + 4);
                if (!this.movingRight) {
                    FireSkill.fireSprite.setTransform(0);
                }
                else {
                    FireSkill.fireSprite.setTransform(2);
                }
                FireSkill.fireSprite.setPosition(this.x - cameraX, this.y - cameraY);
                FireSkill.fireSprite.paint(graphics);
                break;
            }
        }
    }
}
