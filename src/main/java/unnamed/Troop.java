/*
 * Runs one battlefield unit: it copies per-type stats from static tables, walks toward the other
 * side (player units move right, enemy units move left), starts and resolves attacks, and draws
 * itself with a Sprite shared by every unit of its type. paint is the per-tick driver: it moves
 * the unit, runs pause, burn and knockback timers, steps the animation, and for ranged types
 * pushes Effect projectiles into playerProjectiles or enemyProjectiles, which paintProjectiles
 * then draws. attackUnit and attackHero test range against a target, switch the unit into its
 * attack state, and apply melee damage when the attack frame is reached. Per-type levels and stats
 * are static, so levelUp, applyUpgrades and resetStats change every unit that later runs
 * initStats. releaseResources clears the shared sprites, labels, random source and vectors, and
 * the constructors rebuild them on demand.
 */
package unnamed;

import hello.PixelFont;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Troop {

    /**
     * Index 0..15 into the shared sprites array and into the per-type branches of initStats,
     * paint, attackUnit, attackHero and getScoreValue.
     */
    public int type;
    /**
     * 0 walks, 1 attacks, 2 is dying and blinks in paint, and 3 is turned back into 0 on the next
     * paint. attackUnit and attackHero start an attack from 0 or 3.
     */
    public int state = 0;
    /**
     * World coordinates, with y as the foot line, because sprites are drawn with their bottom edge
     * at y. paint subtracts the view offset; paintUnit draws at the raw values.
     */
    public int x;
    public int y;
    /**
     * Float, so fractional damage from (1 + f) * attack - armor adds up. A value at or below 0
     * moves the unit to state 2.
     */
    public float hp;
    /**
     * Full hp as set by initStats, including its bonus argument. paint divides hp by it to size
     * the 30 px health bar.
     */
    private float maxHp;
    /**
     * Copied from the type's attackRangeN entry by initStats. Melee damage is (1 + f) * attack
     * minus the target's armor, and each projectile is built with this value.
     */
    public int attack;
    /**
     * Subtracted from each melee hit this unit takes in attackUnit. initStats sets it to 0 for
     * types 8 and 9.
     */
    public int armor;
    /**
     * Per-instance copy set by initStats: reachN for types 2, 4, 5, 8, 9, 11, 13 and 15, and 0 for
     * every other type.
     */
    public int reach;
    /**
     * Pixels moved per paint call while walking. During knockback it is reduced by 2, with a floor
     * of 0.
     */
    private int speed;
    /**
     * -1 means no level-up sparkle. levelUp sets it to 0, and paintUnit counts it up to 50 while
     * scattering stars over the sprite.
     */
    public int effectTimer = -1;
    /**
     * Counts levelUp calls on this instance only. Types 2, 4 and 5 gain 1 static speed whenever
     * this count is even.
     */
    private int level = 0;
    /**
     * One Sprite per type, shared by all units of that type, so frame, transform and position must
     * be set right before every paint. It stays null until a constructor loads one of the two
     * image sets.
     */
    private static Sprite[] sprites = null;
    public static Sprite arrowSprite;
    public static Sprite oldManSprite;
    public static Sprite enemySprite;
    public static Sprite spikeSprite;
    public static Sprite bladeSprite;
    public static Sprite stoneSprite;

    /**
     * Upgrade level for each player type 0..9, starting at 1. levelUp raises it, and applyUpgrades
     * replays the stat growth for every level above 1.
     */
    private static int typeLevel0 = 1;
    private static int typeLevel1 = 1;
    private static int typeLevel2 = 1;
    private static int typeLevel3 = 1;
    private static int typeLevel4 = 1;
    private static int typeLevel5 = 1;
    private static int typeLevel6 = 1;
    private static int typeLevel7 = 1;
    private static int typeLevel8 = 1;
    private static int typeLevel9 = 1;

    /**
     * initStats copies these into attack, so they set damage, not distance. Entries 0..9 grow with
     * upgrades; 11..15 are never changed in this class.
     */
    private static int attackRange0 = 8;
    private static int attackRange1 = 10;
    private static int attackRange2 = 9;
    private static int attackRange3 = 15;
    private static int attackRange4 = 12;
    private static int attackRange5 = 8;
    private static int attackRange6 = 25;
    private static int attackRange7 = 23;
    private static int attackRange8 = 30;
    private static int attackRange9 = 20;
    private static int attackRange10 = 0;
    private static int attackRange11 = 5;
    private static int attackRange12 = 8;
    private static int attackRange13 = 7;
    private static int attackRange14 = 13;
    private static int attackRange15 = 6;

    /**
     * Copied into each unit's armor by initStats, except for types 8 and 9, which always get 0.
     */
    private static int armor0 = 1;
    private static int armor1 = 2;
    private static int armor2 = 1;
    private static int armor3 = 3;
    private static int armor4 = 1;
    private static int armor5 = 1;
    private static int armor6 = 3;
    private static int armor7 = 3;
    private static int armor8 = 0;
    private static int armor9 = 0;
    private static int armor10 = 10;
    private static int armor11 = 2;
    private static int armor12 = 3;
    private static int armor13 = 2;
    private static int armor14 = 4;
    private static int armor15 = 2;

    /**
     * Starting hp per type; initStats adds its argument on top. levelUp and applyUpgrades scale
     * entries 0..9 by 1.1 or 1.2 and cut off the fraction.
     */
    private static int baseHp0 = 50;
    private static int baseHp1 = 60;
    private static int baseHp2 = 60;
    private static int baseHp3 = 70;
    private static int baseHp4 = 60;
    private static int baseHp5 = 60;
    private static int baseHp6 = 120;
    private static int baseHp7 = 100;
    private static int baseHp8 = 50;
    private static int baseHp9 = 50;
    private static int baseHp10 = 500;
    private static int baseHp11 = 60;
    private static int baseHp12 = 80;
    private static int baseHp13 = 70;
    private static int baseHp14 = 95;
    private static int baseHp15 = 70;

    /**
     * Extra distance a unit can be from its target and still attack. This is added to the range
     * checks in attackUnit and attackHero.
     */
    private static int reach0 = 0;
    private static int reach1 = 0;
    private static int reach2 = 70;
    private static int reach3 = 0;
    private static int reach4 = 3;
    private static int reach5 = 90;
    private static int reach6 = 0;
    private static int reach7 = 0;
    private static int reach8 = 70;
    private static int reach9 = 80;
    private static int reach10 = 0;
    private static int reach11 = 60;
    private static int reach12 = 0;
    private static int reach13 = 50;
    private static int reach14 = 0;
    private static int reach15 = 70;

    /**
     * Walking pixels per paint call for each type. Types 2, 4 and 5 gain 1 on alternate upgrade
     * levels.
     */
    private static int speed0 = 3;
    private static int speed1 = 3;
    private static int speed2 = 3;
    private static int speed3 = 2;
    private static int speed4 = 5;
    private static int speed5 = 3;
    private static int speed6 = 4;
    private static int speed7 = 4;
    private static int speed8 = 2;
    private static int speed9 = 2;
    private static int speed10 = 4;
    private static int speed11 = 5;
    private static int speed12 = 4;
    private static int speed13 = 4;
    private static int speed14 = 4;
    private static int speed15 = 5;

    /**
     * Counts paint calls since startHurt. Reaching 5 clears hurt, so the flash and health bar show
     * for four calls.
     */
    private int flashTimer = 0;
    public static Sprite tentSprite;
    public static Sprite flashSprite;
    /**
     * -1 means running. Any other value freezes walking, state changes and animation, and paint
     * counts it up each call until 40, when it returns to -1.
     */
    public int pauseTimer = -1;
    /**
     * -1 means not burning. Otherwise paint takes 1 hp and flashes the unit each call, counting up
     * to 100 before it stops.
     */
    public int burnTimer = -1;
    /**
     * -1 means no knockback. Otherwise walking runs at speed - 2 for up to 60 paint calls.
     */
    public int knockbackTimer = -1;
    /**
     * Per-unit tick counter, wrapped at 10000. Walking advances a frame on multiples of 6, and the
     * death blink toggles on multiples of 4.
     */
    private int frameTick = 0;
    /**
     * Counts paint calls in the attack state. It is reset to 0 each time the attack frame
     * advances.
     */
    private int attackTimer = 0;
    /**
     * Attack pace per type: an attack frame advances every 3 * (60 / interval) ticks, so 15 gives
     * 12 ticks and 60 gives 3. Values must stay in 1..60, or the integer divisor becomes 0 and the
     * modulo in paint throws.
     */
    private static int interval0 = 15;
    private static int interval1 = 20;
    private static int interval2 = 15;
    private static int interval3 = 20;
    private static int interval4 = 20;
    private static int interval5 = 20;
    private static int interval6 = 30;
    private static int interval7 = 30;
    private static int interval8 = 10;
    private static int interval9 = 10;
    private static int interval10 = 10;
    private static int interval11 = 30;
    private static int interval12 = 60;
    private static int interval13 = 30;
    private static int interval14 = 30;
    private static int interval15 = 30;
    /**
     * Set by startHurt. While true, paint tints and draws the health bar and the flash sprite.
     */
    private boolean hurt = false;
    /**
     * Effects launched by player units; the constructors create it lazily and paintProjectiles
     * draws it.
     */
    public static Vector playerProjectiles;
    /**
     * Effects launched by enemy units, created lazily like playerProjectiles.
     */
    public static Vector enemyProjectiles;
    /**
     * true: walks right, draws unmirrored and adds Effects to playerProjectiles. false: walks
     * left, is mirrored, uses enemyProjectiles and scores for the player when it dies.
     */
    private boolean onPlayerSide;
    /**
     * Shared random source for spawn jitter and the sparkle in paintUnit. Created by the
     * constructors and nulled by releaseResources.
     */
    private static Random random;
    /**
     * Drawn first in paint so that the unit sprite covers it. Both image sets load it.
     */
    private static Sprite ballSprite;
    /**
     * Stat labels encoded once with PixelFont.encodeText whenever an image set loads, and kept as
     * shared static byte arrays.
     */
    public static byte[] hpLabel;
    public static byte[] attackLabel;
    public static byte[] defenseLabel;
    public static byte[] rangeLabel;
    /**
     * Per-instance copy of the type's interval, read by the attack-frame timing in paint.
     */
    private int attackInterval;
    /**
     * Throw height passed to type 8 Effects, computed from the target distance when the attack
     * starts.
     */
    private int throwHeightValue;
    /**
     * Animation index. Walking and attacking cycle it from 0 (attack draws sprite frame 3 +
     * frame), and dying toggles it between 0 and 1. frame 2 is the moment melee hits land and
     * projectiles launch.
     */
    private int frame;
    /**
     * Counts paint calls in which the dying sprite was drawn. Nothing in this class resets or
     * reads it.
     */
    public int deathFrames = 0;
    /**
     * Gold, wood and food price per player type 0..9, returned as-is by getTypeCost.
     */
    private static final int[] typeStats0 = new int[]{
        0, 160, 30
    };
    private static final int[] typeStats1 = new int[]{
        0, 200, 30
    };
    private static final int[] typeStats2 = new int[]{
        0, 160, 50
    };
    private static final int[] typeStats3 = new int[]{
        0, 160, 60
    };
    private static final int[] typeStats4 = new int[]{
        60, 80, 20
    };
    private static final int[] typeStats5 = new int[]{
        20, 160, 40
    };
    private static final int[] typeStats6 = new int[]{
        100, 320, 60
    };
    private static final int[] typeStats7 = new int[]{
        80, 320, 40
    };
    private static final int[] typeStats8 = new int[]{
        140, 0, 100
    };
    private static final int[] typeStats9 = new int[]{
        140, 0, 80
    };
    public static boolean isLoaded = false;

    /**
     * i and j give the position, k the type, and flag true puts the unit on the player side. flag1
     * adds a random -7..7 offset to both coordinates, and flag2 chooses which image set loads if
     * none is loaded yet.
     */
    public Troop(int i, int j, int k, boolean flag, boolean flag1, boolean flag2)
    {
        // The vectors are recreated here because resetStats and releaseResources set them to null.
        if(playerProjectiles == null)
            playerProjectiles = new Vector();
        if(enemyProjectiles == null)
            enemyProjectiles = new Vector();
        // The flag2 set loads only type 0..9 sprites from the move folder plus ballSprite.
        // Whichever set loads first stays in use until releaseResources clears sprites.
        if(flag2 && sprites == null)
        {
            sprites = new Sprite[16];
            try
            {
                hpLabel = new byte[3];
                hpLabel = PixelFont.encodeText("M\341u");
                attackLabel = new byte[4];
                attackLabel = PixelFont.encodeText("C\364ng");
                defenseLabel = new byte[3];
                defenseLabel = PixelFont.encodeText("Th\u1EE7");
                rangeLabel = new byte[6];
                rangeLabel = PixelFont.encodeText("T\u1EA7m Xa");
                sprites[5] = new Sprite(Image.createImage("/battle/image/move/bancung.png"), 27, 30);
                sprites[0] = new Sprite(Image.createImage("/battle/image/move/chuy.png"), 32, 30);
                sprites[1] = new Sprite(Image.createImage("/battle/image/move/riu.png"), 27, 30);
                ballSprite = new Sprite(Image.createImage("/battle/image/bong.png"));
                sprites[3] = new Sprite(Image.createImage("/battle/image/move/philao.png"), 45, 32);
                sprites[2] = new Sprite(Image.createImage("/battle/image/move/phiten.png"), 32, 28);
                sprites[4] = new Sprite(Image.createImage("/battle/image/move/phuthuy.png"), 35, 32);
                sprites[8] = new Sprite(Image.createImage("/battle/image/move/maybanda.png"), 47, 39);
                sprites[6] = new Sprite(Image.createImage("/battle/image/move/voi.png"), 55, 66);
                sprites[7] = new Sprite(Image.createImage("/battle/image/move/khunglong.png"), 81, 64);
                sprites[9] = new Sprite(Image.createImage("/battle/image/move/maybanten.png"), 47, 44);
            }
            catch(IOException ioexception)
            {
                // A load failure is only printed. The slots after the failing image keep null.
                ioexception.printStackTrace();
            }
        }
        // The full set from loadSprites loads only when flag2 is false and no set is loaded yet.
        if(sprites == null && flag2 == false)
            loadSprites();
        onPlayerSide = flag;
        x = i;
        if(random == null)
            random = new Random();
        // nextInt(15) - 7 spans -7..7; for example, j = 100 gives y from 93 to 107.
        if(flag1)
            y = j + random.nextInt(15) - 7;
        else
            y = j;
        if(flag1)
            x = i + random.nextInt(15) - 7;
        else
            x = i;
        type = k;
        state = 0;
        frame = 0;
        // Reads the current static tables, so a unit built after an upgrade gets the upgraded
        // values, at full hp.
        initStats(0);
    }

    /**
     * Always builds an enemy-side type 8 unit with a jittered position, loading the full image set
     * if none is loaded. l raises its max hp: l = 30 with baseHp8 = 50 gives 80.
     */
    public Troop(int i, int j, int k, boolean flag, boolean flag1, boolean flag2, int l)
    {
        if(playerProjectiles == null)
            playerProjectiles = new Vector();
        if(enemyProjectiles == null)
            enemyProjectiles = new Vector();
        if(sprites == null)
            loadSprites();
        onPlayerSide = false;
        x = i;
        if(random == null)
            random = new Random();
        y = j + random.nextInt(15) - 7;
        x = i + random.nextInt(15) - 7;
        type = 8;
        state = 0;
        frame = 0;
        initStats(l);
    }

    /**
     * The static level accessors below are shared across all units. Values set through them take
     * effect on stats only when applyUpgrades replays them.
     */
    public static int getTypeLevel7()
    {
        return typeLevel7;
    }

    public static void setTypeLevel7(int i)
    {
        typeLevel7 = i;
    }

    public static int getTypeLevel5()
    {
        return typeLevel5;
    }

    public static void setTypeLevel5(int i)
    {
        typeLevel5 = i;
    }

    public static int getTypeLevel0()
    {
        return typeLevel0;
    }

    public static void setTypeLevel0(int i)
    {
        typeLevel0 = i;
    }

    public static int getTypeLevel1()
    {
        return typeLevel1;
    }

    public static void setTypeLevel1(int i)
    {
        typeLevel1 = i;
    }

    public static int getTypeLevel3()
    {
        return typeLevel3;
    }

    public static void setTypeLevel3(int i)
    {
        typeLevel3 = i;
    }

    public static int getTypeLevel2()
    {
        return typeLevel2;
    }

    public static void setTypeLevel2(int i)
    {
        typeLevel2 = i;
    }

    public static int getTypeLevel4()
    {
        return typeLevel4;
    }

    public static void setTypeLevel4(int i)
    {
        typeLevel4 = i;
    }

    public static int getTypeLevel8()
    {
        return typeLevel8;
    }

    public static void setTypeLevel8(int i)
    {
        typeLevel8 = i;
    }

    public static int getTypeLevel9()
    {
        return typeLevel9;
    }

    public static void setTypeLevel9(int i)
    {
        typeLevel9 = i;
    }

    public static int getTypeLevel6()
    {
        return typeLevel6;
    }

    public static void setTypeLevel6(int i)
    {
        typeLevel6 = i;
    }

    /**
     * Restores start-of-game values: every level goes back to 1, the tables for types 0..9 and
     * interval10 return to their defaults, and both vectors are nulled for the next constructor to
     * rebuild. Sprites and stats already copied into units stay as they are.
     */
    public static void resetStats()
    {
        playerProjectiles = null;
        enemyProjectiles = null;
        typeLevel0 = 1;
        typeLevel1 = 1;
        typeLevel2 = 1;
        typeLevel3 = 1;
        typeLevel4 = 1;
        typeLevel5 = 1;
        typeLevel6 = 1;
        typeLevel7 = 1;
        typeLevel8 = 1;
        typeLevel9 = 1;
        attackRange0 = 8;
        attackRange1 = 10;
        attackRange2 = 9;
        attackRange3 = 15;
        attackRange4 = 12;
        attackRange5 = 8;
        attackRange6 = 25;
        attackRange7 = 23;
        attackRange8 = 30;
        attackRange9 = 20;
        armor0 = 1;
        armor1 = 2;
        armor2 = 1;
        armor3 = 3;
        armor4 = 1;
        armor5 = 1;
        armor6 = 3;
        armor7 = 3;
        armor8 = 0;
        armor9 = 0;
        baseHp0 = 50;
        baseHp1 = 60;
        baseHp2 = 60;
        baseHp3 = 70;
        baseHp4 = 60;
        baseHp5 = 60;
        baseHp6 = 120;
        baseHp7 = 100;
        baseHp8 = 50;
        baseHp9 = 50;
        reach0 = 0;
        reach1 = 0;
        reach2 = 70;
        reach3 = 0;
        reach4 = 3;
        reach5 = 90;
        reach6 = 0;
        reach7 = 0;
        reach8 = 70;
        reach9 = 80;
        speed0 = 3;
        speed1 = 3;
        speed2 = 3;
        speed3 = 2;
        speed4 = 5;
        speed5 = 3;
        speed6 = 4;
        speed7 = 4;
        speed8 = 2;
        speed9 = 2;
        interval0 = 15;
        interval1 = 20;
        interval2 = 15;
        interval3 = 20;
        interval4 = 20;
        interval5 = 20;
        interval6 = 30;
        interval7 = 30;
        interval8 = 10;
        interval9 = 10;
        interval10 = 10;
    }

    /**
     * Per-tick update and draw. The first switch handles state changes and walking, burning comes
     * next, and the second switch advances animation and paints. viewX and viewY form the camera
     * offset subtracted from world coordinates.
     */
    public final void paint(Graphics g, int viewX, int viewY)
    {
        // Centres ballSprite under the unit's frame, 5 px above the foot line. Enemy units shift
        // it another 5 px left.
        if(onPlayerSide){
           ballSprite.setPosition((x - viewX) + getSpriteWidth()/2 - ballSprite.getWidth()/2, y - viewY - 5);
        }
        else{
            ballSprite.setPosition((x - viewX) + getSpriteWidth()/2 - ballSprite.getWidth()/2 -5, y - viewY - 5);
        }
        ballSprite.paint(g);
        // Movement and state changes run only while pauseTimer is -1.
        if(pauseTimer == -1){
            switch(state) {
                case 1:
                // Attack state drops back to walking once the third frame (index 2) is reached.
                // attackUnit or attackHero sets it to 1 again while a target is in range.
                if(frame == 2)
                    state = 0;
                break;
                
                case 0:
                if(onPlayerSide)
                {
                    // Player units add speed to x and enemy units subtract it, so the two sides
                    // close in on each other.
                    if(knockbackTimer == -1)
                        x += speed;
                    else
                    {
                        // Knockback slows the unit rather than reversing it: speed 3 moves 1 px
                        // per tick, and speed 2 or less stands still until the timer reaches 60.
                        x += Math.max(speed - 2, 0);
                        knockbackTimer++;
                        if(knockbackTimer >= 60)
                            knockbackTimer = -1;
                    }
                } else
                if(knockbackTimer == -1)
                    x -= speed;
                else
                {
                    x -= Math.max(speed - 2, 0);
                    knockbackTimer++;
                    if(knockbackTimer >= 60)
                        knockbackTimer = -1;
                }
                break;

                case 3: //'\003'
                // State 3 lasts at most one tick, since it becomes walking here before the drawing
                // switch runs.
                state = 0;
                break;
            }
        }
        // Burning runs even while paused. It costs 1 hp per call, so a full 100-call burn removes
        // up to 100 hp.
        if(burnTimer != -1)
        {
            startHurt();
            hp--;
            if(hp <= 0)
            {
                // The state != 2 check adds the score once, not again on later burning ticks of a
                // unit that is already dying.
                if(!onPlayerSide && state != 2)
                    Hero.score += getScoreValue();
                state = 2;
            }
            burnTimer++;
            if(burnTimer >= 100)
                burnTimer = -1;
        }
        // The wrap keeps the counter bounded. Walking and death blinking read it only through % 6
        // and % 4.
        frameTick++;
        if(frameTick == 10000)
            frameTick = 0;
        switch(state){
            case 1:
            if(pauseTimer == -1)
            {
                attackTimer++;
                // Example: attackInterval 20 gives 3 * (60 / 20) = 9, so the attack frame steps on
                // every 9th tick.
                if(attackTimer % (3 * (60 / attackInterval)) == 0)
                {
                    // Zeroing here makes the launch test below true only on the tick the frame
                    // changed.
                    attackTimer = 0;
                    frame++;
                }
            } else
            {
                // While paused, the attack state counts the pause down in place of advancing
                // frames.
                pauseTimer++;
                if(pauseTimer >= 40)
                    pauseTimer = -1;
            }
            
            if(hurt)
            {
                flashTimer++;
                if(flashTimer >= 5)
                {
                    flashTimer = 0;
                    hurt = false;
                }
            }
            // Keeps frame in 0..2, so the attack sprite frame is always 3, 4 or 5.
            if(frame > 2)
                frame = 0;
            // launch the projectile on the last attack frame
            if(frame == 2 && attackTimer % (3 * (60 / attackInterval)) == 0 && pauseTimer == -1)
                switch(type)
                {
                // Each ranged type spawns one Effect offset ahead of the unit, with x mirrored for
                // enemies. The fifth argument picks the Effect kind (types 15 and 2 share kind 1),
                // and only type 8 passes a throw height.
                case 15: //'\017'
                    if(state == 1)
                        if(onPlayerSide)
                        {
                            Effect effect = new Effect(x + 10, y - 30, onPlayerSide, attack, 1, 0);
                            playerProjectiles.addElement(effect);
                        } else
                        {
                            Effect effect1 = new Effect(x - 10, y - 30, onPlayerSide, attack, 1, 0);
                            enemyProjectiles.addElement(effect1);
                        }
                    break;

                case 13: // '\r'
                    if(state == 1)
                        if(onPlayerSide)
                        {
                            Effect effect2 = new Effect(x + 5, y - 18, onPlayerSide, attack, 3, 0);
                            playerProjectiles.addElement(effect2);
                        } else
                        {
                            Effect effect3 = new Effect(x - 5, y - 18, onPlayerSide, attack, 3, 0);
                            enemyProjectiles.addElement(effect3);
                        }
                    break;

                case 11: // '\013'
                    if(state == 1)
                        if(onPlayerSide)
                        {
                            Effect effect4 = new Effect(x + 5, y - 13, onPlayerSide, attack, 2, 0);
                            playerProjectiles.addElement(effect4);
                        } else
                        {
                            Effect effect5 = new Effect(x - 5, y - 13, onPlayerSide, attack, 2, 0);
                            enemyProjectiles.addElement(effect5);
                        }
                    break;

                case 9: // '\t'
                    if(state == 1)
                        if(onPlayerSide)
                        {
                            Effect effect6 = new Effect(x + 25, y - 50, onPlayerSide, attack, 6, 0);
                            playerProjectiles.addElement(effect6);
                        } else
                        {
                            Effect effect7 = new Effect(x - 25, y - 50, onPlayerSide, attack, 6, 0);
                            enemyProjectiles.addElement(effect7);
                        }
                    break;

                // Type 8 passes the throwHeightValue stored when attackUnit or attackHero started
                // this attack.
                case 8: // '\b'
                    if(state == 1)
                        if(onPlayerSide)
                        {
                            Effect effect8 = new Effect(x + 10, y - 50, onPlayerSide, attack, 5, throwHeightValue);
                            playerProjectiles.addElement(effect8);
                        } else
                        {
                            Effect effect9 = new Effect(x - 10, y - 50, onPlayerSide, attack, 5, throwHeightValue);
                            enemyProjectiles.addElement(effect9);
                        }
                    break;

                case 5: // '\005'
                    if(state == 1)
                        if(onPlayerSide)
                        {
                            Effect effect10 = new Effect(x + 20, y - 13, onPlayerSide, attack, 0, 0);
                            playerProjectiles.addElement(effect10);
                        } else
                        {
                            Effect effect11 = new Effect(x - 20, y - 13, onPlayerSide, attack, 0, 0);
                            enemyProjectiles.addElement(effect11);
                        }
                    break;

                case 4: // '\004'
                    if(state == 1)
                        if(onPlayerSide)
                        {
                            Effect effect12 = new Effect(x + 25, y - 30, onPlayerSide, attack, 4, 0);
                            playerProjectiles.addElement(effect12);
                        } else
                        {
                            Effect effect13 = new Effect(x - 25, y - 30, onPlayerSide, attack, 4, 0);
                            enemyProjectiles.addElement(effect13);
                        }
                    break;

                case 2: // '\002'
                    if(state == 1)
                        if(onPlayerSide)
                        {
                            Effect effect14 = new Effect(x + 10, y - 30, onPlayerSide, attack, 1, 0);
                            playerProjectiles.addElement(effect14);
                        } else
                        {
                            Effect effect15 = new Effect(x - 10, y - 30, onPlayerSide, attack, 1, 0);
                            enemyProjectiles.addElement(effect15);
                        }
                    break;

                default:
                    break;
                }
            // Transform 2 is Sprite.TRANS_MIRROR, so enemy units face left. The Sprite is shared,
            // so the transform is set on every draw.
            if(onPlayerSide)
                sprites[type].setTransform(0);
            else
            {
                sprites[type].setTransform(0);
                sprites[type].setTransform(2);
            }
            // The attack animation uses sprite frames 3..5, after the walking frames.
            sprites[type].setFrame(3 + frame);
            // Drawing getHeight() pixels above y puts the bottom of the frame on the foot line.
            sprites[type].setPosition(x - viewX, y - viewY - sprites[type].getHeight());
            sprites[type].paint(g);
            // The tint is red for player units and blue for enemies, and it colours the health bar
            // below.
            if(hurt)
                if(onPlayerSide)
                    g.setColor(255, 0, 0);
                else
                    g.setColor(0, 0, 255);
            if(hurt)
            {
                // The bar is 30 px at full hp, shrinks with hp / maxHp and sits 4 px above the
                // sprite, centred on it; hp 30 of 60 gives 15 px.
                g.fillRect((x + sprites[type].getWidth() / 2) - 15 - viewX, (y - sprites[type].getHeight()) - 4 - viewY, (int)((hp / maxHp) * 30F), 3);
                // flashTimer is 1..4 here, because reaching 5 clears hurt before this point.
                flashSprite.setFrame(flashTimer);
                flashSprite.setPosition((x - viewX) + 10, (y - viewY) - 20);
                flashSprite.paint(g);
            }
            break;
            
            
            // Walking state: the frame steps every 6 ticks unless the unit is paused.
            case 0:
            if(pauseTimer == -1)
            {
                // The reset runs before the increment, so a frame of 3 can be drawn for one tick
                // before wrapping to 0.
                if(frame > 2)
                    frame = 0;
                if(frameTick % 6 == 0)
                    frame++;
            } else
            {
                pauseTimer++;
                if(pauseTimer >= 40)
                    pauseTimer = -1;
            }
            if(hurt)
            {
                flashTimer++;
                if(flashTimer >= 5)
                {
                    flashTimer = 0;
                    hurt = false;
                }
            }
            if(onPlayerSide)
                sprites[type].setTransform(0);
            else
            {
                sprites[type].setTransform(0);
                sprites[type].setTransform(2);
            }
            // Walking draws sprite frames starting at 0, with no offset.
            sprites[type].setFrame(frame);
            sprites[type].setPosition(x - viewX, y - viewY - sprites[type].getHeight());
            sprites[type].paint(g);
            if(hurt)
                if(onPlayerSide)
                    g.setColor(255, 0, 0);
                else
                    g.setColor(0, 0, 255);
            if(hurt)
            {
                g.fillRect((x + sprites[type].getWidth() / 2) - 15 - viewX, (y - sprites[type].getHeight()) - 4 - viewY, (int)((hp / maxHp) * 30F), 3);
                flashSprite.setFrame(flashTimer);
                flashSprite.setPosition((x - viewX) + 10, (y - viewY) - 20);
                flashSprite.paint(g);
            }
            break;
            
            case 2:
            // Dying toggles frame between 0 and 1 every 4 ticks, independent of pauseTimer.
            if(frameTick % 4 == 0)
                frame++;
            if(frame >= 2)
                frame = 0;
            if(onPlayerSide)
                sprites[type].setTransform(0);
            else
            {
                sprites[type].setTransform(0);
                sprites[type].setTransform(2);
            }
            // Only odd frames draw, so a dying unit blinks, and deathFrames grows by one per
            // visible tick.
            if(frame % 2 == 1)
            {
                deathFrames++;
                // The last frame in the sequence is the death pose for every type.
                sprites[type].setFrame(sprites[type].getFrameSequenceLength() - 1);
                sprites[type].setPosition(x - viewX, y - viewY - sprites[type].getHeight());
                sprites[type].paint(g);
            }
            break;
        }
    }

    /**
     * Raises this type's static level and stats, then reloads this unit through initStats at full
     * hp and starts the sparkle drawn by paintUnit. Compound assignment truncates: baseHp0 50
     * becomes 60, then 72, and attackRange0 8 becomes 9. Types 10..15 only get the sparkle and a
     * stat reload.
     */
    public final void levelUp()
    {
        level++;
        effectTimer = 0;
        switch(type)
        {
        case 0: // '\0'
            baseHp0 *= 1.2D;
            attackRange0 *= 1.2D;
            typeLevel0++;
            break;

        case 1: // '\001'
            baseHp1 *= 1.2D;
            attackRange1 *= 1.2D;
            typeLevel1++;
            break;

        case 2: // '\002'
            // level is per instance, so speed rises on this unit's 2nd, 4th and later even
            // level-ups.
            if(level % 2 == 0)
                speed2++;
            baseHp2 *= 1.1D;
            attackRange2 += 2;
            typeLevel2++;
            break;

        case 3: // '\003'
            baseHp3 *= 1.2D;
            attackRange3 *= 1.2D;
            typeLevel3++;
            break;

        case 4: // '\004'
            if(level % 2 == 0)
                speed4++;
            baseHp4 *= 1.1D;
            attackRange4 += 2;
            typeLevel4++;
            break;

        case 5: // '\005'
            if(level % 2 == 0)
                speed5++;
            baseHp5 *= 1.1D;
            // Type 5 is the only type whose reach grows, by 10 percent per level: 90 becomes 99.
            reach5 *= 1.1D;
            attackRange5 += 2;
            typeLevel5++;
            break;

        case 6: // '\006'
            baseHp6 *= 1.2D;
            attackRange6 *= 1.2D;
            typeLevel6++;
            break;

        case 7: // '\007'
            baseHp7 *= 1.2D;
            attackRange7 *= 1.2D;
            typeLevel7++;
            break;

        case 8: // '\b'
            baseHp8 *= 1.2D;
            attackRange8 *= 1.3D;
            typeLevel8++;
            break;

        case 9: // '\t'
            baseHp9 *= 1.2D;
            attackRange9 *= 1.3D;
            typeLevel9++;
            break;
        }
        // initStats(0) refills hp to the new maximum and drops any bonus hp from the second
        // constructor.
        initStats(0);
    }

    /**
     * Takes a target unit and a damage bonus f. It does nothing if the target is dying or out of
     * range; in state 1 it applies the hit when frame is 2, and in states 0 and 3 it starts an
     * attack. Player hits scale by 1 + f and enemy hits by 1 + f / 2.
     */
    public final void attackUnit(Troop battleunit, float f)
    {
        if(onPlayerSide)
        {
            // Range test for player units: x 100, reach 70 and width 32 reach up to 192, so a
            // target at x 180 is in range.
            if(battleunit.state == 2 || (x + reach) + getSpriteWidth() - 10 < battleunit.x)
                return;
            if(state == 1)
            {
                switch(type)
                {
                default:
                    break;

                case 0: // '\0'
                    if(frame == 2)
                    {
                        // Example: attack 8, f 0.5 and target armor 2 give 1.5 * 8 - 2 = 10
                        // damage.
                        battleunit.hp -= (1.0F + f) * attack - battleunit.armor;
                        battleunit.startHurt();
                        if(battleunit.hp <= 0.0F)
                        {
                            // On the player branch, each kill also adds the target's score value.
                            // The return stops further work on the dead target.
                            battleunit.state = 2;
                            Hero.score += battleunit.getScoreValue();
                            return;
                        }
                    }
                    break;

                case 1: // '\001'
                    if(frame == 2)
                    {
                        battleunit.startHurt();
                        battleunit.hp -= (1.0F + f) * attack - battleunit.armor;
                        if(battleunit.hp <= 0.0F)
                        {
                            battleunit.state = 2;
                            Hero.score += battleunit.getScoreValue();
                            return;
                        }
                    }
                    break;

                case 3: // '\003'
                    if(frame == 2)
                    {
                        battleunit.startHurt();
                        battleunit.hp -= (1.0F + f) * attack - battleunit.armor;
                        if(battleunit.hp <= 0.0F)
                        {
                            battleunit.state = 2;
                            Hero.score += battleunit.getScoreValue();
                            return;
                        }
                    }
                    break;

                // Ranged types do no damage here, since their damage travels in the Effect built
                // with attack in paint. This branch only marks a target that is already at 0 hp.
                case 5: // '\005'
                    if(frame == 2 && battleunit.hp <= 0.0F)
                    {
                        battleunit.state = 2;
                        Hero.score += battleunit.getScoreValue();
                        return;
                    }
                    break;

                case 6: // '\006'
                    if(frame == 2)
                    {
                        battleunit.hp -= (1.0F + f) * attack - battleunit.armor;
                        battleunit.startHurt();
                        if(battleunit.hp <= 0.0F)
                        {
                            battleunit.state = 2;
                            Hero.score += battleunit.getScoreValue();
                            return;
                        }
                    }
                    break;

                case 7: // '\007'
                    if(frame == 2)
                    {
                        battleunit.hp -= (1.0F + f) * attack - battleunit.armor;
                        battleunit.startHurt();
                        if(battleunit.hp <= 0.0F)
                        {
                            battleunit.state = 2;
                            Hero.score += battleunit.getScoreValue();
                            return;
                        }
                    }
                    break;

                case 11: // '\013'
                    if(frame == 2 && battleunit.hp <= 0.0F)
                    {
                        battleunit.state = 2;
                        Hero.score += battleunit.getScoreValue();
                        return;
                    }
                    break;

                case 12: // '\f'
                    if(frame == 2)
                    {
                        battleunit.hp -= (1.0F + f) * attack - battleunit.armor;
                        battleunit.startHurt();
                        if(battleunit.hp <= 0.0F)
                        {
                            battleunit.state = 2;
                            Hero.score += battleunit.getScoreValue();
                            return;
                        }
                    }
                    break;

                case 13: // '\r'
                    if(frame == 2 && battleunit.hp <= 0.0F)
                    {
                        battleunit.state = 2;
                        Hero.score += battleunit.getScoreValue();
                        return;
                    }
                    break;

                case 14: // '\016'
                    if(frame == 2)
                    {
                        battleunit.hp -= (1.0F + f) * attack - battleunit.armor;
                        battleunit.startHurt();
                        if(battleunit.hp <= 0.0F)
                        {
                            battleunit.state = 2;
                            Hero.score += battleunit.getScoreValue();
                            return;
                        }
                    }
                    break;

                case 15: // '\017'
                    if(frame == 2 && battleunit.hp <= 0.0F)
                    {
                        battleunit.state = 2;
                        Hero.score += battleunit.getScoreValue();
                        return;
                    }
                    break;
                }
                // Returning here keeps a unit that is already attacking from being restarted by
                // the code below.
                return;
            }
            if(state == 0 || state == 3)
            {
                // Every type except 8 starts attacking at once, and resetting attackTimer restarts
                // the frame countdown.
                if(type != 8)
                {
                    state = 1;
                    attackTimer = 0;
                    return;
                }
                // Type 8 attacks only when the target is more than 30 px away; a closer target
                // leaves it walking.
                if(Math.abs(battleunit.x - x) > 30)
                {
                    // Division runs on integers before the square root: a distance of 100 gives
                    // 900 / 2 = 450, sqrt 21.2, stored as 21.
                    throwHeightValue = (int)Math.sqrt((9 * Math.abs(battleunit.x - x)) / 2);
                    state = 1;
                    attackTimer = 0;
                    return;
                }
            }
        } else
        {
            // Enemy range test: x 300 with reach 60 gives 240, and a target at x 220 with width 32
            // ends at 242, so it is in range.
            if(battleunit.state == 2 || x - reach > (battleunit.x + battleunit.getSpriteWidth()) - 10)
                return;
            if(state == 1)
            {
                switch(type)
                {
                // Enemy type 8 does no damage here; it only marks a target already at 0 hp.
                case 8: // '\b'
                    if(frame == 2 && battleunit.hp <= 0.0F)
                        battleunit.state = 2;
                    break;

                // Types without a branch, such as 2, 4 and 9, neither hit nor mark targets.
                default:
                    return;

                case 0: // '\0'
                    if(frame == 2)
                    {
                        // Enemy hits use half the bonus: attack 8, f 0.5 and armor 2 give 1.25 * 8
                        // - 2 = 8. No score is added.
                        battleunit.hp -= (1.0F + f / 2.0F) * attack - battleunit.armor;
                        battleunit.startHurt();
                        if(battleunit.hp <= 0.0F)
                            battleunit.state = 2;
                    }
                    break;

                case 1: // '\001'
                    if(frame == 2)
                    {
                        battleunit.hp -= (1.0F + f / 2.0F) * attack - battleunit.armor;
                        battleunit.startHurt();
                        if(battleunit.hp <= 0.0F)
                        {
                            battleunit.state = 2;
                            return;
                        }
                    }
                    break;

                case 3: // '\003'
                    if(frame == 2)
                    {
                        battleunit.hp -= (1.0F + f / 2.0F) * attack - battleunit.armor;
                        battleunit.startHurt();
                        if(battleunit.hp <= 0.0F)
                        {
                            battleunit.state = 2;
                            return;
                        }
                    }
                    break;

                case 5: // '\005'
                    if(frame == 2 && battleunit.hp <= 0.0F)
                    {
                        battleunit.state = 2;
                        return;
                    }
                    break;

                case 7: // '\007'
                    if(frame == 2)
                    {
                        battleunit.hp -= (1.0F + f / 2.0F) * attack - battleunit.armor;
                        battleunit.startHurt();
                        if(battleunit.hp <= 0.0F)
                            battleunit.state = 2;
                    }
                    // falls through: type 7 strikes a second time

                case 6: // '\006'
                    if(frame == 2)
                    {
                        battleunit.hp -= (1.0F + f / 2.0F) * attack - battleunit.armor;
                        battleunit.startHurt();
                        if(battleunit.hp <= 0.0F)
                            battleunit.state = 2;
                    }
                    break;

                case 11: // '\013'
                    if(frame == 2 && battleunit.hp <= 0.0F)
                    {
                        battleunit.state = 2;
                        return;
                    }
                    break;

                case 12: // '\f'
                    if(frame == 2)
                    {
                        battleunit.hp -= (1.0F + f / 2.0F) * attack - battleunit.armor;
                        battleunit.startHurt();
                        if(battleunit.hp <= 0.0F)
                        {
                            battleunit.state = 2;
                            return;
                        }
                    }
                    break;

                case 13: // '\r'
                    if(frame == 2 && battleunit.hp <= 0.0F)
                    {
                        battleunit.state = 2;
                        return;
                    }
                    break;

                case 14: // '\016'
                    if(frame == 2)
                    {
                        battleunit.hp -= (1.0F + f / 2.0F) * attack - battleunit.armor;
                        battleunit.startHurt();
                        if(battleunit.hp <= 0.0F)
                        {
                            battleunit.state = 2;
                            return;
                        }
                    }
                    break;

                case 15: // '\017'
                    if(frame == 2 && battleunit.hp <= 0.0F)
                    {
                        battleunit.state = 2;
                        return;
                    }
                    break;
                }
                // As on the player branch, a unit already attacking is not restarted.
                return;
            }
            // Same start rules as the player branch, including the 30 px minimum for type 8.
            if(state == 0 || state == 3)
            {
                if(type != 8)
                {
                    state = 1;
                    attackTimer = 0;
                    return;
                }
                if(Math.abs(battleunit.x - x) > 30)
                {
                    throwHeightValue = (int)Math.sqrt((9 * Math.abs(battleunit.x - x)) / 2);
                    state = 1;
                    attackTimer = 0;
                    return;
                }
            }
        }
    }

    /**
     * Draws both projectile vectors using the view offset i, j. Kind 4 Effects are drawn once and
     * removed straight away, while the other kinds stay in the vectors. Kinds outside 0..6 are
     * neither drawn nor removed.
     */
    public static void paintProjectiles(Graphics g, int i, int j)
    {
        for(int k = 0; k < playerProjectiles.size(); k++)
        {
            Effect effect = (Effect)playerProjectiles.elementAt(k);
            switch(effect.type)
            {
            case 0: // '\0'
                effect.render(g, i, j);
                break;

            case 1: // '\001'
                effect.render(g, i, j);
                break;

            case 2: // '\002'
                effect.render(g, i, j);
                break;

            case 3: // '\003'
                effect.render(g, i, j);
                break;

            case 4: // '\004'
                effect.render(g, i, j);
            
                // Removing shifts later Effects down one slot, so k steps back to visit the
                // element that moved into k.
                playerProjectiles.removeElementAt(k);
                k--;
                break;

            case 5: // '\005'
                effect.render(g, i, j);
                break;

            case 6: // '\006'
                effect.render(g, i, j);
                break;
            }
        }

        for(int l = 0; l < enemyProjectiles.size(); l++)
        {
            Effect effect1 = (Effect)enemyProjectiles.elementAt(l);
            switch(effect1.type)
            {
            case 0: // '\0'
                effect1.render(g, i, j);
                break;

            case 1: // '\001'
                effect1.render(g, i, j);
                break;

            case 2: // '\002'
                effect1.render(g, i, j);
                break;

            case 3: // '\003'
                effect1.render(g, i, j);
                break;

            case 4: // '\004'
                effect1.render(g, i, j);
                enemyProjectiles.removeElementAt(l);
                l--;
                break;

            case 5: // '\005'
                effect1.render(g, i, j);
                break;

            case 6: // '\006'
                effect1.render(g, i, j);
                break;
            }
        }

    }

    /**
     * Frame width given when the type's Sprite was built, for example 81 for type 7.
     */
    public final int getSpriteWidth()
    {
        return sprites[type].getWidth();
    }

    /**
     * Restarts the flash even if one is already running, so repeated hits keep the unit flashing.
     */
    public final void startHurt()
    {
        hurt = true;
        flashTimer = 0;
    }

    /**
     * Frame height of the type's Sprite; paint and paintUnit draw the sprite this far above y.
     */
    public final int getSpriteHeight()
    {
        return sprites[type].getHeight();
    }

    /**
     * Same range and timing rules as attackUnit, but against a Hero using posX. 0*armor
     * means the attacker's armor never reduces the damage. Enemy-side hits here use the full f
     * rather than f/2.
     */
    public final void attackHero(Hero battleunit3, float f)
    {
        if(onPlayerSide)
        {
            // Hero state 3 counts as dead and blocks further hits. Range uses the Hero's posX in
            // place of a unit x.
            if(battleunit3.state != 3 && x + reach + getSpriteWidth() - 10 >= battleunit3.posX)
                if(state == 1)
                {
                    switch(type)
                    {
                    default:
                        break;

                    case 0: // '\0'
                        if(frame == 2)
                        {
                            // Example: attack 8 and f 0.5 give 12 damage to the Hero, whatever the
                            // armor.
                            battleunit3.hp -= (1.0F + f) * attack - 0 * armor;
                            battleunit3.playHit();
                            // Hero state 3 is set once hp reaches 0 or below.
                            if(battleunit3.hp <= 0)
                                battleunit3.state = 3;
                        }
                        break;

                    case 1: // '\001'
                        if(frame == 2)
                        {
                            battleunit3.hp -= (1.0F + f) * attack - 0 * armor;
                            battleunit3.playHit();
                            if(battleunit3.hp <= 0)
                                battleunit3.state = 3;
                        }
                        break;

                    case 3: // '\003'
                        if(frame == 2)
                        {
                            battleunit3.hp -= (1.0F + f) * attack - 0 * armor;
                            battleunit3.playHit();
                            if(battleunit3.hp <= 0)
                                battleunit3.state = 3;
                        }
                        break;

                    // Ranged types only mark a Hero already at 0 hp, as in attackUnit.
                    case 5: // '\005'
                        if(frame == 2 && battleunit3.hp <= 0)
                            battleunit3.state = 3;
                        break;

                    case 6: // '\006'
                        if(frame == 2)
                        {
                            battleunit3.hp -= (1.0F + f) * attack - 0 * armor;
                            battleunit3.playHit();
                            if(battleunit3.hp <= 0)
                                battleunit3.state = 3;
                        }
                        break;

                    case 7: // '\007'
                        if(frame == 2)
                        {
                            battleunit3.hp -= (1.0F + f) * attack - 0 * armor;
                            battleunit3.playHit();
                            if(battleunit3.hp <= 0)
                                battleunit3.state = 3;
                        }
                        break;

                    case 11: // '\013'
                        if(frame == 2 && battleunit3.hp <= 0)
                        {
                            battleunit3.state = 3;
                            return;
                        }
                        break;

                    case 12: // '\f'
                        if(frame == 2)
                        {
                            battleunit3.hp -= (1.0F + f) * attack - 0 * armor;
                            battleunit3.playHit();
                            if(battleunit3.hp <= 0)
                                battleunit3.state = 3;
                        }
                        break;

                    case 13: // '\r'
                        if(frame == 2 && battleunit3.hp <= 0)
                            battleunit3.state = 3;
                        break;

                    case 14: // '\016'
                        if(frame == 2)
                        {
                            battleunit3.hp -= (1.0F + f) * attack - 0 * armor;
                            battleunit3.playHit();
                            if(battleunit3.hp <= 0)
                                battleunit3.state = 3;
                        }
                        break;

                    case 15: // '\017'
                        if(frame == 2 && battleunit3.hp <= 0)
                            battleunit3.state = 3;
                        break;
                    }
                } else
                if(state == 0 || state == 3)
                    if(type != 8)
                    {
                        state = 1;
                        attackTimer = 0;
                        return;
                    } else
                    if(Math.abs(battleunit3.posX - x) > 30)
                    {
                        // Same throw-height formula as attackUnit, measured to the Hero's posX.
                        throwHeightValue = (int)Math.sqrt((9 * Math.abs(battleunit3.posX - x)) / 2);
                        state = 1;
                        attackTimer = 0;
                        return;
                    }
        } else
        if(battleunit3.state != 3 && x - reach <= battleunit3.posX + battleunit3.getSpriteWidth() - 10)
            if(state == 1)
            {
                // Enemy branch: type 8 and the ranged types only mark a dead Hero, and types
                // without a branch return.
                switch(type)
                {
                case 8: // '\b'
                    if(frame == 2 && battleunit3.hp <= 0)
                        battleunit3.state = 3;
                    break;

                default:
                    return;

                case 0: // '\0'
                    if(frame == 2)
                    {
                        // Enemy units hit the Hero with the full 1 + f factor, unlike their f / 2
                        // against units.
                        battleunit3.hp -= (1.0F + f) * attack - 0 * armor;
                        battleunit3.playHit();
                        if(battleunit3.hp <= 0)
                            battleunit3.state = 3;
                    }
                    break;

                case 1: // '\001'
                    if(frame == 2)
                    {
                        battleunit3.hp -= (1.0F + f) * attack - 0 * armor;
                        battleunit3.playHit();
                        if(battleunit3.hp <= 0)
                            battleunit3.state = 3;
                    }
                    break;

                case 3: // '\003'
                    if(frame == 2)
                    {
                        battleunit3.hp -= (1.0F + f) * attack - 0 * armor;
                        battleunit3.playHit();
                        if(battleunit3.hp <= 0)
                            battleunit3.state = 3;
                    }
                    break;

                case 5: // '\005'
                    if(frame == 2 && battleunit3.hp <= 0)
                    {
                        battleunit3.state = 3;
                        return;
                    }
                    break;

                case 7: // '\007'
                    if(frame == 2)
                    {
                        battleunit3.hp -= (1.0F + f) * attack - 0 * armor;
                        battleunit3.playHit();
                        if(battleunit3.hp <= 0)
                            battleunit3.state = 3;
                    }
                    break;

                case 11: // '\013'
                    if(frame == 2 && battleunit3.hp <= 0)
                    {
                        battleunit3.state = 3;
                        return;
                    }
                    break;

                case 12: // '\f'
                    if(frame == 2)
                    {
                        battleunit3.hp -= (1.0F + f) * attack - 0 * armor;
                        battleunit3.playHit();
                        if(battleunit3.hp <= 0)
                            battleunit3.state = 3;
                    }
                    break;

                case 13: // '\r'
                    if(frame == 2 && battleunit3.hp <= 0)
                    {
                        battleunit3.state = 3;
                        return;
                    }
                    break;

                case 14: // '\016'
                    if(frame == 2)
                    {
                        battleunit3.hp -= (1.0F + f) * attack - 0 * armor;
                        battleunit3.playHit();
                        if(battleunit3.hp <= 0)
                            battleunit3.state = 3;
                    }
                    break;

                case 15: // '\017'
                    if(frame == 2 && battleunit3.hp <= 0)
                    {
                        battleunit3.state = 3;
                        return;
                    }
                    break;
                }
            } else
            if(state == 0 || state == 3)
                if(type != 8)
                {
                    state = 1;
                    attackTimer = 0;
                } else
                if(Math.abs(battleunit3.posX - x) > 30)
                {
                    throwHeightValue = (int)Math.sqrt((9 * Math.abs(battleunit3.posX - x)) / 2);
                    state = 1;
                    attackTimer = 0;
                }
    }
    


    /**
     * Rebuilds the type 0..9 tables from their defaults, then replays the growth for each level
     * above 1, using the same truncating multiplications as levelUp. Units already built keep
     * their copied stats until initStats runs again.
     */
    public static void applyUpgrades(){
        // Reset Attack Ranges
        attackRange0 = 8;
        attackRange1 = 10;
        attackRange2 = 9;
        attackRange3 = 15;
        attackRange4 = 12;
        attackRange5 = 8;
        attackRange6 = 25;
        attackRange7 = 23;
        attackRange8 = 30;
        attackRange9 = 20;
        // Reset Armors
        armor0 = 1;
        armor1 = 2;
        armor2 = 1;
        armor3 = 3;
        armor4 = 1;
        armor5 = 1;
        armor6 = 3;
        armor7 = 3;
        armor8 = 0;
        armor9 = 0;
        // Reset Base HP
        baseHp0 = 50;
        baseHp1 = 60;
        baseHp2 = 60;
        baseHp3 = 70;
        baseHp4 = 60;
        baseHp5 = 60;
        baseHp6 = 120;
        baseHp7 = 100;
        baseHp8 = 50;
        baseHp9 = 50;
        // Reset Reaches
        reach0 = 0;
        reach1 = 0;
        reach2 = 70;
        reach3 = 0;
        reach4 = 3;
        reach5 = 90;
        reach6 = 0;
        reach7 = 0;
        reach8 = 70;
        reach9 = 80;
        // Reset Speeds
        speed0 = 3;
        speed1 = 3;
        speed2 = 3;
        speed3 = 2;
        speed4 = 5;
        speed5 = 3;
        speed6 = 4;
        speed7 = 4;
        speed8 = 2;
        speed9 = 2;
        // Reset Attack Intervals
        interval0 = 15;
        interval1 = 20;
        interval2 = 15;
        interval3 = 20;
        interval4 = 20;
        interval5 = 20;
        interval6 = 30;
        interval7 = 30;
        interval8 = 10;
        interval9 = 10;
        interval10 = 10;
        
        // i starts at 2, so level 1 keeps the defaults. Example: typeLevel7 3 gives attackRange7
        // 23 → 27 → 32 and baseHp7 100 → 120 → 144.
        for (int i = 2 ; i <= typeLevel7 ; i++ ){
            attackRange7 = (int)(1.2 * attackRange7);
            baseHp7 = (int)(1.2 * baseHp7);
        }
        for (int i = 2 ; i <= typeLevel0 ; i++ ){
            attackRange0 = (int)(1.2 * attackRange0);
            baseHp0 = (int)(1.2 * baseHp0);
        }
        for (int i = 2 ; i <= typeLevel1 ; i++ ){
            attackRange1 = (int)(1.2 * attackRange1);
            baseHp1 = (int)(1.2 * baseHp1);
        }
        for (int i = 2 ; i <= typeLevel6 ; i++ ){
            attackRange6 = (int)(1.2 * attackRange6);
            baseHp6 = (int)(1.2 * baseHp6);
        }
        for (int i = 2 ; i <= typeLevel3 ; i++ ){
            attackRange3 = (int)(1.2 * attackRange3);
            baseHp3 = (int)(1.2 * baseHp3);
        }
        for (int i = 2 ; i <= typeLevel5 ; i++ ){
            // For types 5, 4 and 2, speed rises at levels 3, 5, ..., as levelUp gives it.
            if( i % 2 == 1 )
                speed5++;
            // Example: typeLevel5 3 gives baseHp5 60 → 66 → 72, reach5 90 → 99 → 108, attackRange5
            // 8 → 10 → 12 and speed5 3 → 4.
            baseHp5 = (int)(1.1 * baseHp5);
            reach5 = (int)(1.1 * reach5);
            attackRange5 += 2;
        }
        for (int i = 2 ; i <= typeLevel4 ; i++ ){
            if( i % 2 == 1 )
                speed4++;
            baseHp4 = (int)(1.1 * baseHp4);
            attackRange4 += 2;
        }
        for (int i = 2 ; i <= typeLevel2 ; i++ ){
            if( i % 2 == 1 )
                speed2++;
            baseHp2 = (int)(1.1 * baseHp2);
            attackRange2 += 2;
        }
        for (int i = 2 ; i <= typeLevel8 ; i++ ){
            // Types 8 and 9 grow attack by 30 percent per level: 30 → 39 → 50 over levels 2 and 3.
            attackRange8 = (int)(1.3 * attackRange8);
            baseHp8 = (int)(1.2 * baseHp8);
        }
        for (int i = 2 ; i <= typeLevel9 ; i++ ){
            attackRange9 = (int)(1.3 * attackRange9);
            baseHp9 = (int)(1.2 * baseHp9);
        }
        
    }
    /**
     * Copies this type's static stats into the instance, adds i to max hp and starts hp full. A
     * type outside 0..15 matches no case and keeps its previous field values.
     */
    private void initStats(int i)
    {
        switch(type)
        {
        case 0: // Chuy
            attack = attackRange0;
            armor = armor0;
            maxHp = hp = baseHp0;
            speed = speed0;
            attackInterval = interval0;
            reach = 0;
            break;

        case 1: // Riu
            attack = attackRange1;
            armor = armor1;
            maxHp = hp = baseHp1;
            speed = speed1;
            attackInterval = interval1;
            reach = 0;
            break;

        case 2: // Phi Ten
            attack = attackRange2;
            armor = armor2;
            maxHp = hp = baseHp2;
            speed = speed2;
            attackInterval = interval2;
            reach = reach2;
            break;

        case 3: // Phi Lao
            attack = attackRange3;
            armor = armor3;
            maxHp = hp = baseHp3;
            speed = speed3;
            attackInterval = interval3;
            reach = 0;
            break;

        case 4: // Phu Thuy
            attack = attackRange4;
            armor = armor4;
            maxHp = hp = baseHp4;
            speed = speed4;
            attackInterval = interval4;
            reach = reach4;
            break;

        case 5: // Ban Cung
            attack = attackRange5;
            armor = armor5;
            maxHp = hp = baseHp5;
            speed = speed5;
            attackInterval = interval5;
            reach = reach5;
            break;

        case 6: // Voi
            attack = attackRange6;
            armor = armor6;
            maxHp = hp = baseHp6;
            speed = speed6;
            attackInterval = interval6;
            reach = 0;
            break;

        case 7: // Khung Long
            attack = attackRange7;
            armor = armor7;
            maxHp = hp = baseHp7;
            speed = speed7;
            attackInterval = interval7;
            reach = 0;
            break;

        case 8: // May Ban Da
            attack = attackRange8;
            // Types 8 and 9 never read an armor table; their armor is always 0.
            armor = 0;
            maxHp = hp = baseHp8;
            speed = speed8;
            attackInterval = interval8;
            reach = reach8;
            break;

        case 9: // May Ban Ten
            attack = attackRange9;
            armor = 0;
            maxHp = hp = baseHp9;
            speed = speed9;
            attackInterval = interval9;
            reach = reach9;
            break;
            
        case 10:
            // Type 10 gets no attack, no reach, armor 10 and 500 hp.
            attack = 0;
            armor = armor10;
            maxHp = hp = baseHp10;
            speed = speed10;
            attackInterval = interval10;
            reach = 0;
            break;
            
        case 11: // Nem Da
            attack = attackRange11;
            armor = armor11;
            maxHp = hp = baseHp11;
            speed = speed11;
            attackInterval = interval11;
            reach = reach11;
            break;
            
        case 12: // Bua
            attack = attackRange12;
            armor = armor12;
            maxHp = hp = baseHp12;
            speed = speed12;
            attackInterval = interval12;
            reach = 0; 
            break;
            
        case 13: // Bume
            attack = attackRange13;
            armor = armor13;
            maxHp = hp = baseHp13;
            speed = speed13;
            attackInterval = interval13;
            reach = reach13;
            break;
            
        case 14: // Chem
            attack = attackRange14;
            armor = armor14;
            maxHp = hp = baseHp14;
            speed = speed14;
            attackInterval = interval14;
            reach = 0;
            break;
            
        case 15: // Phi Lao (enemy)
            attack = attackRange15;
            armor = armor15;
            maxHp = hp = baseHp15;
            speed = speed15;
            attackInterval = interval15;
            reach = reach15;
            break;
        }
        // Example: baseHp8 50 with i = 30 gives maxHp 80 and hp 80.
        maxHp = maxHp + i;
        hp = maxHp;
    }

    /**
     * Full image set: types 0..9 from /battle/image, types 11..15 from the enemy folder, plus the
     * shared arrow, old man, stone, blade, tent, flash and ball sprites and the stat labels.
     */
    private static void loadSprites()
    {
        sprites = new Sprite[16];
        try
        {
            hpLabel = new byte[3];
            hpLabel = PixelFont.encodeText("M\341u");
            attackLabel = new byte[4];
            attackLabel = PixelFont.encodeText("C\364ng");
            defenseLabel = new byte[3];
            defenseLabel = PixelFont.encodeText("Th\u1EE7");
            rangeLabel = new byte[6];
            rangeLabel = PixelFont.encodeText("T\u1EA7m Xa");
            // The two numbers give each frame's width and height. getSpriteWidth and
            // getSpriteHeight return them, and paint positions units with them.
            sprites[5] = new Sprite(Image.createImage("/battle/image/bancung.png"), 27, 30);
            sprites[0] = new Sprite(Image.createImage("/battle/image/chuy.png"), 32, 30);
            sprites[1] = new Sprite(Image.createImage("/battle/image/riu.png"), 27, 30);
            sprites[3] = new Sprite(Image.createImage("/battle/image/philao.png"), 45, 32);
            sprites[2] = new Sprite(Image.createImage("/battle/image/phiten.png"), 32, 28);
            sprites[4] = new Sprite(Image.createImage("/battle/image/phuthuy.png"), 35, 32);
            sprites[8] = new Sprite(Image.createImage("/battle/image/maybanda.png"), 47, 39);
            sprites[6] = new Sprite(Image.createImage("/battle/image/voi.png"), 55, 66);
            sprites[7] = new Sprite(Image.createImage("/battle/image/khunglong.png"), 81, 64);
            sprites[9] = new Sprite(Image.createImage("/battle/image/maybanten.png"), 47, 44);
            sprites[12] = new Sprite(Image.createImage("/battle/image/enemy/bua.png"), 45, 31);
            sprites[13] = new Sprite(Image.createImage("/battle/image/enemy/bume.png"), 34, 35);
            sprites[14] = new Sprite(Image.createImage("/battle/image/enemy/chem2.png"), 50, 35);
            sprites[11] = new Sprite(Image.createImage("/battle/image/enemy/nemda.png"), 32, 32);
            sprites[15] = new Sprite(Image.createImage("/battle/image/enemy/philao.png"), 38, 37);
            arrowSprite = new Sprite(Image.createImage("/battle/image/muiten.png"));
            arrowSprite.setRefPixelPosition(arrowSprite.getWidth() / 2, 0);
            oldManSprite = new Sprite(Image.createImage("/battle/image/lao.png"), 28, 18);
            oldManSprite.setRefPixelPosition(oldManSprite.getWidth() / 2, 0);
            enemySprite = new Sprite(Image.createImage("/battle/image/enemy/cucda.png"));
            spikeSprite = new Sprite(Image.createImage("/battle/image/enemy/liem.png"), 17, 17);
            bladeSprite = new Sprite(Image.createImage("/battle/image/tiaset.png"));
            stoneSprite = new Sprite(Image.createImage("/battle/image/da.png"));
            tentSprite = new Sprite(Image.createImage("/battle/image/tento.png"), 43, 26);
            flashSprite = new Sprite(Image.createImage("/battle/image/mautoe.png"), 20, 20);
            ballSprite = new Sprite(Image.createImage("/battle/image/bong.png"));
        }
        catch(IOException ioexception)
        {
            // A failure is only printed; the slots after the failing image stay null.
            ioexception.printStackTrace();
        }
    }

    /**
     * Clears every static sprite, label, the random source and both vectors, then asks the runtime
     * to collect garbage. Levels and stat tables survive. paint, paintUnit and paintProjectiles
     * need these objects again, which the next constructor rebuilds.
     */
    public static void releaseResources()
    {
        random = null;
        sprites = null;
        arrowSprite = null;
        oldManSprite = null;
        enemySprite = null;
        spikeSprite = null;
        bladeSprite = null;
        stoneSprite = null;
        attackLabel = null;
        hpLabel = null;
        rangeLabel = null;
        defenseLabel = null;
        tentSprite = null;
        flashSprite = null;
        ballSprite = null;
        playerProjectiles = null;
        enemyProjectiles = null;
        Runtime.getRuntime().gc();
    }

    /**
     * Draws the unit facing right at its raw coordinates, with no camera offset. frame steps 0, 1,
     * 2 on every call, and the level-up sparkle overlays it while effectTimer runs.
     */
    public final void paintUnit(Graphics g)
    {
        frame++;
        if(frame > 2)
            frame = 0;
        sprites[type].setTransform(Sprite.TRANS_NONE);
        sprites[type].setFrame(frame);
        sprites[type].setPosition(x, y - sprites[type].getHeight());
        sprites[type].paint(g);
        if(effectTimer >= 0)
        {
            // The sparkle lasts 50 calls after levelUp, then effectTimer returns to -1.
            effectTimer++;
            if(effectTimer >= 50)
                effectTimer = -1;
            // Random steps of 10..29 px cover the sprite rectangle. nextInt(6) < 3 puts a star in
            // about half the cells, using a random frame 0..7 of Building.starSprite.
            for(int i = 0; i < getSpriteHeight(); i += random.nextInt(20) + 10)
            {
                for(int j = 0; j < getSpriteWidth(); j += 10 + random.nextInt(20))
                {
                    if(random.nextInt(6) < 3)
                    {
                        Building.starSprite.setFrame(random.nextInt(8));
                        Building.starSprite.setPosition(x + j, (y - sprites[type].getHeight()) + i);
                        Building.starSprite.paint(g);
                    }
                }

            }

        }
    }

    /**
     * Returns the shared upgrade level for types 0..9, and 0 for any other type.
     */
    public final int getCurrentLevel()
    {
        switch(type)
        {
        case 0: // '\0'
            return typeLevel0;

        case 1: // '\001'
            return typeLevel1;

        case 2: // '\002'
            return typeLevel2;

        case 3: // '\003'
            return typeLevel3;

        case 4: // '\004'
            return typeLevel4;

        case 5: // '\005'
            return typeLevel5;

        case 6: // '\006'
            return typeLevel6;

        case 7: // '\007'
            return typeLevel7;

        case 8: // '\b'
            return typeLevel8;

        case 9: // '\t'
            return typeLevel9;
        }
        return 0;
    }

    /**
     * Returns null for any type outside 0..9.
     */
    public static int[] getTypeCost(int i)
    {
        switch(i)
        {
        case 0: // '\0'
            return typeStats0;

        case 1: // '\001'
            return typeStats1;

        case 2: // '\002'
            return typeStats2;

        case 3: // '\003'
            return typeStats3;

        case 4: // '\004'
            return typeStats4;

        case 5: // '\005'
            return typeStats5;

        case 6: // '\006'
            return typeStats6;

        case 7: // '\007'
            return typeStats7;

        case 8: // '\b'
            return typeStats8;

        case 9: // '\t'
            return typeStats9;
        }
        return null;
    }

    /**
     * Score added to Hero.score when an enemy unit dies, either by a player melee hit or by
     * burning. Types not listed here are worth 0.
     */
    public final int getScoreValue()
    {
        switch(type)
        {
        default:
            return 0;
            
        case 8:
            return 20;
        case 9:
            return 20;
        case 11:
            return 10;
        case 12:
            return 10;
        case 13:
            return 12;
        case 14:
            return 17;
        case 15:
            return 12;
        }
    }
}
