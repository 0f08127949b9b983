/*
 * Hero runs one battle unit, on the player's side or the enemy's, through render, which advances
 * one frame per call. Each call regenerates mana and raises the shared level when the shared score
 * passes a threshold. It also lets an enemy cast a skill on its own and steps a numbered state
 * machine. It then paints the sprite, a health bar, a hit flash and level-up stars. attackTarget
 * resolves melee against a Troop and trySkill starts a player cast; both only change state, and
 * render plays the animation and creates the SkillCast when a cast ends. The static level, score,
 * random, star sprite and sway fields are shared by every Hero.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Hero {
    public static Sprite starSprite = null;
    /**
     * Indexed by level: render raises level to n+1 once score reaches levelThresholds[n+1], so
     * from level 2 the score must reach 200 (index 3) for level 3. render only raises level while
     * it is below 9, so level 9 at 3800 is the highest it reaches this way.
     */
    private static final int[] levelThresholds = new int[]{0, 0, 100, 200, 400, 800, 1400, 2000, 2800, 3800, 5000};
    private int effectTimer = 0;
    private boolean showEffect = false;
    public static int[] pool;
    public SkillCast skillCast;
    /**
     * While swaying is set, render returns indices 0 to 5 into this table, each for two calls.
     */
    public static final int[] swayOffsets = new int[]{5, -4, 3, -2, 1, 0};
    private int frame = 0;
    private int frameTick;
    /**
     * level and score are static, so all Heroes, enemies included, share one level; ProgressStore
     * saves and restores both.
     */
    public static int level = 1;
    public static int score = 0;
    public static Random random;
    public int hp;
    private int tickCounter = 0;
    public int mana;
    private int offset;
    public int damage;
    public int armor;
    public int posX;
    public int posY;
    private int hitFrame = 0;
    public int state;
    private boolean showHit = false;
    private Sprite sprite;
    public float maxHp;
    public float maxMana;
    private boolean isEnemy = false;
    private int regenRate = 0;
    private int kind;
    private int attackType;
    /**
     * Starts at -1 so the first increment in render gives index 0; it is set back to -1 when the
     * sway ends.
     */
    private static int swayTimer = -1;
    public static boolean swaying = false;

    public Hero(Sprite sprite, int kind, int hp, int tag, int variant, int layer, int posX, int posY, int group, boolean isEnemy, int flags) {
        // render adds one mana every 60 / regenRate ticks, so 30 means one mana every second tick.
        this.regenRate = 30;
        this.kind = kind;
        // random is static, so each new Hero replaces the shared generator; releaseResources sets
        // it to null.
        random = new Random();
        this.posX = posX;
        this.isEnemy = isEnemy;
        this.sprite = sprite;
        if (!isEnemy) {
            try {
                // Only a non-enemy Hero loads the star image, once for all instances; it must hold
                // at least 8 frames of 15x15, since render picks frames 0 to 7.
                if (starSprite == null) {
                    starSprite = new Sprite(Image.createImage("/star.png"), 15, 15);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.posY = posY;
        this.hp = hp;
        // maxHp is a float, so the health bar ratio in render is not cut to 0 by integer division.
        this.maxHp = hp;
        this.mana = 100;
        this.maxMana = 100.0F;
        this.offset = 0;
        this.damage = 10;
        this.armor = 2;
    }

    public static int[] getLevelThresholds() {
        return levelThresholds;
    }

    public final void setPosition(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public static void clearPool() {
        pool = null;
    }

    /**
     * Allocates the ten-slot pool only while it is null, so a second call keeps the existing
     * contents until clearPool runs.
     */
    public static void initPool() {
        if (pool == null) {
            pool = new int[10];

            for(int index = 0; index < pool.length; ++index) {
                pool[index] = 0;
            }
        }

    }

    /**
     * Advances one frame and draws the unit; returns the current sway index, or -1 when no sway is
     * running.
     */
    public final int render(Graphics graphics, int cameraX, int cameraY) {
        if (this.hp > 0) {
            ++this.tickCounter;
            // Wraps at 10000, a multiple of 2, so the every-second-tick mana cadence stays even
            // across the wrap.
            if (this.tickCounter == 10000) {
                this.tickCounter = 0;
            }

            if (this.mana < this.maxMana && this.tickCounter % (60 / this.regenRate) == 0) {
                ++this.mana;
            }

            // Raises at most one level per call. Since level is static, whichever living Hero
            // renders first after the score crosses a threshold gets the boost, and the others
            // then see the new level. Example: at level 1 with score 100, levelThresholds[2] is
            // reached, so level becomes 2, hp 200 becomes 260 and damage 10 becomes 12. After
            // ProgressStore resets level to 0, index 1 holds 0, so the next call moves to level 1
            // and applies the boost.
            if (level < levelThresholds.length - 2 && score >= levelThresholds[level + 1]) {
                this.showEffect = true;
                this.effectTimer = 0;
                ++level;
                this.hp = (int)(this.hp * 1.3D);
                this.maxHp = (float)(this.maxHp * 1.3D);
                this.damage = (int)(this.damage * 1.2D);
            }
        }

        // the enemy hero picks and casts its skill on its own
        if (this.state != 3 && this.isEnemy) {
            // Kinds outside 0 to 4 keep skill 4; kind 4 draws a new random skill from 0 to 4 on
            // every call.
            int skill = 4;
            switch(this.kind) {
            case 0:
                skill = 2;
                break;
            case 1:
                skill = 0;
                break;
            case 2:
                skill = 4;
                break;
            case 3:
                skill = 1;
                break;
            case 4:
                skill = random.nextInt(5);
            }

            // Runs on every call. As soon as mana covers the cost (50 for skill 3, 100 for the
            // rest), the enemy enters state 1, even in the middle of an attack.
            switch(skill) {
            case 0:
                if (this.mana >= 100) {
                    this.state = 1;
                    this.mana -= 100;
                    this.attackType = skill;
                }
                break;
            case 1:
                if (this.mana >= 100) {
                    this.state = 1;
                    this.mana -= 100;
                    this.attackType = skill;
                }
                break;
            case 2:
                if (this.mana >= 100) {
                    this.state = 1;
                    this.mana -= 100;
                    this.attackType = skill;
                }
                break;
            case 3:
                if (this.mana >= 50) {
                    this.state = 1;
                    this.mana -= 50;
                    this.attackType = skill;
                }
                break;
            case 4:
                if (this.mana >= 100) {
                    this.state = 1;
                    this.mana -= 100;
                    this.attackType = skill;
                }
            default:
                break;
            }
        }

        // State 0 loops sprite frames 0 and 1, 1 plays 2 and 3 and then casts, 2 plays 4 to 6, 3
        // holds frame 7 while blinking, and 4 settles to 3 or 0 by hp.
        switch(this.state) {
        case 0:
            ++this.frameTick;
            // frameTick is reset each time it reaches 4, so frame advances every fourth call.
            if (this.frameTick % 4 == 0) {
                this.frameTick = 0;
                ++this.frame;
                if (this.frame >= 2) {
                    this.frame = 0;
                }
            }

            this.sprite.setFrame(this.frame);
            break;
        case 1:
            ++this.frameTick;
            // Each casting frame lasts eight calls; when frame wraps past 1, the unit returns to
            // state 0.
            if (this.frameTick % 8 == 0) {
                this.frameTick = 0;
                ++this.frame;
                if (this.frame >= 2) {
                    this.frame = 0;
                    this.state = 0;
                }
            }

            this.sprite.setFrame(this.frame + 2);
            // This is true on the call where frame has just wrapped to 0 and frameTick was reset,
            // so the SkillCast is created once, as the cast animation ends, replacing whatever
            // skillCast held.
            if (this.frame == 0 && this.frameTick % 8 == 0) {
                this.skillCast = new SkillCast(this.attackType, !this.isEnemy, this);
            }
            break;
        case 2:
            // Each attack frame lasts four calls, and after frame 2 (sprite frame 6) the state
            // moves to 4; attackTarget acts earlier, on the first call that sees frame 2.
            ++this.frameTick;
            if (this.frameTick % 4 == 0) {
                this.frameTick = 0;
                ++this.frame;
                if (this.frame >= 3) {
                    this.frame = 0;
                    this.state = 4;
                }
            }

            this.sprite.setFrame(this.frame + 4);
            break;
        case 3:
            // frame flips between 0 and 1 every two calls, and painting below only happens on
            // frame 0, so the unit shows for two calls and hides for two.
            ++this.frameTick;
            if (this.frameTick >= 2) {
                this.frameTick = 0;
                ++this.frame;
                if (this.frame >= 2) {
                    this.frame = 0;
                }
            }

            this.sprite.setFrame(7);
            break;
        case 4:
            // State 4 lasts one call: the unit becomes dead if hp fell to 0 or below, and
            // otherwise returns to state 0.
            if (this.hp <= 0) {
                this.state = 3;
            } else {
                this.state = 0;
            }
        }

        if (this.isEnemy) {
            // Transform 2 is Sprite.TRANS_MIRROR, so enemies face the opposite way.
            this.sprite.setTransform(2);
        } else {
            this.sprite.setTransform(0);
        }

        // posY is the unit's bottom edge, so the sprite is placed its own height above it, in
        // screen coordinates.
        this.sprite.setPosition(this.posX - cameraX, this.posY - cameraY - this.sprite.getHeight());
        // a dead unit blinks
        if (this.state != 3) {
            this.sprite.paint(graphics);
        } else if (this.frame % 2 == 0) {
            this.sprite.paint(graphics);
        }

        if (!this.isEnemy) {
            graphics.setColor(255, 0, 0);
        } else {
            graphics.setColor(0, 0, 255);
        }

        // The bar is 30 px at full health, centred over the sprite and 4 px above its top; for
        // example, hp 250 of maxHp 500 gives 250 / 500 * 30 = 15 px.
        int barX = this.posX + this.sprite.getWidth() / 2 - 15;
        int barY = this.posY;
        graphics.fillRect(barX - cameraX, barY - this.sprite.getHeight() - 4 - cameraY, (int)(this.hp / this.maxHp * 30.0F), 3);
        if (this.showHit) {
            // Uses the flash sprite shared through Troop; frames 0 to 4 play one per call, then
            // the flash stops.
            Troop.flashSprite.setFrame(this.hitFrame);
            Troop.flashSprite.setPosition(this.posX - cameraX + this.sprite.getWidth() / 2, this.posY - cameraY - 30);
            Troop.flashSprite.paint(graphics);
            ++this.hitFrame;
            if (this.hitFrame >= 5) {
                this.hitFrame = 0;
                this.showHit = false;
            }
        }

        if (this.showEffect) {
            // Rows and columns step by 5 to 24 px, and nextInt(3) <= 0 draws a star at only a
            // third of the spots. Columns stop 15 px short of the right edge, so a 15 px star
            // stays inside the sprite.
            for(int row = 0; row < this.sprite.getHeight(); row += random.nextInt(20) + 5) {
                for(int column = 0; column < this.sprite.getWidth() - 15; column += 5 + random.nextInt(20)) {
                    if (random.nextInt(3) <= 0) {
                        starSprite.setFrame(random.nextInt(8));
                        starSprite.setPosition(this.posX - cameraX + column, this.posY - cameraY + row - this.sprite.getHeight());
                        starSprite.paint(graphics);
                    }
                }
            }

            // The star burst lasts 100 calls to render.
            ++this.effectTimer;
            if (this.effectTimer >= 100) {
                this.showEffect = false;
                this.effectTimer = 0;
            }
        }

        if (swaying) {
            // swayTimer is static, so every Hero whose render runs advances it, and with two
            // Heroes per frame the sway runs twice as fast. With one caller, the timer goes from 0
            // to 11 and returns indices 0 to 5, each twice. At 12 the index equals the table
            // length, so the sway ends and -1 is returned.
            ++swayTimer;
            if (swayTimer / 2 == swayOffsets.length) {
                swayTimer = -1;
                swaying = false;
                return -1;
            }

            return swayTimer / 2;
        } else {
            return -1;
        }
    }

    public final int getSpriteWidth() {
        return this.sprite.getWidth();
    }

    public final void playHit() {
        this.showHit = true;
        this.hitFrame = 0;
    }

    public final int getSpriteHeight() {
        return this.sprite.getHeight();
    }

    /**
     * Melee step against a Troop: the first in-range call starts state 2, and the hit lands only
     * on a call where the attack animation is at frame 2. The unit then goes to state 4 with its
     * animation reset, so this must be called during the attack frames.
     */
    public final void attackTarget(Troop target) {
        if (this.isEnemy) {
            // An enemy reaches the target when its left edge, less offset, is within 10 px inside
            // the target's right edge. Unlike the player's hero below, an enemy is not held back
            // by state 1.
            if (this.state != 3 && this.posX - this.offset <= target.x + target.getSpriteWidth() - 10) {
                // A target already in state 2 is neither attacked anew nor damaged; a kill also
                // puts the target in state 2.
                if (this.state != 2 && target.state != 2) {
                    this.state = 2;
                } else if (this.frame == 2) {
                    if (target.state != 2) {
                        target.startHurt();
                        target.hp -= this.damage;
                        if (target.hp <= 0.0F) {
                            target.state = 2;
                        }
                    }

                    this.state = 4;
                    this.frame = 0;
                    this.frameTick = 0;
                }
            }
        } else if (this.state != 1 && this.state != 3 && this.posX + this.offset + this.sprite.getWidth() >= target.x + 10) {
            if (this.state != 2 && target.state != 2) {
                this.state = 2;
            } else if (this.frame == 2) {
                if (target.state != 2) {
                    target.startHurt();
                    target.hp -= this.damage;
                    if (target.hp <= 0.0F) {
                        target.state = 2;
                        // Only kills made by the player's hero add the target's score value.
                        score += target.getScoreValue();
                    }
                }

                this.state = 4;
                this.frame = 0;
                this.frameTick = 0;
            }
        }

    }

    /**
     * Starts a player cast: returns true and enters state 1 when mana covers the cost (50 for
     * skill 3, 100 for 0, 1, 2 and 4). Unknown skills and too little mana return false and change
     * nothing. render creates the SkillCast later.
     */
    public final boolean trySkill(int skill) {
        switch(skill) {
        case 0:
            if (this.mana >= 100) {
                this.state = 1;
                this.mana -= 100;
                this.attackType = skill;
                return true;
            }
            break;
        case 1:
            if (this.mana >= 100) {
                this.state = 1;
                this.mana -= 100;
                this.attackType = skill;
                return true;
            }
            break;
        case 2:
            if (this.mana >= 100) {
                this.state = 1;
                this.mana -= 100;
                this.attackType = skill;
                return true;
            }
            break;
        case 3:
            if (this.mana >= 50) {
                this.state = 1;
                this.mana -= 50;
                this.attackType = skill;
                return true;
            }
            break;
        case 4:
            if (this.mana >= 100) {
                this.state = 1;
                this.mana -= 100;
                this.attackType = skill;
                return true;
            }
        }

        return false;
    }

    /**
     * Drops the shared star sprite and Random and requests garbage collection; a later Hero
     * constructor recreates the Random, and a non-enemy one reloads the star image.
     */
    public static final void releaseResources() {
        starSprite = null;
        random = null;
        Runtime.getRuntime().gc();
    }
}
