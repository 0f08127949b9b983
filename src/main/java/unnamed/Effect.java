package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A moving projectile or effect drawn with shared sprites held by Troop; type picks the
 * sprite and path.
 */
public final class Effect {
    public int x;
    public int y;
    public int type;
    private int moveTick = 0;
    public int startY;
    private boolean facingRight = true;
    public int damage;
    public int frame = 0;
    private int counter = 0;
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
        ++this.counter;
        // The counter wraps at 10000, a multiple of 4, so the sickle frame cycle stays even.
        if (this.counter == 10000) {
            this.counter = 0;
        }
        switch (this.type) {
            case 0:
                // Arrows fly straight at 5 pixels per frame, mirrored when facing left.
                if (this.facingRight) {
                    Troop.arrowSprite.setTransform(Sprite.TRANS_NONE);
                    this.x += 5;
                } else {
                    Troop.arrowSprite.setTransform(Sprite.TRANS_MIRROR);
                    this.x -= 5;
                }
                Troop.arrowSprite.setPosition(this.x - camX, this.y - camY);
                Troop.arrowSprite.paint(g);
                break;
            case 1:
                // A three-phase hop: rising 10 frames, a forward jump over frames 10 to 14
                // (13+4+4+4+6 = 31 pixels), then falling without end; frame is never reset.
                ++this.frame;
                if (this.facingRight) {
                    Troop.javelinSprite.setTransform(Sprite.TRANS_NONE);
                    if (this.frame < 10) {
                        Troop.javelinSprite.setFrame(0);
                        this.x += 4;
                        this.y -= 2;
                    } else if (this.frame >= 10 && this.frame <= 14) {
                        Troop.javelinSprite.setFrame(1);
                        if (this.frame == 10) {
                            this.x += 13;
                        } else if (this.frame == 14) {
                            this.x += 6;
                        } else {
                            this.x += 4;
                        }
                    } else {
                        Troop.javelinSprite.setFrame(2);
                        this.x += 4;
                        this.y += 2;
                    }
                } else {
                    Troop.javelinSprite.setTransform(Sprite.TRANS_MIRROR);
                    if (this.frame < 10) {
                        Troop.javelinSprite.setFrame(0);
                        this.x -= 4;
                        this.y -= 2;
                    } else if (this.frame >= 10 && this.frame <= 14) {
                        Troop.javelinSprite.setFrame(1);
                        if (this.frame == 10) {
                            this.x -= 13;
                        } else if (this.frame == 14) {
                            this.x -= 6;
                        } else {
                            this.x -= 4;
                        }
                    } else {
                        Troop.javelinSprite.setFrame(2);
                        this.x -= 4;
                        this.y += 2;
                    }
                }
                Troop.javelinSprite.setPosition(this.x - camX, this.y - camY);
                Troop.javelinSprite.paint(g);
                break;
            case 2:
                if (this.facingRight) {
                    this.x += 5;
                } else {
                    this.x -= 5;
                }
                Troop.rockSprite.setPosition(this.x - camX, this.y - camY);
                Troop.rockSprite.paint(g);
                break;
            case 3:
                if (this.facingRight) {
                    this.x += 5;
                } else {
                    this.x -= 5;
                }
                // Sickle animation assumes at least four frames in sickleSprite.
                Troop.sickleSprite.setFrame(this.counter % 4);
                Troop.sickleSprite.setPosition(this.x - camX, this.y - camY);
                Troop.sickleSprite.paint(g);
                break;
            case 4:
                if (this.facingRight) {
                    Troop.lightningSprite.setTransform(Sprite.TRANS_NONE);
                } else {
                    Troop.lightningSprite.setTransform(Sprite.TRANS_MIRROR);
                }
                Troop.lightningSprite.setPosition(this.x - camX, this.y - camY);
                Troop.lightningSprite.paint(g);
                break;
            case 5:
                // Projectile arc: y = startY - speed*t + 4.5*t². With speed 18 the stone rises
                // until t = 2 and is back at startY at t = 4.
                ++this.moveTick;
                // thrown along a parabola starting at startY
                if (this.facingRight) {
                    this.x += this.speed;
                    // y is computed from startY, not added to, so rounding errors do not build up.
                    this.y = (int) (this.startY - this.speed * this.moveTick + 4.5 * this.moveTick * this.moveTick);
                } else {
                    this.y = (int) (this.startY - this.speed * this.moveTick + 4.5 * this.moveTick * this.moveTick);
                    this.x -= this.speed;
                }
                Troop.stoneSprite.setPosition(this.x - camX, this.y - camY);
                Troop.stoneSprite.paint(g);
                break;
            // Same hop path as type 1, drawn with a different sprite.
            case 6:
                ++this.frame;
                if (this.facingRight) {
                    Troop.bigArrowSprite.setTransform(Sprite.TRANS_NONE);
                    if (this.frame < 10) {
                        Troop.bigArrowSprite.setFrame(0);
                        this.x += 4;
                        this.y -= 2;
                    } else if (this.frame >= 10 && this.frame <= 14) {
                        Troop.bigArrowSprite.setFrame(1);
                        if (this.frame == 10) {
                            this.x += 13;
                        } else if (this.frame == 14) {
                            this.x += 6;
                        } else {
                            this.x += 4;
                        }
                    } else {
                        Troop.bigArrowSprite.setFrame(2);
                        this.x += 4;
                        this.y += 2;
                    }
                } else {
                    Troop.bigArrowSprite.setTransform(Sprite.TRANS_MIRROR);
                    if (this.frame < 10) {
                        Troop.bigArrowSprite.setFrame(0);
                        this.x -= 4;
                        this.y -= 2;
                    } else if (this.frame >= 10 && this.frame <= 14) {
                        Troop.bigArrowSprite.setFrame(1);
                        if (this.frame == 10) {
                            this.x -= 13;
                        } else if (this.frame == 14) {
                            this.x -= 6;
                        } else {
                            this.x -= 4;
                        }
                    } else {
                        Troop.bigArrowSprite.setFrame(2);
                        this.x -= 4;
                        this.y += 2;
                    }
                }
                Troop.bigArrowSprite.setPosition(this.x - camX, this.y - camY);
                Troop.bigArrowSprite.paint(g);
        }

    }

    /**
     * Unknown types report zero size.
     */
    public final int getWidth() {
        switch (this.type) {
            case 0:
                return Troop.arrowSprite.getWidth();
            case 1:
                return Troop.javelinSprite.getWidth();
            case 2:
                return Troop.rockSprite.getWidth();
            case 3:
                return Troop.sickleSprite.getWidth();
            case 4:
                return Troop.lightningSprite.getWidth();
            case 5:
                return Troop.stoneSprite.getWidth();
            case 6:
                return Troop.bigArrowSprite.getWidth();
            default:
                return 0;
        }
    }

    public final int getHeight() {
        switch (this.type) {
            case 0:
                return Troop.arrowSprite.getHeight();
            case 1:
                return Troop.javelinSprite.getHeight();
            case 2:
                return Troop.rockSprite.getHeight();
            case 3:
                return Troop.sickleSprite.getHeight();
            case 4:
                return Troop.lightningSprite.getHeight();
            case 5:
                return Troop.stoneSprite.getHeight();
            case 6:
                return Troop.bigArrowSprite.getHeight();
            default:
                return 0;
        }
    }
}
