package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A moving projectile or effect drawn with shared sprites held by BattleUnit2; type picks the
 * sprite and path.
 */
public final class Effect {
    public int x;
    public int y;
    public int type;
    private int moveTick = 0;
    public int startY;
    private boolean facingRight = true;
    public int duration;
    public int frame = 0;
    private int counter = 0;
    private int speed;

    public Effect(int x, int y, boolean facingRight, int duration, int type, int speed) {
        this.duration = duration;
        this.speed = speed;
        this.type = type;
        this.x = x;
        this.startY = y;
        this.facingRight = facingRight;
        this.y = this.startY;
    }

    public final void render(Graphics g, int camX, int camY) {
        ++this.counter;
        // The counter wraps at 10000, a multiple of 4, so the spike frame cycle stays even.
        if (this.counter == 10000) {
            this.counter = 0;
        }
        switch (this.type) {
            case 0:
                // Arrows fly straight at 5 pixels per frame, mirrored when facing left.
                if (this.facingRight) {
                    BattleUnit2.arrowSprite.setTransform(0);
                    this.x += 5;
                } else {
                    BattleUnit2.arrowSprite.setTransform(2);
                    this.x -= 5;
                }
                BattleUnit2.arrowSprite.setPosition(this.x - camX, this.y - camY);
                BattleUnit2.arrowSprite.paint(g);
                break;
            case 1:
                // A three-phase hop: rising 10 frames, a forward jump over frames 10 to 14
                // (13+4+4+4+6 = 31 pixels), then falling without end; frame is never reset.
                ++this.frame;
                if (this.facingRight) {
                    BattleUnit2.oldManSprite.setTransform(0);
                    if (this.frame < 10) {
                        BattleUnit2.oldManSprite.setFrame(0);
                        this.x += 4;
                        this.y -= 2;
                    } else if (this.frame >= 10 && this.frame <= 14) {
                        BattleUnit2.oldManSprite.setFrame(1);
                        if (this.frame == 10) {
                            this.x += 13;
                        } else if (this.frame == 14) {
                            this.x += 6;
                        } else {
                            this.x += 4;
                        }
                    } else {
                        BattleUnit2.oldManSprite.setFrame(2);
                        this.x += 4;
                        this.y += 2;
                    }
                } else {
                    BattleUnit2.oldManSprite.setTransform(2);
                    if (this.frame < 10) {
                        BattleUnit2.oldManSprite.setFrame(0);
                        this.x -= 4;
                        this.y -= 2;
                    } else if (this.frame >= 10 && this.frame <= 14) {
                        BattleUnit2.oldManSprite.setFrame(1);
                        if (this.frame == 10) {
                            this.x -= 13;
                        } else if (this.frame == 14) {
                            this.x -= 6;
                        } else {
                            this.x -= 4;
                        }
                    } else {
                        BattleUnit2.oldManSprite.setFrame(2);
                        this.x -= 4;
                        this.y += 2;
                    }
                }
                BattleUnit2.oldManSprite.setPosition(this.x - camX, this.y - camY);
                BattleUnit2.oldManSprite.paint(g);
                break;
            case 2:
                if (this.facingRight) {
                    this.x += 5;
                } else {
                    this.x -= 5;
                }
                BattleUnit2.enemySprite.setPosition(this.x - camX, this.y - camY);
                BattleUnit2.enemySprite.paint(g);
                break;
            case 3:
                if (this.facingRight) {
                    this.x += 5;
                } else {
                    this.x -= 5;
                }
                // Spike animation assumes at least four frames in spikeSprite.
                BattleUnit2.spikeSprite.setFrame(this.counter % 4);
                BattleUnit2.spikeSprite.setPosition(this.x - camX, this.y - camY);
                BattleUnit2.spikeSprite.paint(g);
                break;
            case 4:
                if (this.facingRight) {
                    BattleUnit2.bladeSprite.setTransform(0);
                } else {
                    BattleUnit2.bladeSprite.setTransform(2);
                }
                BattleUnit2.bladeSprite.setPosition(this.x - camX, this.y - camY);
                BattleUnit2.bladeSprite.paint(g);
                break;
            case 5:
                // Projectile arc: y = startY - speed*t + 4.5*t². With speed 18 the stone rises
                // until t = 2 and is back at startY at t = 4.
                int speedX = this.speed;
                ++this.moveTick;
                // thrown along a parabola starting at startY
                if (this.facingRight) {
                    this.x += speedX;
                    // y is computed from startY, not added to, so rounding errors do not build up.
                    this.y = (int) (this.startY - speedX * this.moveTick + 4.5 * this.moveTick * this.moveTick);
                } else {
                    this.y = (int) (this.startY - speedX * this.moveTick + 4.5 * this.moveTick * this.moveTick);
                    this.x -= speedX;
                }
                BattleUnit2.stoneSprite.setPosition(this.x - camX, this.y - camY);
                BattleUnit2.stoneSprite.paint(g);
                break;
            // Same hop path as type 1, drawn with a different sprite.
            case 6:
                ++this.frame;
                if (this.facingRight) {
                    BattleUnit2.tentSprite.setTransform(0);
                    if (this.frame < 10) {
                        BattleUnit2.tentSprite.setFrame(0);
                        this.x += 4;
                        this.y -= 2;
                    } else if (this.frame >= 10 && this.frame <= 14) {
                        BattleUnit2.tentSprite.setFrame(1);
                        if (this.frame == 10) {
                            this.x += 13;
                        } else if (this.frame == 14) {
                            this.x += 6;
                        } else {
                            this.x += 4;
                        }
                    } else {
                        BattleUnit2.tentSprite.setFrame(2);
                        this.x += 4;
                        this.y += 2;
                    }
                } else {
                    BattleUnit2.tentSprite.setTransform(2);
                    if (this.frame < 10) {
                        BattleUnit2.tentSprite.setFrame(0);
                        this.x -= 4;
                        this.y -= 2;
                    } else if (this.frame >= 10 && this.frame <= 14) {
                        BattleUnit2.tentSprite.setFrame(1);
                        if (this.frame == 10) {
                            this.x -= 13;
                        } else if (this.frame == 14) {
                            this.x -= 6;
                        } else {
                            this.x -= 4;
                        }
                    } else {
                        BattleUnit2.tentSprite.setFrame(2);
                        this.x -= 4;
                        this.y += 2;
                    }
                }
                BattleUnit2.tentSprite.setPosition(this.x - camX, this.y - camY);
                BattleUnit2.tentSprite.paint(g);
        }

    }

    /**
     * Unknown types report zero size.
     */
    public final int getWidth() {
        switch (this.type) {
            case 0:
                return BattleUnit2.arrowSprite.getWidth();
            case 1:
                return BattleUnit2.oldManSprite.getWidth();
            case 2:
                return BattleUnit2.enemySprite.getWidth();
            case 3:
                return BattleUnit2.spikeSprite.getWidth();
            case 4:
                return BattleUnit2.bladeSprite.getWidth();
            case 5:
                return BattleUnit2.stoneSprite.getWidth();
            case 6:
                return BattleUnit2.tentSprite.getWidth();
            default:
                return 0;
        }
    }

    public final int getHeight() {
        switch (this.type) {
            case 0:
                return BattleUnit2.arrowSprite.getHeight();
            case 1:
                return BattleUnit2.oldManSprite.getHeight();
            case 2:
                return BattleUnit2.enemySprite.getHeight();
            case 3:
                return BattleUnit2.spikeSprite.getHeight();
            case 4:
                return BattleUnit2.bladeSprite.getHeight();
            case 5:
                return BattleUnit2.stoneSprite.getHeight();
            case 6:
                return BattleUnit2.tentSprite.getHeight();
            default:
                return 0;
        }
    }
}
