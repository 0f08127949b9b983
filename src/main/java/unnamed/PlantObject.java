/*
 * Represents a growable tree or mushroom on the map as a GameObject. The first constructor loads
 * the sprite sheets and a shadow image into static fields shared by all instances, and
 * releaseSprites drops them so that the next constructor loads them again. update is called once
 * per tick to advance animTick and move frame forward, and draw paints the current frame relative
 * to the camera. hitTest, harvest and the hp accessors let other code select a plant, take its
 * yield and read or change hp, which is reset to a per-type value at construction and when a tree
 * finishes growing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Types 0-2 grow through frames 0..3. Types 3-5 switch from frame 0 to frame 1 and can be
 * collected through harvest.
 */
public final class PlantObject extends GameObject
{
    /**
     * Indexed by type; only slots 0 to 5 are loaded.
     */
    private static Sprite[] sprites = null;
    /**
     * Drawn only under trees that have grown past frame 0.
     */
    private static Sprite shadowSprite = null;
    public int type;
    private int animTick;
    /**
     * Current frame, which both growth and harvest read.
     */
    public int frame;
    /**
     * Starting value comes from initHp: 50 for type 0, 100 for types 1 and 2, and 40, 60 and 40
     * for types 3 to 5; any other type leaves it unchanged.
     */
    private int hp;

    public PlantObject(final int posX, final int posY, final int frame, final int type) {
        if (PlantObject.sprites == null) {
            PlantObject.sprites = new Sprite[7];
            try {
            	PlantObject.sprites[0] = new Sprite(Image.createImage("/cay1.png"), 64, 79);
            	PlantObject.sprites[1] = new Sprite(Image.createImage("/cay2.png"), 64, 86);
            	PlantObject.sprites[2] = new Sprite(Image.createImage("/cay3.png"), 77, 89);
            	PlantObject.sprites[3] = new Sprite(Image.createImage("/nam.png"), 47, 47);
            	PlantObject.sprites[4] = new Sprite(Image.createImage("/nam2.png"), 47, 47);
            	PlantObject.sprites[5] = new Sprite(Image.createImage("/nam3.png"), 47, 41);
            	PlantObject.shadowSprite = new Sprite(Image.createImage("/bongcay.png"));
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        this.animTick = 0;
        this.frame = 0;
        this.posX = posX;
        this.posY = posY;
        this.type = type;
        // The passed frame overrides the 0 set above, so a plant can be restored at any growth
        // stage.
        this.frame = frame;
        this.initHp();
    }

    @Override
    public final void update() {
        // After this step animTick holds 1..9999 and reads 0 only on the call that wraps it.
        ++this.animTick;
        if (this.animTick == 10000) {
            this.animTick = 0;
        }
        if (this.type == 3 || this.type == 4 || this.type == 5) {
            if (this.type == 3) {
                if (this.animTick % 18000 == 0 && this.frame == 0) {
                    this.frame = 1;
                }
            }
            else if (this.type == 4) {
                if (this.animTick % 24000 == 0 && this.frame == 0) {
                    this.frame = 1;
                }
            }
            else if (this.type == 5 && this.animTick % 18000 == 0 && this.frame == 0) {
                this.frame = 1;
            }
            return;
        }
        switch (this.type) {
            case 0: {
                // This is true only on the wrapping call, so each growth step takes 10000 updates
                // and going from frame 0 to 3 takes 30000. Reaching frame 3 refills hp, and frame
                // 3 is final.
                if (this.animTick % 10000 == 0) {
                    if (this.frame == 0) {
                        this.frame = 1;
                    }
                    else if (this.frame == 1) {
                        this.frame = 2;
                    }
                    else if (this.frame == 2) {
                        this.frame = 3;
                        this.initHp();
                    }
                    return;
                }
                break;
            }
            case 1: {
                if (this.animTick % 10000 == 0) {
                    if (this.frame == 0) {
                        this.frame = 1;
                    }
                    else if (this.frame == 1) {
                        this.frame = 2;
                    }
                    else if (this.frame == 2) {
                        this.frame = 3;
                        this.initHp();
                    }
                    return;
                }
                break;
            }
            case 2: {
                if (this.animTick % 10000 == 0) {
                    if (this.frame == 0) {
                        this.frame = 1;
                    }
                    else if (this.frame == 1) {
                        this.frame = 2;
                    }
                    else if (this.frame == 2) {
                        this.frame = 3;
                        this.initHp();
                    }
                    return;
                }
                break;
            }
        }
    }

    public final boolean hitTest(final int x, final int y) {
        final int left = this.posX;
        // The hit box is 45 px wide and 32 px tall, anchored at the plant's base.
        final int top = this.posY + this.getSpriteHeight() - 32;
        // Both bounds are inclusive: with posX 100, any x from 100 to 145 hits.
        return x >= left && x - left <= 45 && y >= top && y - top <= 32;
    }

    private void initHp() {
        switch (this.type) {
            case 0: {
                this.hp = 50;
                break;
            }
            case 1: {
                this.hp = 100;
                break;
            }
            case 2: {
                this.hp = 100;
                break;
            }
            case 3: {
                this.hp = 40;
                break;
            }
            case 4: {
                this.hp = 60;
                break;
            }
            case 5: {
                this.hp = 40;
                break;
            }
        }
    }

    public final int getHp() {
        return this.hp;
    }

    public final void setHp(final int hp) {
        this.hp = hp;
    }

    public final void draw(final Graphics graphics, final int cameraX, final int cameraY) {
        // The shadow is centred 25 px left of the sprite's middle and placed 10 px above its base.
        if (this.type != 3 && this.type != 4 && this.type != 5 && this.frame != 0) {
            PlantObject.shadowSprite.setPosition(this.posX - cameraX + this.getSpriteWidth() / 2 - 25, this.posY - cameraY + this.getSpriteHeight() - 10);
            PlantObject.shadowSprite.paint(graphics);
        }
        // type must be 0 to 5, or the sprite slot is null.
        PlantObject.sprites[this.type].setFrame(this.frame);
        PlantObject.sprites[this.type].setPosition(this.posX - cameraX, this.posY - cameraY);
        PlantObject.sprites[this.type].paint(graphics);
    }

    public final int getSpriteHeight() {
        return PlantObject.sprites[this.type].getHeight();
    }

    public final int getSpriteWidth() {
        return PlantObject.sprites[this.type].getWidth();
    }

    /**
     * Pays out only for a mushroom at frame 1: 40 for types 3 and 5 and 60 for type 4, otherwise
     * 0. It restarts animTick but leaves frame as it is.
     */
    public final int harvest() {
        if (this.frame == 1) {
            switch (this.type) {
                case 3: {
                    this.animTick = 0;
                    return 40;
                }
                case 4: {
                    this.animTick = 0;
                    return 60;
                }
                case 5: {
                    this.animTick = 0;
                    return 40;
                }
            }
        }
        return 0;
    }

    /**
     * Later draw and size calls need a new constructor call to reload the sheets first.
     */
    public static void releaseSprites() {
        PlantObject.sprites = null;
        PlantObject.shadowSprite = null;
        System.gc();
    }
}
