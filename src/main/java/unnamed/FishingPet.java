/*
 * Animates a pet in the fishing scene and pays out fish catches. Each paint call advances tick and
 * animFrame, picks a sprite frame by state, then draws the shadow, the sprite, the target arrow
 * and the fish count. States 10 to 13 are catch animations: timer counts paint calls, a floating
 * score label rises and fades from 40 on, and at 50 collect hides the fish at index in items, adds
 * to the score and moves the pet to a resting pose. Whatever sets a catch state must also set
 * index to the caught fish.
 */
package unnamed;

import hello.PixelFont;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class FishingPet extends FeedingPet {

    private VillageCanvas game;
    private byte[] countText;

    /**
     * Divisor for animation speed: with 2, animFrame advances on every second paint.
     */
    public int speed;
    public Vector items;
    /**
     * Position in items of the fish being caught; collect reads it when the catch animation ends.
     */
    public int index;
    /**
     * Counts paint calls inside a catch state; the catch cases reset it to 0 at 50.
     */
    public int timer;

    public FishingPet(int id, int image, Sprite petSprite, int[] frames, int i, int j, Vector items, VillageCanvas game) {
        super(650, 600, petSprite, frames, 560, 530, game);
        speed = 2;
        timer = 0;
        this.game = game;
        this.items = items;
        countText = new byte[2];
    }

    public final void paint(Graphics g2, int offX, int offY) {
        tick++;
        if (tick % speed == 0) {
            animFrame++;
        }
        // tick wraps at 10000, a multiple of the default speed 2, so the every-second-call rhythm
        // is not broken.
        if (tick == 10000) {
            tick = 0;
        }

        switch (state) {
            case 0:	 playStand(); break;
            case 1:		 playEatFront(); break;
            case 2:		 playEatBack(); break;
            case 3:	 playSitDown(); break;
            case 5: playHappy(); break;
            case 6:	 playBounceFront(); break;
            case 7:	 playBounceBack(); break;
            case 8:	 playSleep(); break;
            // Plays frames 24, 25 and 26 once; when animFrame reaches 3 it restarts at 0 and the
            // pet switches to state 3.
            case 9:
                {
                    sprite.setTransform(0);
                    if (animFrame > 2) {
                        animFrame = 0;
                        state = 3;
                    }
                    sprite.setFrame(animFrame + 24);
                    break;
                }
            case 10:
                {
                    timer++;
                    if (timer >= 40) {
                        byte[] name = PixelFont.encodeText("+1000");
                        int alpha = 255;
                            // From timer 40 to 50, alpha goes from 255 - (40 - 20) * 6 = 135 down
                            // to 75, and the label sits 60 to 90 pixels above posY.
                            alpha = 255 - (timer - 20) * 6;
						int color = 0xFFFF0000;
						color =  alpha << 24 | color;    
						PixelFont.drawText(g2, posX - offX, posY - ((timer - 20) * 3) - offY, name, alpha << 24, color, 0, name.length);
                        // At timer 50 the catch ends: timer resets, and collect pays out and
                        // changes state, so this block does not run again.
                        if (timer == 50) {
                            timer = 0;
                            this.collect(index);
                        }
                    }
                    sprite.setTransform(0);
                    if (animFrame > 7) {
                        animFrame = 0;
                    }
                    // animFrame loops from 0 to 7, and modulo 2 alternates between frames 29 and
                    // 30.
                    sprite.setFrame(animFrame % 2 + 29);
                    break;
                }
            case 11:
                {
                    timer++;
                    if (timer >= 40) {
						byte[] name = PixelFont.encodeText("+5000");
						int alpha = 255;
                            alpha = 255 - (timer - 20) * 6;
						int color = 0xFFFF0000;
						color =  alpha << 24 | color; 
                        PixelFont.drawText(g2, posX - offX, posY - ((timer - 20) * 3) - offY, name, alpha << 24, color, 0, name.length);
                        if (timer == 50) {
                            timer = 0;
                            this.collect(index);
                        }
                    }
                    sprite.setTransform(0);
                    if (animFrame > 7) {
                        animFrame = 0;
                    }
                    sprite.setFrame(animFrame % 2 + 31);
                    break;
                }
            case 12:
                {
                    timer++;
                    if (timer >= 40) {
						byte[] name = PixelFont.encodeText("+5000");
						int alpha = 255;
                            alpha = 255 - (timer - 20) * 6;
						int color = 0xFFFF0000;
						color =  alpha << 24 | color; 
                        PixelFont.drawText(g2, posX - offX, posY - ((timer - 20) * 3) - offY, name, alpha << 24, color, 0, name.length);
                        if (timer == 50) {
                            timer = 0;
                            this.collect(index);
                        }
                    }
                    // Transform 2 is Sprite.TRANS_MIRROR, so this catch uses the same frames 27
                    // and 28 as state 13, facing the other way.
                    sprite.setTransform(2);
                    if (animFrame > 7) {
                        animFrame = 0;
                    }
                    sprite.setFrame(animFrame % 2 + 27);
                    break;
                }
            case 13:
                {
                    timer++;
                    if (timer >= 40) {
                        byte[] name = PixelFont.encodeText("+5000");
                        int alpha = 255;
						alpha = 255 - (timer - 20) * 6;
						int color = 0xFFFF0000;
						color =  alpha << 24 | color; 
						PixelFont.drawText(g2, posX - offX, posY - ((timer - 20) * 3) - offY, name, alpha << 24, color, 0, name.length);
                        if (timer == 50) {
                            timer = 0;
                            this.collect(index);
                        }
                    }
                    sprite.setTransform(0);
                    if (animFrame > 7) {
                        animFrame = 0;
                    }
                    sprite.setFrame(animFrame % 2 + 27);
                    break;
                }
        }
        // The shadow is drawn first so the pet sprite covers it; it sits 8 px right of posX and 5
        // px above the sprite's bottom edge.
        g2.drawImage(FeedingPet.shadowImage, posX - offX + 8, (posY - offY) + sprite.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
        sprite.setPosition(posX - offX, posY - offY);
        sprite.paint(g2);
        // The target arrow is updated and drawn only while hasTarget is set.
        if (hasTarget) {
            updateMovement();
            FishingPet.arrowSprite.setPosition(FishingPet.arrowSprite.getX() - offX, FishingPet.arrowSprite.getY() - offY);
            FishingPet.arrowSprite.paint(g2);
        }
		// The count text is re-encoded on every paint so it follows VillageCanvas.fishCount.
		countText = PixelFont.encodeText("x" + String.valueOf(VillageCanvas.fishCount));
		PixelFont.drawText(g2, posX + 35 - offX, posY + 20 - offY, countText, 0, 0xFFFFFFFF, 0, countText.length);
        checkFeedTimer();
    }

    /**
     * Called with timer at 50 from a catch state. index must be a valid position in items that
     * holds a Fish, or the lookup or the cast throws.
     */
    private void collect(int index) {
        Fish fish = (Fish) items.elementAt(index);
        // The fish is taken: it hides until its timer brings it back, and the pet stands again.
        fish.opacity = 0;
        VillageCanvas.score = VillageCanvas.score + 5000;
        if (fish.opacity <= 0) {
            fish.mode = 1;
            // Each catch state returns to a pose: 10 to eat-back (2), 11 to stand (0), 12 to
            // eat-front (1), 13 to sit (3).
            switch (state) {
                case 10:
                    state = 2;
                    break;
                case 11:
                    state = 0;
                    break;
                case 12:
                    state = 1;
                    break;
                case 13:
                    state = 3;
                    break;
            }
        }
    }
}
