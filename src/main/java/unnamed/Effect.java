/*
 * Moves and draws one projectile on each render call. The sprite comes from Troop by type and is
 * shared, so each case sets transform, frame and position just before paint; getWidth and
 * getHeight report that same shared sprite's size. Position only changes when render runs, so
 * every speed is in pixels per render call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A moving projectile or effect drawn with shared sprites held by Troop; type picks the
 * sprite and path.
 */
public final class Effect {
    /**
     * World coordinates; the camera offset is subtracted only when the sprite is placed.
     */
    public int x;
    public int y;
    public int type;
    /**
     * Ticks since launch for the type 5 arc; it counts up on each render and is never reset.
     */
    private int moveTick = 0;
    public int startY;
    private boolean facingRight = true;
    public int damage;
    /**
     * Render count for the arcing types 1 and 6, driving their rise, level and fall phases; it
     * keeps growing, so from 15 on the effect falls without end.
     */
    public int frame = 0;
    private int counter = 0;
    /**
     * Horizontal step per render for type 5, which also sets how high and how long its arc is.
     */
    private int speed;

    public Effect(int x, int y, boolean facingRight, int damage, int type, int speed) {
        this.damage = damage;
        this.speed = speed;
        this.type = type;
        this.x = x;
        this.startY = y;
        this.facingRight = facingRight;
        this.y = this.startY;
    }

