/*
 * Animates a pet sprite by a numbered state and places a shared arrow that points from the pet
 * towards a target. paint advances a tick, steps a four-frame loop chosen by state, and draws the
 * pet at its world position minus the offset. updateMovement places the static arrowSprite beside
 * the pet with a small wobble. advanceState folds transient states back, and checkFeedTimer takes
 * from VillageCanvas.food on a long interval.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class FeedingPet {

    /**
     * Shared by every instance and loaded once, on the first construction while shadowImage is still
     * null.
     */
    public static Sprite arrowSprite = null;
    /**
     * Six offsets each, read at frameIndex, so the arrow drifts out up to 3 px and back; the Alt
     * tables push the opposite way.
     */
    private static int[] wobbleX = new int[]{-1, -2, -3, -2, -1, 0};
    private static int[] wobbleXAlt = new int[]{1, 2, 3, 2, 1, 0};
    private static int[] wobbleY = new int[]{-1, -2, -3, -2, -1, 0};
    private static int[] wobbleYAlt = new int[]{1, 2, 3, 2, 1, 0};
    private int frameIndex = 0;
    public int screenWidth = 560;
    private int targetX;
    private int targetY;
    public int screenHeight = 530;
    private int tickCount = 0;
    private int feedInterval = 10000;
    public static Image shadowImage = null;
    public boolean hasTarget = false;
    private VillageCanvas owner;
    /**
     * 0 to 3 are looping poses and 5 to 8 are transient ones that advanceState folds back; paint
     * handles no other value, so then the sprite keeps its last frame.
     */
    public int state = 0;
    public int posX;
    public int posY;
    public Sprite sprite;
    public int animFrame;
    public int tick;

    public FeedingPet(int x, int y, Sprite spr, int[] frameSeq, int width, int height, VillageCanvas canvas) {
        if (shadowImage == null) {
            try {
                shadowImage = Image.createImage("/bong.png");
                arrowSprite = new Sprite(Image.createImage("/arrow.png"), 27, 31);
                arrowSprite.setRefPixelPosition(arrowSprite.getWidth() / 2, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.state = 0;
        this.owner = canvas;
        this.screenWidth = width;
        this.screenHeight = height;
        this.posX = 0;
        this.posY = 0;
        this.animFrame = 0;
        this.tick = 0;
        this.posX = x;
        this.posY = y;
        this.sprite = spr;
        this.sprite.setRefPixelPosition(this.sprite.getWidth() / 2, 0);
        // frameSeq becomes the sprite's frame sequence, so setFrame indexes into it. State 7
        // reaches index 23, so every state can be drawn only if it has at least 24 entries;
        // otherwise setFrame throws.
        this.sprite.setFrameSequence(frameSeq);
    }

    /**
     * Ignored outside states 0 to 8, so a negative or larger state pins the pet in place.
     */
    public final void setPosition(int x, int y) {
        if (this.state >= 0 && this.state <= 8) {
            this.posX = x;
            this.posY = y;
        }
    }

    public final int getSpriteWidth() {
        return this.sprite.getWidth();
    }

    public final void setTarget(int x, int y) {
        this.targetX = x;
        this.targetY = y;
        this.hasTarget = true;
    }

    public final void clearTarget() {
        this.hasTarget = false;
    }

    public final void updateMovement() {
        // Steps through the six wobble entries, wrapping from 5 back to 0.
        this.frameIndex++;
        if (this.frameIndex >= wobbleX.length) {
            this.frameIndex = 0;
        }
        // the arrow's direction is chosen from the slope towards the target
        float slope;
        try {
            // The division is in float, so a zero x difference gives ±Infinity instead of
            // throwing, and either value reaches the vertical cases. If target and pet coincide
            // the result is NaN, every comparison fails, and the last branch points the arrow
            // down.
            slope = (float) (-this.targetY + this.posY) / (this.targetX - this.posX);
        } catch (Exception e) {
            if (this.posY > this.targetY) {
                this.pointArrowUp();
                return;
            }
            this.pointArrowDown();
            return;
        }
        // Bands by slope, with screen y growing downward. A steep slope either way points straight
        // up or down. Moderate positive means up-right or down-left, near zero means left or
        // right, and moderate negative means up-left or down-right.
        if (slope >= 2.4756868F) {
            if (this.posY > this.targetY) {
                this.pointArrowUp();
                return;
            }
            this.pointArrowDown();
            return;
        }
        if (slope >= 0.4040262F) {
            if (this.posY > this.targetY) {
                arrowSprite.setFrame(0);
                arrowSprite.setTransform(1);
                arrowSprite.setPosition(this.posX + 30 + wobbleXAlt[this.frameIndex], this.posY - 40 + wobbleY[this.frameIndex]);
                return;
            }
            arrowSprite.setFrame(0);
            arrowSprite.setTransform(2);
            arrowSprite.setPosition(this.posX - 20 + wobbleX[this.frameIndex], this.posY + 40 + wobbleYAlt[this.frameIndex]);
            return;
        }
        if (slope >= -0.4040262F) {
            if (this.posX > this.targetX) {
                arrowSprite.setFrame(1);
                arrowSprite.setTransform(4);
                arrowSprite.setPosition(this.posX - 35 + wobbleX[this.frameIndex], this.posY + 15);
                return;
            }
            arrowSprite.setFrame(1);
            arrowSprite.setTransform(7);
            arrowSprite.setPosition(this.posX + 50 + wobbleXAlt[this.frameIndex], this.posY + 15);
            return;
        }
        if (slope >= -2.4756868F) {
            if (this.posY > this.targetY) {
                arrowSprite.setFrame(0);
                arrowSprite.setTransform(7);
                arrowSprite.setPosition(this.posX - 20 + wobbleX[this.frameIndex], this.posY - 35 + wobbleY[this.frameIndex]);
                return;
            }
            arrowSprite.setFrame(0);
            arrowSprite.setTransform(0);
            arrowSprite.setPosition(this.posX + 30 + wobbleXAlt[this.frameIndex], this.posY + 45 + wobbleYAlt[this.frameIndex]);
            return;
        }
        if (this.posY > this.targetY) {
            this.pointArrowUp();
            return;
        }
        this.pointArrowDown();
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        // Every fourth call advances animFrame; tick wraps at 10000, a multiple of 4, so the
        // rhythm carries on across the wrap.
        this.tick++;
        if (this.tick % 4 == 0) {
            this.animFrame++;
        }
        if (this.tick == 10000) {
            this.tick = 0;
        }
        switch (this.state) {
            case 0:
                this.playStand();
                break;
            case 1:
                this.playEatFront();
                break;
            case 2:
                this.playEatBack();
                break;
            case 3:
                this.playSitDown();
                break;
            case 5:
                this.playHappy();
                break;
            case 6:
                this.playBounceFront();
                break;
            case 7:
                this.playBounceBack();
                break;
            case 8:
                this.playSleep();
        }
        this.sprite.setPosition(this.posX - offsetX, this.posY - offsetY);
        this.sprite.paint(g);
    }

    /**
     * Each play method wraps animFrame after 3 and adds a base index, giving a four-frame loop.
     * The ranges are: stand 0–3, happy 4–7, eat-front and sit 8–11, bounce-front and sleep 12–15,
     * eat-back 16–19, bounce-back 20–23.
     */
    public final void playStand() {
        this.sprite.setTransform(0);
        if (this.animFrame > 3) {
            this.animFrame = 0;
        }
        this.sprite.setFrame(this.animFrame);
    }

    /**
     * Transform 2 is Sprite.TRANS_MIRROR. The front states 1 and 6 draw their frames flipped,
     * while sit and sleep reuse the same frames unflipped.
     */
    public final void playEatFront() {
        this.sprite.setTransform(0);
        this.sprite.setTransform(2);
        if (this.animFrame > 3) {
            this.animFrame = 0;
        }
        this.sprite.setFrame(this.animFrame + 8);
        this.sprite.setTransform(2);
    }

    public final void playEatBack() {
        this.sprite.setTransform(0);
        if (this.animFrame > 3) {
            this.animFrame = 0;
        }
        this.sprite.setFrame(this.animFrame + 16);
    }

    public final void playSitDown() {
        this.sprite.setTransform(0);
        if (this.animFrame > 3) {
            this.animFrame = 0;
        }
        this.sprite.setFrame(this.animFrame + 8);
    }

    public final void playHappy() {
        this.sprite.setTransform(0);
        if (this.animFrame > 3) {
            this.animFrame = 0;
        }
        this.sprite.setFrame(this.animFrame + 4);
    }

    public final void playBounceFront() {
        this.sprite.setTransform(0);
        this.sprite.setTransform(2);
        if (this.animFrame > 3) {
            this.animFrame = 0;
        }
        this.sprite.setFrame(this.animFrame + 12);
    }

    public final void playBounceBack() {
        this.sprite.setTransform(0);
        if (this.animFrame > 3) {
            this.animFrame = 0;
        }
        this.sprite.setFrame(this.animFrame + 20);
    }

    public final void playSleep() {
        this.sprite.setTransform(0);
        if (this.animFrame > 3) {
            this.animFrame = 0;
        }
        this.sprite.setFrame(this.animFrame + 12);
    }

    public final int getSpriteHeight() {
        return this.sprite.getHeight();
    }

    /**
     * Only transient states change: 5→0, 6→1, 7→2, 8→3; any other state is left as it is.
     */
    public final void advanceState() {
        switch (this.state) {
            case 5:
                this.state = 0;
                break;
            case 6:
                this.state = 1;
                break;
            case 7:
                this.state = 2;
                break;
            case 8:
                this.state = 3;
        }
    }

    /**
     * Counts calls, and on each feedInterval-th call resets the count, takes 10 food if at least
     * 10 remain, and shows one of two messages. It returns true on that call whether or not food
     * was taken: with food 7, the count resets, food stays 7 and true is returned.
     */
    public final boolean checkFeedTimer() {
        this.tickCount++;
        if (this.tickCount >= this.feedInterval) {
            this.tickCount = 0;
            if (VillageCanvas.food >= 10) {
                VillageCanvas.food -= 10;
                this.owner.showMessage("Po ăn Pi và po ăn hết 20 thực");
            } else {
                this.owner.showMessage("Đã hết thức ăn cho Pi Po ăn");
            }
            return true;
        }
        return false;
    }

    /**
     * Vertical arrow below the pet; transform 1 is Sprite.TRANS_MIRROR_ROT180, so frame 1 points
     * the other way from pointArrowUp's.
     */
    private void pointArrowDown() {
        arrowSprite.setFrame(1);
        arrowSprite.setTransform(1);
        arrowSprite.setPosition(this.posX + 10, this.posY + 60 + wobbleYAlt[this.frameIndex]);
    }

    private void pointArrowUp() {
        arrowSprite.setFrame(1);
        arrowSprite.setTransform(0);
        arrowSprite.setPosition(this.posX + 7, this.posY - 50 + wobbleY[this.frameIndex]);
    }
}