    public final void render(Graphics g, int camX, int camY) {
        // counter wraps at 10000, a multiple of 4, so the type 3 cycle counter % 4 carries on
        // smoothly: 9999 gives frame 3, then 0 gives frame 0.
        ++this.counter;
        if (this.counter == 10000) {
            this.counter = 0;
        }
        switch (this.type) {
            case 0:
                // Transform 2 is Sprite.TRANS_MIRROR, turning the arrow to face left while it
                // moves 5 px per render.
                if (this.facingRight) {
                    Troop.arrowSprite.setTransform(0);
                    this.x += 5;
                } else {
                    Troop.arrowSprite.setTransform(2);
                    this.x -= 5;
                }
                Troop.arrowSprite.setPosition(this.x - camX, this.y - camY);
                Troop.arrowSprite.paint(g);
                break;
            case 1:
                ++this.frame;
                if (this.facingRight) {
                    Troop.oldManSprite.setTransform(0);
                    // Frames 1 to 9 rise 2 px and move 4 px each, 18 px up in all. Frames 10 to 14
                    // stay level and cover 13+4+4+4+6 = 31 px. From 15 on the effect drops 2 px
                    // per render.
                    if (this.frame < 10) {
                        Troop.oldManSprite.setFrame(0);
                        this.x += 4;
                        this.y -= 2;
                    } else if (this.frame >= 10 && this.frame <= 14) {
                        Troop.oldManSprite.setFrame(1);
                        if (this.frame == 10) {
                            this.x += 13;
                        } else if (this.frame == 14) {
                            this.x += 6;
                        } else {
                            this.x += 4;
                        }
                    } else {
                        Troop.oldManSprite.setFrame(2);
                        this.x += 4;
                        this.y += 2;
                    }
                } else {
                    // Same arc as the right-facing branch, with every x step negated.
                    Troop.oldManSprite.setTransform(2);
                    if (this.frame < 10) {
                        Troop.oldManSprite.setFrame(0);
                        this.x -= 4;
                        this.y -= 2;
                    } else if (this.frame >= 10 && this.frame <= 14) {
                        Troop.oldManSprite.setFrame(1);
                        if (this.frame == 10) {
                            this.x -= 13;
                        } else if (this.frame == 14) {
                            this.x -= 6;
                        } else {
                            this.x -= 4;
                        }
                    } else {
                        Troop.oldManSprite.setFrame(2);
                        this.x -= 4;
                        this.y += 2;
                    }
                }
                Troop.oldManSprite.setPosition(this.x - camX, this.y - camY);
                Troop.oldManSprite.paint(g);
                break;
            case 2:
                if (this.facingRight) {
                    this.x += 5;
                } else {
                    this.x -= 5;
                }
                Troop.enemySprite.setPosition(this.x - camX, this.y - camY);
                Troop.enemySprite.paint(g);
                break;
            case 3:
                if (this.facingRight) {
                    this.x += 5;
                } else {
                    this.x -= 5;
                }
                // Cycles frames 0 to 3 from counter while travelling 5 px per render.
                Troop.spikeSprite.setFrame(this.counter % 4);
                Troop.spikeSprite.setPosition(this.x - camX, this.y - camY);
                Troop.spikeSprite.paint(g);
                break;
            case 4:
                // The blade never moves; render only flips it to match facing and draws it at its
                // fixed x and y.
                if (this.facingRight) {
                    Troop.bladeSprite.setTransform(0);
                } else {
                    Troop.bladeSprite.setTransform(2);
                }
                Troop.bladeSprite.setPosition(this.x - camX, this.y - camY);
                Troop.bladeSprite.paint(g);
                break;
            case 5:
                int speedX = this.speed;
                ++this.moveTick;
                // thrown along a parabola starting at startY
                if (this.facingRight) {
                    this.x += speedX;
                    // y = startY − speed·t + 4.5·t², truncated to int. With speed 18 it peaks 18
                    // px up at t = 2 and is back at startY at t = 4, while x moves 18 px per tick.
                    this.y = (int) (this.startY - speedX * this.moveTick + 4.5 * this.moveTick * this.moveTick);
                } else {
                    this.y = (int) (this.startY - speedX * this.moveTick + 4.5 * this.moveTick * this.moveTick);
                    this.x -= speedX;
                }
                Troop.stoneSprite.setPosition(this.x - camX, this.y - camY);
                Troop.stoneSprite.paint(g);
                break;
            case 6:
                // Same arc as type 1, drawn with the tent sprite.
                ++this.frame;
                if (this.facingRight) {
                    Troop.tentSprite.setTransform(0);
                    if (this.frame < 10) {
                        Troop.tentSprite.setFrame(0);
                        this.x += 4;
                        this.y -= 2;
                    } else if (this.frame >= 10 && this.frame <= 14) {
                        Troop.tentSprite.setFrame(1);
                        if (this.frame == 10) {
                            this.x += 13;
                        } else if (this.frame == 14) {
                            this.x += 6;
                        } else {
                            this.x += 4;
                        }
                    } else {
                        Troop.tentSprite.setFrame(2);
                        this.x += 4;
                        this.y += 2;
                    }
                } else {
                    Troop.tentSprite.setTransform(2);
                    if (this.frame < 10) {
                        Troop.tentSprite.setFrame(0);
                        this.x -= 4;
                        this.y -= 2;
                    } else if (this.frame >= 10 && this.frame <= 14) {
                        Troop.tentSprite.setFrame(1);
                        if (this.frame == 10) {
                            this.x -= 13;
                        } else if (this.frame == 14) {
                            this.x -= 6;
                        } else {
                            this.x -= 4;
                        }
                    } else {
                        Troop.tentSprite.setFrame(2);
                        this.x -= 4;
                        this.y += 2;
                    }
                }
                Troop.tentSprite.setPosition(this.x - camX, this.y - camY);
                Troop.tentSprite.paint(g);
        }

    }

    /**
     * Size of the shared sprite for this type, so an effect's box matches what render draws; an
     * unknown type gives 0.
     */
    public final int getWidth() {
        switch (this.type) {
            case 0:
                return Troop.arrowSprite.getWidth();
            case 1:
                return Troop.oldManSprite.getWidth();
            case 2:
                return Troop.enemySprite.getWidth();
            case 3:
                return Troop.spikeSprite.getWidth();
            case 4:
                return Troop.bladeSprite.getWidth();
            case 5:
                return Troop.stoneSprite.getWidth();
            case 6:
                return Troop.tentSprite.getWidth();
            default:
                return 0;
        }
    }

    /**
     * Height counterpart of getWidth, also 0 for an unknown type.
     */
    public final int getHeight() {
        switch (this.type) {
            case 0:
                return Troop.arrowSprite.getHeight();
            case 1:
                return Troop.oldManSprite.getHeight();
            case 2:
                return Troop.enemySprite.getHeight();
            case 3:
                return Troop.spikeSprite.getHeight();
            case 4:
                return Troop.bladeSprite.getHeight();
            case 5:
                return Troop.stoneSprite.getHeight();
            case 6:
                return Troop.tentSprite.getHeight();
            default:
                return 0;
        }
    }
}
