/*
 * Runs one battle screen as a state machine keyed by the integer `state`. Each `tick` call draws
 * one frame for the current state and then flushes it. In state 0 that frame spawns enemies,
 * resolves projectile and melee hits, draws the field and HUD, and picks an outcome state.
 * `keyPressed` and `keyReleased` drive scrolling, the troop and skill bars and the yes/no prompts,
 * and every exit releases this canvas's resources and hands the display to a village, map or end
 * canvas. A paid prompt sets `sentCode` and `choice`, so the next tick connects and sends an SMS,
 * and `onPaymentSuccess` or `onPaymentFailure` later closes the connection and moves on. Much is
 * shared through statics (`stage`, both heroes, `Hero.pool`, the `Troop` projectile vectors), so
 * `stage` must be set before construction.
 */
package unnamed;

import hello.PixelFont;
import hello.PlayerRecords;
import hello.Tribe;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Drawing goes into the GameCanvas buffer and becomes visible only at `flushGraphics`. Passing
 * false to the super constructor keeps key events flowing to `keyPressed` and `keyReleased`.
 */
public final class BattleCanvas extends GameCanvas {

    /**
     * Shared ground line. The constructor recomputes it, so 235 holds only until the first battle
     * is built. Projectiles whose bottom reaches `groundY + 10` are dropped in `updateBattle`.
     */
    public static int groundY = 235;
    /**
     * Values in use: 0 battle, 3 defeat, 4 continue prompt, 5 final victory, 6 first SMS prompt
     * (after a regular win), 7 reward text, 8 skill SMS prompt, and 9 and 10 for the exits to the
     * village and the map. No code here assigns 1 or 2, whose key cases do nothing.
     */
    private int state;
    /**
     * Counts frames for the fade. It is reset each time `pixelSize` steps, so the square size
     * changes once every 3 frames.
     */
    private int frameCounter = 0;
    /**
     * Side of the black squares drawn on a 10 px grid at the end of `updateBattle`. At 10 they
     * cover the screen and at 0 nothing is covered, so starting at 10 makes the battle fade in.
     */
    private int pixelSize = 10;
    /**
     * The one buffer Graphics taken in the constructor. Every draw in this class goes through it.
     */
    private Graphics particleGraphics;
    /**
     * Camera x, changed in 5 px steps and kept between 0 and `stage.screenWidth - getWidth()`.
     */
    private int scrollX;
    /**
     * Vertical draw offset taken from `Hero.swayOffsets` after the enemy hero is drawn. `tick`
     * reads it at the start of the next frame, so it lags by one frame.
     */
    private int scrollY;
    /**
     * X of the first item icon. It stays 0 or a negative multiple of 30, so the selected icon
     * stays inside the screen.
     */
    private int iconScroll = 0;
    /**
     * Player troops, kept ordered by y through `insertByY` so they draw back to front.
     */
    private Vector playerUnits;
    private Vector enemyUnits;
    private Vector iconList;
    private Vector skillList;
    /**
     * Held-key flags. `keyPressed` sets them, `keyReleased` clears them, and `updateBattle`
     * scrolls 5 px per frame while one is held.
     */
    private boolean isMovingLeft = false;
    private boolean isMovingRight = false;
    /**
     * True while the skill bar has focus. Then `HudIcon.selectedId` is -1 and
     * `Indicator.selectedId` is at least 0; when it is false the two are reversed.
     */
    private boolean isSelecting = false;
    public static BaseScreen stage;
    public static Hero enemyHero;
    public static Hero player1;
    /**
     * Fed `enemyUnits` in the constructor and updated only in state 0, so enemies stop arriving
     * once an outcome is picked.
     */
    private Spawner enemySpawner;
    /**
     * Copies of the canvas size for other classes, set once in the constructor.
     */
    public static int screenWidth;
    public static int screenHeight;
    private Sprite maulinh_sprite;
    private Sprite maupixel;
    private Sprite vsSprite;
    /**
     * One screen-width row of the shade colour, drawn 50 times to darken the status bar.
     */
    private int[] argbData;
    /**
     * Portrait drawn at the top left of the status bar. It is built only together with a new
     * `player1`, and `releaseResources` nulls both together.
     */
    private static Sprite heroSprite;
    public static Sprite enemyHeroSprite;
    private Tribe gameMain;
    /**
     * Frames spent in state 3. At 200 the defeat teardown runs.
     */
    private int defeatFrames = 0;
    private ProgressStore gameStore;
    /**
     * Extra damage factor. Projectile damage on both sides and player-unit melee are multiplied by
     * `1 + difficulty`, while enemy melee gets 0.
     */
    private float difficulty = 0.0F;
    /**
     * True fades in by shrinking `pixelSize`. It is set to false when an outcome is picked, which
     * fades out; states 3 and 5 wait for that before going on.
     */
    private boolean transitionDirection = true;
    private SmsSender smsSender;
    /**
     * Reader for the purchase connection, built in `tick` once `sentCode` is set. Clearing
     * `running` and dropping the reference is how every exit stops it.
     */
    public static ServerResponseReader connection;
    /**
     * True from a yes on an SMS prompt until an answer or a timeout. While it is set, the prompt
     * keys are ignored and the wait screen shows.
     */
    private boolean isWaiting = false;
    private Sprite starSprite;
    private Random rng;
    /**
     * A type-12 troop at the bottom centre, painted only on the state-6 wait screen.
     */
    private Troop Skill;
    /**
     * -1 when idle. A yes on a prompt sets 0 or 1, and the next `tick` then connects and sends. It
     * is reset only after a successful connect.
     */
    private int sentCode = -1;
    /**
     * Which purchase is awaited: 0 for the state-6 prompt, 1 for the skill prompt.
     * `onPaymentSuccess` and `onPaymentFailure` branch on it and reset it to -1.
     */
    private int choice = -1;
    /**
     * Ticks left to wait for an answer, counted down in states 6 and 8 and reset to 2000 on every
     * answer or timeout.
     */
    private int wait_called = 2000;
    /**
     * Reward picked in `onPaymentSuccess` (0 to 4) and applied by the key press in state 7. The
     * two switches must keep the same order.
     */
    private int rewardIndex = 0;
    /**
     * Player records opened in the constructor. After a skill purchase the player name is written
     * through it.
     */
    private PlayerRecords default_RMS;
    private byte[] rewardText;
    /**
     * Tick counter for the star animation in states 6 and 7. The star advances one frame every 5
     * ticks.
     */
    private int particleColorR = 0;

    /**
     * Nulls the battle statics. `stage` must be set again before the next constructor, and with
     * `player1` null that constructor builds a fresh hero and portrait.
     */
    public static void clearStatics() {
        stage = null;
        player1 = null;
        enemyHero = null;
        heroSprite = null;
        enemyHeroSprite = null;
    }

    /**
     * Only state 0 reacts. Each pair of mapped codes clears the flag its press set, which stops
     * scrolling.
     */
    protected final void keyReleased(int keyCode) {
        int action = DeviceKeys.getInstance().mapGameAction(keyCode);
        switch (state) {
            case 0:
                if (action == 223 || action == 204) {
                    isMovingLeft = false;
                } else if (action == 224 || action == 206) {
                    isMovingRight = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles input per state. In state 0 the key pairs move the selection, switch between the
     * item bar and the skill bar, or use the focused entry. States 4, 6, 7 and 8 answer their
     * prompts; other states ignore keys.
     */
    protected final void keyPressed(int keyCode) {
        int key = DeviceKeys.getInstance().mapGameAction(keyCode);
        switch (state) {
            case 0:
                if (key == 223 || key == 204) {
                    isMovingLeft = true;
                    // `&&` short-circuits, so the index is decremented only when it is above 0 and
                    // the item bar has focus. If the icon then starts left of the screen, the bar
                    // scrolls right by a multiple of 30. Example: `iconScroll` -60 and index 2 to
                    // 1 give 30-60 = -30 < 0, min(-30,-30)/30*30 = -30, so `iconScroll` becomes
                    // -30 and icon 1 sits at x 0.
                    if (HudIcon.selectedId > 0 && !isSelecting && --HudIcon.selectedId * 30 + iconScroll < 0) {
                        iconScroll -= Math.min(HudIcon.selectedId * 30 + iconScroll, -30) / 30 * 30;
                    }
                    if (Indicator.selectedId > 0 && isSelecting) {
                        Indicator.selectedId--;
                    }
                } else if (key == 224 || key == 206) {
                    isMovingRight = true;
                    // The index is incremented only when it is below the last icon. If that icon's
                    // right edge passes the screen, the bar scrolls left. Example: width 240,
                    // `iconScroll` 0 and index 7 to 8 give 8*30+30 = 270 > 240,
                    // min(240-270,-30)/30*30 = -30, so `iconScroll` is -30 and icon 8 ends at 240.
                    // Integer division truncates, so the step is always a whole 30.
                    if (HudIcon.selectedId < iconList.size() - 1 && !isSelecting
                            && ++HudIcon.selectedId * 30 + 30 + iconScroll > screenWidth) {
                        iconScroll += Math.min(screenWidth - HudIcon.selectedId * 30 - 30 - iconScroll, -30) / 30 * 30;
                    }
                    if (Indicator.selectedId < skillList.size() - 1 && isSelecting) {
                        Indicator.selectedId++;
                    }
                } else if (key == 221 || key == 202) {
                    // Entering the skill bar puts focus on the first skill and takes it off the
                    // item bar.
                    if (!isSelecting) {
                        isSelecting = true;
                        Indicator.selectedId = 0;
                        HudIcon.selectedId = -1;
                    }
                } else if (key == 222 || key == 208) {
                    // Leaving the skill bar returns to the first icon and unscrolls the bar so
                    // that icon is visible.
                    if (isSelecting) {
                        isSelecting = false;
                        HudIcon.selectedId = 0;
                        Indicator.selectedId = -1;
                        iconScroll = 0;
                    }
                } else if (key == 225 || key == 205) {
                    if (!isSelecting) {
                        // `HudIcon.flash` is a static shared cooldown, so a send is refused while
                        // any flash runs. The pool count of the focused icon's frame must also be
                        // positive.
                        if (HudIcon.flash == 0
                                && Hero.pool[((HudIcon) iconList.elementAt(HudIcon.selectedId)).frame] > 0) {
                            HudIcon.triggerFlash();
                            int itemType = ((HudIcon) iconList.elementAt(HudIcon.selectedId)).frame;
                            // Frames 6 to 9 are sent one at a time. Any other frame sends min(5,
                            // count). Example: a count of 3 sends 3 troops and leaves 0.
                            if (itemType != 7 && itemType != 6 && itemType != 8 && itemType != 9) {
                                // ordinary troops are sent in groups of up to five
                                int count = Math.min(5, Hero.pool[itemType]);
                                Hero.pool[itemType] -= count;
                                for (int i = 0; i < count; i++) {
                                    // Troops appear at x -40, off the left edge, on the ground
                                    // line, and are placed by y so draw order stays correct.
                                    insertByY(playerUnits, new Troop(-40, groundY, itemType, true, true, false));
                                }
                            } else {
                                Hero.pool[itemType]--;
                                insertByY(playerUnits, new Troop(-40, groundY, itemType, true, true, false));
                            }
                        }
                    } else {
                        Indicator slot = (Indicator) skillList.elementAt(Indicator.selectedId);
                        // A slot whose glow is still running is ignored. With
                        // `PlayerRecords.level` 1 the hero tries the skill, and only a successful
                        // try restarts the glow. Any other level opens the skill SMS prompt
                        // instead.
                        if (slot.glowTime == 0) {
                            if (PlayerRecords.level == 1) {
                                if (player1.trySkill(Indicator.selectedId)) {
                                    slot.resetGlow();
                                }
                            } else {
                                state = 8;
                            }
                        }
                    }
                }
                return;
            case 1:
                return;
            case 2:
                return;
            case 4:
                // -201 leads to the map exit (state 10) and -202 to the village exit (state 9).
                // Both run on the next tick.
                if (key == -201) {
                    state = 10;
                } else if (key == -202) {
                    state = 9;
                }
                return;
            case 6:
                // A yes sets `sentCode` so the next tick connects and sends; `choice` 0 tells the
                // answer handlers this was the state-6 prompt. A no goes back to the continue
                // prompt.
                if (!isWaiting) {
                    if (key == -201) {
                        sentCode = 0;
                        choice = 0;
                        isWaiting = true;
                    } else if (key == -202) {
                        isWaiting = false;
                        state = 4;
                    }
                }
                return;
            case 7:
                // Only the two use codes leave the reward screen. They add the reward chosen in
                // `onPaymentSuccess` to the pool and return to the continue prompt.
                if (key != 225 && key != 205) {
                    break;
                }
                switch (rewardIndex) {
                    case 0:
                        Hero.pool[6] += 5;
                        break;
                    case 1:
                        Hero.pool[6] += 2;
                        Hero.pool[7] += 2;
                        break;
                    case 2:
                        Hero.pool[4] += 10;
                        break;
                    case 3:
                        Hero.pool[5] += 10;
                        Hero.pool[8] += 2;
                        break;
                    case 4:
                        Hero.pool[8] += 2;
                        Hero.pool[9] += 3;
                        break;
                    default:
                        break;
                }
                state = 4;
                break;
            case 8:
                if (!isWaiting) {
                    // Same as state 6 with `choice` 1, but a no returns to the running battle.
                    if (key == -201) {
                        sentCode = 1;
                        choice = 1;
                        isWaiting = true;
                    } else if (key == -202) {
                        isWaiting = false;
                        state = 0;
                    }
                }
                return;
            default:
                break;
        }
    }

    // semi-transparent black backdrop for the status bar
    private void fillHeaderShade() {
        // Fills every entry of the row with one ARGB value. `drawRGB` is called with alpha
        // processing on, so the rows blend over the battle instead of covering it.
        for (int i = 0; i < argbData.length; i++) {
            argbData[i] = -1728053248;
        }
    }

    /**
     * Requires `stage` to be set before construction, because its screenHeight is read at once. An
     * existing `player1` is reused with its stats and only gets healed and repositioned.
     */
    public BattleCanvas(Tribe mainRef, boolean isNewSave, float difficulty, int mapNode) {
        // `false` keeps key events delivered to the key handlers.
        super(false);
        this.difficulty = difficulty;
        gameMain = mainRef;
        setFullScreenMode(true);
        // Taken once and reused for every frame.
        particleGraphics = getGraphics();
        default_RMS = new PlayerRecords();
        // A failure to open the records is only printed, and construction continues.
        try {
            default_RMS.open();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        rng = new Random();
        // Puts the ground 230px below the top of the stage's ground strip. Example: height 320 and
        // screenHeight 320 give 230.
        groundY = 230 + getHeight() - stage.screenHeight;
        // Placed 20 px left of centre and 10 px above the bottom.
        Skill = new Troop(getWidth() / 2 - 20, getHeight() - 10, 12, true, false, false);
        // An enemy hero set before construction is moved onto the new ground line.
        if (enemyHero != null) {
            enemyHero.posY = groundY;
        }
        smsSender = new SmsSender();
        // One row wide, so `drawRGB` in `updateBattle` can repeat it down the status bar.
        argbData = new int[getWidth()];
        fillHeaderShade();
        screenWidth = getWidth();
        screenHeight = getHeight();
        // All images load in one try block, so an IOException leaves the sprites after the failing
        // one null.
        try {
            starSprite = new Sprite(Image.createImage("/battle/image/star.png"), 29, 28);
            new Sprite(Image.createImage("/stage1/shop/taskbar.png"), 67, 29);
            maulinh_sprite = new Sprite(Image.createImage("/battle/image/mau.png"), 5, 13);
            maupixel = new Sprite(Image.createImage("/battle/image/mana.png"), 5, 13);
            vsSprite = new Sprite(Image.createImage("/battle/image/vs.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Fresh projectile lists per battle, so nothing left from an earlier battle is hit-tested.
        Troop.playerProjectiles = new Vector();
        Troop.enemyProjectiles = new Vector();

        enemyUnits = new Vector();
        playerUnits = new Vector();
        // Without a hero, a new one and its portrait are built at the new ground line. An existing
        // hero gets full health, 100 mana, state 0 and the left start position.
        if (player1 == null) {
            try {
                heroSprite = new Sprite(Image.createImage("/battle/image/hero/pihero.png"), 75, 75);
                player1 = new Hero(heroSprite, 1, 500, 100, 0, 10, 10, groundY, 1, false, 30);
            } catch (IOException io) {
                io.printStackTrace();
            }
        } else {
            player1.hp = (int) player1.maxHp;
            player1.mana = 100;
            player1.posX = 10;
            player1.posY = groundY;
            player1.state = 0;
        }
        // Must run before any key press, since `keyPressed` indexes `iconList` and `skillList`.
        initializeSlotItems();
        // Enemies enter 20 px inside the right edge of the whole stage, not of the screen.
        enemySpawner = new Spawner(enemyUnits, stage.screenWidth - 20, mapNode);
        gameStore = new ProgressStore();

        // For a new save the store is initialised and written at once.
        if (isNewSave) {
            try {
                gameStore.onCreated();
                gameStore.updateRecord();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs one frame. The scroll values are copied first, so the whole frame uses the offsets left
     * by the previous frame.
     */
    public final void tick() {
        int offsetX = scrollX;
        int offsetY = scrollY;
        switch (state) {
            case 0:
                // Only state 0 spawns. States 3 and 5 keep simulating and drawing the field while
                // the fade-out runs.
                enemySpawner.update();
                updateBattle(offsetX, offsetY);
                break;
            case 3:
                updateBattle(offsetX, offsetY);
                defeatFrames++;
                // Once the fade has covered the screen, the defeat text and the hero are drawn at
                // the centre on top of the black squares.
                if (pixelSize >= 10) {
                    byte[] lostText = PixelFont.encodeText("B\u1ea1n \u0111\u00e3 thua !! b\u1ea1n b\u1ecb c\u01b0\u1edbp m\u1ed9t n\u1eeda l\u01b0\u01a1ng th\u1ef1c g\u1ed7 v\u00e0 kho\u00e1ng s\u1ea3n");
                    PixelFont.drawWrappedText(particleGraphics, 0, 30, lostText, 0, -1, 0, lostText.length, getWidth());
                    player1.setPosition(getWidth() / 2 - 20, getHeight() / 2);
                    player1.render(particleGraphics, 0, 0);
                }
                // After 200 defeat frames the battle is torn down and the village screen is rebuilt
                // from the pool counts and resources. This screen gets `true` as its third
                // argument, while state 9 passes `false`.
                if (defeatFrames >= 200) {
                    try {
                        gameStore.updateRecord();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (gameMain.gameClient != null) {
                        try {
                            if (gameMain.gameClient.socket != null) {
                                gameMain.gameClient.socket.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        gameMain.gameClient.disconnect();
                    }
                    if (connection != null) {
                        connection.running = false;
                        connection = null;
                    }
                    // battleLoop is set to null here, so teardown can only run once per battle. A second
                    // pass would fail on `gameMain.battleLoop`.
                    gameMain.battleLoop.running = false;
                    gameMain.battleLoop.release();
                    gameMain.battleLoop = null;
                    Troop.releaseResources();
                    releaseResources();
                    Runtime.getRuntime().gc();
                    // The village opens on its first menu entry.
                    VillageCanvas.menuIndex = 0;

                    // One Integer per pool slot, in pool order, for the village to rebuild the
                    // troop counts.
                    Vector stats = new Vector();
                    for (int i = 0; i < Hero.pool.length; i++) {
                        stats.addElement(new Integer(Hero.pool[i]));
                    }

                    // Order read by the village: gold, wood, food, stage index, node index.
                    // `VillageCanvas.activeCanvas` must still be set here.
                    Vector uiState = new Vector();
                    uiState.addElement(new Integer(VillageCanvas.activeCanvas.getGold()));
                    uiState.addElement(new Integer(VillageCanvas.activeCanvas.wood));
                    uiState.addElement(new Integer(VillageCanvas.activeCanvas.food));
                    uiState.addElement(new Integer(MapCanvas.stageIndex));
                    uiState.addElement(new Integer(MapCanvas.nodeIndex));

                    VillageCanvas nextCanvas = new VillageCanvas(gameMain, false, true, stats, uiState);
                    gameMain.villageLoop = new VillageLoop(nextCanvas);
                    gameMain.display.setCurrent(nextCanvas);
                }
                break;
            case 4:
                // Redraws the whole continue prompt each tick, including fresh random star
                // positions.
                drawVictoryScreen();
                break;
            case 5:
                updateBattle(offsetX, offsetY);
                // Waits for the fade-out to cover the screen, then runs the final teardown.
                if (pixelSize >= 10) {
                    handleVictoryExit();
                }
                break;
            case 6:
                // State 6 clears the screen each tick. It draws the yes/no prompt until yes is
                // pressed, then the wait text with the `Skill` troop, then the failure text.
                particleColorR++;
                particleGraphics.setColor(0, 0, 0);
                particleGraphics.fillRect(0, 0, getWidth(), getHeight());
                if (!isWaiting) {
                    byte[] promptText = PixelFont.encodeText("B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c 1 h\u1ed9p qu\u00e0 b\u00ed m\u1eadt \n B\u1ea1n c\u00f3 mu\u1ed1n m\u1edf n\u00f3 kh\u00f4ng \n Sms 5000vnd ");
                    PixelFont.drawWrappedText(particleGraphics, 0, 0, promptText, 0, -1, 0, promptText.length, getWidth());
                    byte[] yesLabel = PixelFont.encodeText("C\u00f3");
                    byte[] noLabel = PixelFont.encodeText("Kh\u00f4ng");
                    PixelFont.drawText(particleGraphics, 0, getHeight() - 20, yesLabel, 0, -1, 0, yesLabel.length);
                    PixelFont.drawText(particleGraphics, getWidth() - PixelFont.measureText(noLabel, 0, -1, 0, noLabel.length),
                            getHeight() - 20, noLabel, 0, -1, 0, noLabel.length);
                } else {
                    // The failure text shows for the last 50 of the 2000 ticks, and at 0 the wait
                    // times out back to the continue prompt. An answer through `onPaymentSuccess`
                    // or `onPaymentFailure` resets the count first.
                    wait_called--;
                    if (wait_called <= 0) {
                        // no answer from the server in time
                        choice = -1;
                        wait_called = 2000;
                        isWaiting = false;
                        state = 4;
                        if (connection != null) {
                            connection.running = false;
                        }
                        connection = null;
                        gameMain.gameClient.disconnect();
                        try {
                            gameMain.gameClient.socket.close();
                        } catch (IOException e) {
                        }
                    } else if (wait_called <= 50) {
                        byte[] failText = PixelFont.encodeText("giao d\u1ecbch th\u1ea5t b\u1ea1i");
                        PixelFont.drawCenteredText(particleGraphics, getWidth() / 2, getHeight() / 2, failText, 0, -1, 0, failText.length);
                    } else {
                        byte[] waitText = PixelFont.encodeText("B\u1ea1n h\u00e3y \u0111\u1ee3i trong gi\u00e2y l\u00e1t");
                        PixelFont.drawCenteredText(particleGraphics, getWidth() / 2, getHeight() / 2, waitText, 0, -1, 0, waitText.length);
                        Skill.paintUnit(particleGraphics);
                    }
                }
                if (particleColorR >= 5) {
                    starSprite.nextFrame();
                    particleColorR = 0;
                }
                // The star sits centred 30 px below the middle of the screen.
                starSprite.setPosition(getWidth() / 2 - starSprite.getWidth() / 2, getHeight() / 2 + 30);
                starSprite.paint(particleGraphics);
                break;
            case 7:
                particleColorR++;
                particleGraphics.setColor(0, 0, 0);
                particleGraphics.fillRect(0, 0, getWidth(), getHeight());
                // `rewardText` is set in `onPaymentSuccess` just before it switches to this state.
                PixelFont.drawWrappedText(particleGraphics, 0, 0, rewardText, 0, -1, 0, rewardText.length, getWidth());
                if (particleColorR >= 5) {
                    starSprite.nextFrame();
                    particleColorR = 0;
                }
                // Here the star sits at the bottom centre.
                starSprite.setPosition(getWidth() / 2 - starSprite.getWidth() / 2, getHeight() - starSprite.getHeight());
                starSprite.paint(particleGraphics);
                break;
            case 8:
                // Same flow as state 6, without the star, and a timeout returns to the running
                // battle.
                particleGraphics.setColor(0, 0, 0);
                particleGraphics.fillRect(0, 0, getWidth(), getHeight());
                if (!isWaiting) {
                    byte[] promptText = PixelFont.encodeText("B\u1ea1n ch\u01b0a k\u00edch ho\u1ea1t skill.B\u1ea1n ph\u1ea3i nh\u1eafn tin k\u00edch ho\u1ea1t sms 5000vnd ");
                    PixelFont.drawWrappedText(particleGraphics, 0, 0, promptText, 0, -1, 0, promptText.length, getWidth());
                    byte[] yesLabel = PixelFont.encodeText("C\u00f3");
                    byte[] noLabel = PixelFont.encodeText("Kh\u00f4ng");
                    PixelFont.drawText(particleGraphics, 0, getHeight() - 20, yesLabel, 0, -1, 0, yesLabel.length);
                    PixelFont.drawText(particleGraphics, getWidth() - PixelFont.measureText(noLabel, 0, -1, 0, noLabel.length),
                            getHeight() - 20, noLabel, 0, -1, 0, noLabel.length);
                    break;
                }
                wait_called--;
                if (wait_called <= 0) {
                    // no answer from the server in time
                    wait_called = 2000;
                    state = 0;
                    isWaiting = false;
                    if (connection != null) {
                        connection.running = false;
                    }
                    connection = null;
                    gameMain.gameClient.disconnect();
                    try {
                        gameMain.gameClient.socket.close();
                    } catch (IOException e) {
                    }
                    choice = -1;
                    break;
                }
                if (wait_called <= 50) {
                    byte[] failText = PixelFont.encodeText("giao d\u1ecbch th\u1ea5t b\u1ea1i");
                    PixelFont.drawCenteredText(particleGraphics, getWidth() / 2, getHeight() / 2, failText, 0, -1, 0, failText.length);
                    break;
                }
                byte[] waitText = PixelFont.encodeText("B\u1ea1n h\u00e3y \u0111\u1ee3i trong gi\u00e2y l\u00e1t");
                PixelFont.drawCenteredText(particleGraphics, getWidth() / 2, getHeight() / 2, waitText, 0, -1, 0, waitText.length);
                break;
            case 9: {
                // Map progress advances before the record is written and before the village is
                // built.
                MapCanvas.nextStage();
                try {
                    gameStore.updateRecord();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The pool counts are gathered before the releases below run.
                Vector stats = new Vector();
                for (int i = 0; i < Hero.pool.length; i++) {
                    stats.addElement(new Integer(Hero.pool[i]));
                }
                gameMain.battleLoop.running = false;
                gameMain.battleLoop.release();
                gameMain.battleLoop = null;
                Troop.releaseResources();
                releaseResources();
                Runtime.getRuntime().gc();
                VillageCanvas.menuIndex = 0;
                if (gameMain.gameClient != null) {
                    try {
                        if (gameMain.gameClient.socket != null) {
                            gameMain.gameClient.socket.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    gameMain.gameClient.disconnect();
                }
                if (connection != null) {
                    connection.running = false;
                    connection = null;
                }
                Runtime.getRuntime().gc();
                Vector uiState = new Vector();
                uiState.addElement(new Integer(VillageCanvas.activeCanvas.getGold()));
                uiState.addElement(new Integer(VillageCanvas.activeCanvas.wood));
                uiState.addElement(new Integer(VillageCanvas.activeCanvas.food));
                uiState.addElement(new Integer(MapCanvas.stageIndex));
                uiState.addElement(new Integer(MapCanvas.nodeIndex));
                // `false` as the third argument is the only difference from the village built
                // after a defeat.
                VillageCanvas nextCanvas = new VillageCanvas(gameMain, false, false, stats, uiState);
                gameMain.villageLoop = new VillageLoop(nextCanvas);
                gameMain.display.setCurrent(nextCanvas);
                break;
            }
            case 10: {
                // Same save and teardown as state 9, but no pool or resource vectors are built,
                // and the map canvas is given the current difficulty.
                MapCanvas.nextStage();
                try {
                    gameStore.updateRecord();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                gameMain.battleLoop.running = false;
                gameMain.battleLoop.release();
                gameMain.battleLoop = null;
                if (gameMain.gameClient != null) {
                    try {
                        if (gameMain.gameClient.socket != null) {
                            gameMain.gameClient.socket.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    gameMain.gameClient.disconnect();
                }
                if (connection != null) {
                    connection.running = false;
                    connection = null;
                }
                Troop.releaseResources();
                releaseResources();
                Runtime.getRuntime().gc();
                MapCanvas map = new MapCanvas(gameMain, false, difficulty);
                gameMain.mapLoop = new MapLoop(map);
                gameMain.display.setCurrent(map);
                break;
            }
            default:
                break;
        }
        // Shows everything drawn this tick.
        flushGraphics();
        // A pending purchase is handled after the frame is shown. Any old connection is closed and
        // a fresh one opened for the SMS flow.
        if (sentCode != -1) {
            if (gameMain.gameClient != null) {
                try {
                    if (gameMain.gameClient.socket != null) {
                        gameMain.gameClient.socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                gameMain.gameClient.disconnect();
            }

            gameMain.connect2ServerSMS();

            SocketClient client = gameMain.gameClient;
            // If the fresh connection failed, the app is asked to quit through `notifyDestroyed`.
            if (!client.connected) {
                gameMain.notifyDestroyed();
            }

            client = gameMain.gameClient;
            // The reader is created before anything is sent. Then the player name goes to the
            // server and the SMS is sent. `sentCode` is cleared only here, so without a connection
            // this block runs again on the next tick.
            if (client.connected) {
                connection = new ServerResponseReader(this, gameMain.gameClient.queue);
                gameMain.gameClient.send(PlayerRecords.playerName);
                sendPurchaseSms(smsSender, gameMain);
                sentCode = -1;
            }
        }
    }

    /**
     * Per-frame battle step, in this order: pick the outcome, scroll, four projectile passes,
     * melee, draw the field, draw the HUD, then fade. The outcome is checked before this frame's
     * hits, so a death shows its result one frame later.
     */
    private void updateBattle(int xOffset, int yOffset) {
        // The player's death wins over any victory check in the same frame.
        if (player1.hp <= 0) {
            state = 3;
            transitionDirection = false;
        } else if (enemyHero == null) {
            // without an enemy hero the battle is won once a unit walks past the map edge
            for (int i = 0; i < playerUnits.size(); i++) {
                Troop unit = (Troop) playerUnits.elementAt(i);
                if (unit.x > stage.screenWidth + 10) {
                    // From stage index 17 on, a win is final and ends the game. Earlier stages
                    // offer the state-6 prompt.
                    if (MapCanvas.stageIndex >= 17) {
                        state = 5;
                    } else {
                        state = 6;
                    }
                    transitionDirection = false;
                    break;
                }
            }
        } else if (enemyHero.hp <= 0) {
            if (MapCanvas.stageIndex >= 17) {
                state = 5;
            } else {
                state = 6;
            }
            transitionDirection = false;
        }
        HudIcon.tickFlash();

        // Scrolling stops 5 px short of either limit. Left needs `scrollX` of at least 5; right
        // needs room for a full step inside the stage width.
        if (isMovingLeft && scrollX >= 5) {
            scrollX -= 5;
        } else if (isMovingRight && scrollX + getWidth() + 5 <= stage.screenWidth) {
            scrollX += 5;
        }

        // enemy projectiles against player units
        for (int i = 0; i < Troop.enemyProjectiles.size(); i++) {
            Effect proj = (Effect) Troop.enemyProjectiles.elementAt(i);
            // A grounded projectile is removed and the whole pass ends for this frame, so the ones
            // after it are tested on the next frame.
            if (proj.y + proj.getHeight() >= groundY + 10) {
                Troop.enemyProjectiles.removeElementAt(i);
                break;
            }
            for (int j = 0; j < playerUnits.size(); j++) {
                Troop target = (Troop) playerUnits.elementAt(j);
                boolean hit = false;
                switch (proj.type) {
                    case 0:
                    case 2:
                    case 3:
                        // A hit needs the projectile's x left of the troop's right edge and its
                        // bottom below the troop's top. Dying troops (state 2) are skipped.
                        if (proj.x < target.x + target.getSpriteWidth() && proj.y + proj.getHeight() > target.y - target.getSpriteHeight()
                                && target.state != 2) {
                            // Damage is the base damage scaled by (1 + difficulty) minus armor.
                            // Example: damage 10, difficulty 0.5, armor 3 gives 1.5*10-3 = 12. High
                            // armor can make this negative, which heals.
                            target.hp -= (1.0F + difficulty) * proj.damage - target.armor;
                            target.startHurt();
                            if (target.hp <= 0.0F) {
                                target.state = 2;
                            }
                            // After removal, index i names a different projectile, so `i--` keeps
                            // the scan aligned and `hit` ends the inner loop before `proj` is used
                            // again.
                            Troop.enemyProjectiles.removeElementAt(i);
                            i--;
                            hit = true;
                        }
                        break;
                    case 1:
                        // Type 1 lasts until frame 26 and is then dropped without hitting.
                        if (proj.frame >= 26) {
                            Troop.enemyProjectiles.removeElementAt(i);
                            i--;
                            hit = true;
                            break;
                        }
                        if (proj.x < target.x + target.getSpriteWidth() && proj.y + proj.getHeight() > target.y - target.getSpriteHeight()
                                && target.state != 2) {
                            target.hp -= (1.0F + difficulty) * proj.damage - target.armor;
                            target.startHurt();
                            if (target.hp <= 0.0F) {
                                target.state = 2;
                            }
                            Troop.enemyProjectiles.removeElementAt(i);
                            i--;
                            hit = true;
                        }
                        break;
                    case 4:
                        // Type 4 is never removed on a hit. It damages every troop whose right
                        // edge is within 10 px past its x, each frame it overlaps.
                        if (proj.x < target.x + target.getSpriteWidth() && target.x + target.getSpriteWidth() - proj.x <= 10
                                && proj.y + proj.getHeight() > target.y - target.getSpriteHeight() && target.state != 2) {
                            target.hp -= (1.0F + difficulty) * proj.damage - target.armor;
                            target.startHurt();
                            if (target.hp <= 0.0F) {
                                target.state = 2;
                            }
                        }
                        break;
                    case 6:
                        // Type 6 expires at frame 36 and otherwise pierces like type 4.
                        if (proj.frame >= 36) {
                            Troop.enemyProjectiles.removeElementAt(i);
                            i--;
                            hit = true;
                            break;
                        }
                        if (proj.x < target.x + target.getSpriteWidth() && target.x + target.getSpriteWidth() - proj.x <= 10
                                && proj.y + proj.getHeight() > target.y - target.getSpriteHeight() && target.state != 2) {
                            target.hp -= (1.0F + difficulty) * proj.damage - target.armor;
                            target.startHurt();
                            if (target.hp <= 0.0F) {
                                target.state = 2;
                            }
                        }
                        break;
                    default:
                        break;
                }
                if (hit) {
                    break;
                }
            }
        }

        // player projectiles against enemy units
        for (int i = 0; i < Troop.playerProjectiles.size(); i++) {
            Effect proj = (Effect) Troop.playerProjectiles.elementAt(i);
            if (proj.y + proj.getHeight() >= groundY + 10) {
                Troop.playerProjectiles.removeElementAt(i);
                break;
            }
            for (int j = 0; j < enemyUnits.size(); j++) {
                boolean hit = false;
                Troop target = (Troop) enemyUnits.elementAt(j);
                switch (proj.type) {
                    case 0:
                        if (proj.x + proj.getWidth() >= target.x && proj.y + proj.getHeight() > target.y - target.getSpriteHeight()
                                && target.state != 2) {
                            target.hp -= (1.0F + difficulty) * proj.damage - target.armor;
                            target.startHurt();
                            if (target.hp <= 0.0F) {
                                target.state = 2;
                                Hero.score += target.getScoreValue();
                            }
                            Troop.playerProjectiles.removeElementAt(i);
                            i--;
                            hit = true;
                        }
                        break;
                    case 1:
                        if (proj.frame >= 26) {
                            Troop.playerProjectiles.removeElementAt(i);
                            i--;
                            hit = true;
                            break;
                        }
                        if (proj.x + proj.getWidth() > target.x && proj.x + proj.getWidth() - target.x <= 10
                                && proj.y + proj.getHeight() > target.y - target.getSpriteHeight() && target.state != 2) {
                            target.hp -= (1.0F + difficulty) * proj.damage - target.armor;
                            target.startHurt();
                            if (target.hp <= 0.0F) {
                                target.state = 2;
                                Hero.score += target.getScoreValue();
                            }
                            Troop.playerProjectiles.removeElementAt(i);
                            i--;
                            hit = true;
                        }
                        break;
                    case 4:
                        if (proj.x + proj.getWidth() >= target.x && proj.y + proj.getHeight() > target.y - target.getSpriteHeight()
                                && target.state != 2) {
                            target.hp -= (1.0F + difficulty) * proj.damage - target.armor;
                            target.startHurt();
                            if (target.hp <= 0.0F) {
                                target.state = 2;
                                Hero.score += target.getScoreValue();
                            }
                        }
                        break;
                    case 5:
                        // Type 5 expires once it has fallen more than 10 px below `startY`. Until
                        // then it pierces within a 35 px window.
                        if (proj.y > proj.startY + 10) {
                            Troop.playerProjectiles.removeElementAt(i);
                            i--;
                            hit = true;
                            break;
                        }
                        if (proj.x + proj.getWidth() > target.x && proj.x + proj.getWidth() - target.x <= 35
                                && proj.y + proj.getHeight() > target.y - target.getSpriteHeight() && target.state != 2) {
                            target.hp -= (1.0F + difficulty) * proj.damage - target.armor;
                            target.startHurt();
                            if (target.hp <= 0.0F) {
                                target.state = 2;
                                Hero.score += target.getScoreValue();
                            }
                        }
                        break;
                    case 6:
                        if (proj.frame >= 36) {
                            Troop.playerProjectiles.removeElementAt(i);
                            i--;
                            hit = true;
                            break;
                        }
                        if (proj.x + proj.getWidth() > target.x && proj.x + proj.getWidth() - target.x <= 10
                                && proj.y + proj.getHeight() > target.y - target.getSpriteHeight() && target.state != 2) {
                            target.hp -= (1.0F + difficulty) * proj.damage - target.armor;
                            target.startHurt();
                            if (target.hp <= 0.0F) {
                                target.state = 2;
                                Hero.score += target.getScoreValue();
                            }
                        }
                        break;
                    default:
                        break;
                }
                if (hit) {
                    break;
                }
            }
        }

        // player projectiles against the enemy hero
        if (enemyHero != null) {
            for (int i = 0; i < Troop.playerProjectiles.size(); i++) {
                Effect proj = (Effect) Troop.playerProjectiles.elementAt(i);
                if (proj.y + proj.getHeight() >= groundY + 10) {
                    Troop.playerProjectiles.removeElementAt(i);
                    break;
                }
                switch (proj.type) {
                    case 0:
                        if (proj.x + proj.getWidth() / 2 >= enemyHero.posX + 5
                                && proj.y + proj.getHeight() > enemyHero.posY - enemyHero.getSpriteHeight() && enemyHero.state != 3) {
                            // The result is truncated to an int. Example: hp 100, damage 10,
                            // difficulty 0.25 and armor 2 give 100 - (12.5 - 2) = 89.5, stored as
                            // 89.
                            enemyHero.hp = (int) (enemyHero.hp - ((1.0F + difficulty) * proj.damage - enemyHero.armor));
                            enemyHero.playHit();
                            if (enemyHero.hp <= 0) {
                                enemyHero.state = 3;
                            }
                            Troop.playerProjectiles.removeElementAt(i);
                            i--;
                        }
                        break;
                    case 1:
                        if (proj.frame >= 26) {
                            Troop.playerProjectiles.removeElementAt(i);
                            i--;
                            break;
                        }
                        if (proj.x + proj.getWidth() > enemyHero.posX + enemyHero.getSpriteWidth() / 2
                                && proj.x + proj.getWidth() - enemyHero.posX - enemyHero.getSpriteWidth() / 2 <= 10
                                && proj.y + proj.getHeight() > enemyHero.posY - enemyHero.getSpriteHeight() && enemyHero.state != 3) {
                            enemyHero.hp = (int) (enemyHero.hp - ((1.0F + difficulty) * proj.damage - enemyHero.armor));
                            enemyHero.playHit();
                            if (enemyHero.hp <= 0) {
                                enemyHero.state = 3;
                            }
                            Troop.playerProjectiles.removeElementAt(i);
                            i--;
                        }
                        break;
                    case 4:
                        if (proj.x + proj.getWidth() >= enemyHero.posX + 10
                                && proj.y + proj.getHeight() > enemyHero.posY - enemyHero.getSpriteHeight() && enemyHero.state != 3) {
                            enemyHero.hp = (int) (enemyHero.hp - ((1.0F + difficulty) * proj.damage - enemyHero.armor));
                            enemyHero.playHit();
                            if (enemyHero.hp <= 0) {
                                enemyHero.state = 3;
                            }
                        }
                        break;
                    case 5:
                        if (proj.y > proj.startY + 10) {
                            Troop.playerProjectiles.removeElementAt(i);
                            i--;
                            break;
                        }
                        if (proj.x + proj.getWidth() > enemyHero.posX + enemyHero.getSpriteWidth() / 2
                                && proj.x + proj.getWidth() - enemyHero.posX - enemyHero.getSpriteWidth() / 2 <= 15
                                && proj.y + proj.getHeight() > enemyHero.posY - enemyHero.getSpriteHeight() && enemyHero.state != 3) {
                            enemyHero.hp = (int) (enemyHero.hp - ((1.0F + difficulty) * proj.damage - enemyHero.armor));
                            enemyHero.playHit();
                            if (enemyHero.hp <= 0) {
                                enemyHero.state = 3;
                            }
                        }
                        break;
                    case 6:
                        if (proj.frame >= 36) {
                            Troop.playerProjectiles.removeElementAt(i);
                            i--;
                            break;
                        }
                        if (proj.x + proj.getWidth() > enemyHero.posX + enemyHero.getSpriteWidth() / 2
                                && proj.x + proj.getWidth() - enemyHero.posX - enemyHero.getSpriteWidth() / 2 <= 10
                                && proj.y + proj.getHeight() > enemyHero.posY - enemyHero.getSpriteHeight() && enemyHero.state != 3) {
                            enemyHero.hp = (int) (enemyHero.hp - ((1.0F + difficulty) * proj.damage - enemyHero.armor));
                            enemyHero.playHit();
                            if (enemyHero.hp <= 0) {
                                enemyHero.state = 3;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // enemy projectiles against the player hero
        for (int i = 0; i < Troop.enemyProjectiles.size(); i++) {
            Effect proj = (Effect) Troop.enemyProjectiles.elementAt(i);
            if (proj.y + proj.getHeight() >= groundY + 10) {
                Troop.enemyProjectiles.removeElementAt(i);
                break;
            }
            switch (proj.type) {
                case 0:
                    if (proj.x <= player1.posX + player1.getSpriteWidth() / 2
                            && proj.y + proj.getHeight() > player1.posY - player1.getSpriteHeight() / 2 && player1.state != 3) {
                        player1.hp = (int) (player1.hp - ((1.0F + difficulty) * proj.damage - player1.armor));
                        player1.playHit();
                        if (player1.hp <= 0) {
                            player1.state = 3;
                        }
                        Troop.enemyProjectiles.removeElementAt(i);
                        i--;
                    }
                    break;
                case 1:
                    if (proj.frame >= 26) {
                        Troop.enemyProjectiles.removeElementAt(i);
                        i--;
                        break;
                    }
                    if (proj.x <= player1.posX + player1.getSpriteWidth() / 2
                            && player1.posX + player1.getSpriteWidth() / 2 - proj.x <= 10
                            && proj.y + proj.getHeight() > player1.posY - player1.getSpriteHeight() && player1.state != 3) {
                        player1.hp = (int) (player1.hp - ((1.0F + difficulty) * proj.damage - player1.armor));
                        player1.playHit();
                        if (player1.hp <= 0) {
                            player1.state = 3;
                        }
                        Troop.enemyProjectiles.removeElementAt(i);
                        i--;
                    }
                    break;
                case 2:
                    if (proj.x <= player1.posX + player1.getSpriteWidth() / 2
                            && proj.y + proj.getHeight() > player1.posY - player1.getSpriteHeight() / 2 && player1.state != 3) {
                        player1.hp = (int) (player1.hp - ((1.0F + difficulty) * proj.damage - player1.armor));
                        player1.playHit();
                        if (player1.hp <= 0) {
                            player1.state = 3;
                        }
                        Troop.enemyProjectiles.removeElementAt(i);
                        i--;
                    }
                    break;
                case 3:
                    if (proj.x <= player1.posX + player1.getSpriteWidth() / 2
                            && proj.y + proj.getHeight() > player1.posY - player1.getSpriteHeight() && player1.state != 3) {
                        player1.hp = (int) (player1.hp - ((1.0F + difficulty) * proj.damage - player1.armor));
                        player1.playHit();
                        if (player1.hp <= 0) {
                            player1.state = 3;
                        }
                        Troop.enemyProjectiles.removeElementAt(i);
                        i--;
                    }
                    break;
                case 4:
                    // Type 4 compares the projectile's centre with a point 5 px left of the hero's
                    // x.
                    if (proj.x - proj.getWidth() / 2 <= player1.posX - 5
                            && proj.y + proj.getHeight() > player1.posY - player1.getSpriteHeight() && player1.state != 3) {
                        player1.hp = (int) (player1.hp - ((1.0F + difficulty) * proj.damage - player1.armor));
                        player1.playHit();
                        if (player1.hp <= 0) {
                            player1.state = 3;
                        }
                    }
                    break;
                case 5:
                    if (proj.y > proj.startY + 10) {
                        Troop.enemyProjectiles.removeElementAt(i);
                        i--;
                        break;
                    }
                    if (proj.x <= player1.posX + player1.getSpriteWidth() / 2
                            && player1.posX + player1.getSpriteWidth() / 2 - proj.x <= 10
                            && proj.y + proj.getHeight() > player1.posY - player1.getSpriteHeight() && player1.state != 3) {
                        player1.hp = (int) (player1.hp - ((1.0F + difficulty) * proj.damage - player1.armor));
                        player1.playHit();
                        if (player1.hp <= 0) {
                            player1.state = 3;
                        }
                    }
                    break;
                case 6:
                    if (proj.frame >= 36) {
                        Troop.enemyProjectiles.removeElementAt(i);
                        i--;
                        break;
                    }
                    if (proj.x <= player1.posX + player1.getSpriteWidth() / 2
                            && player1.posX + player1.getSpriteWidth() / 2 - proj.x <= 10
                            && proj.y + proj.getHeight() > player1.posY - player1.getSpriteHeight() && player1.state != 3) {
                        player1.hp = (int) (player1.hp - ((1.0F + difficulty) * proj.damage - player1.armor));
                        player1.playHit();
                        if (player1.hp <= 0) {
                            player1.state = 3;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // melee between units and heroes
        for (int i = 0; i < playerUnits.size(); i++) {
            Troop unit = (Troop) playerUnits.elementAt(i);
            if (enemyHero != null) {
                if (unit.pauseTimer == -1) {
                    unit.attackHero(enemyHero, difficulty);
                }
                enemyHero.attackTarget(unit);
            }
            for (int j = 0; j < enemyUnits.size(); j++) {
                Troop enemy = (Troop) enemyUnits.elementAt(j);
                if (enemy.pauseTimer == -1) {
                    // Enemy attacks get no difficulty bonus (0), while player unit attacks get
                    // the difficulty bonus.
                    enemy.attackUnit(unit, 0.0F);
                }
                if (unit.pauseTimer == -1) {
                    unit.attackUnit(enemy, difficulty);
                }
            }
        }
        // Both heroes then fight every enemy troop. The enemy troops' attack on the player hero
        // gets no difficulty bonus.
        for (int i = 0; i < enemyUnits.size(); i++) {
            Troop enemy = (Troop) enemyUnits.elementAt(i);
            player1.attackTarget(enemy);
        }
        for (int i = 0; i < enemyUnits.size(); i++) {
            Troop enemy = (Troop) enemyUnits.elementAt(i);
            enemy.attackHero(player1, 0.0F);
        }

        // Drawing starts from black. The stage is shifted down by the screen height minus the
        // stage's height, the same amount the constructor added to `groundY`.
        particleGraphics.setColor(0, 0, 0);
        particleGraphics.fillRect(0, 0, getWidth(), getHeight());
        stage.render(particleGraphics, xOffset, yOffset, getHeight() - stage.screenHeight);
        Troop.paintProjectiles(particleGraphics, xOffset, yOffset);

        // draw units ordered by y so the heroes overlap correctly
        boolean heroDrawn = false;
        for (int i = 0; i < playerUnits.size(); i++) {
            Troop unit = (Troop) playerUnits.elementAt(i);
            if (unit.y >= player1.posY) {
                if (!heroDrawn) {
                    player1.render(particleGraphics, xOffset, yOffset);
                }
                unit.paint(particleGraphics, xOffset, yOffset);
                heroDrawn = true;
            } else {
                unit.paint(particleGraphics, xOffset, yOffset);
            }
            // Troops that have spent 15 frames dying are removed during the draw pass. `i--` keeps
            // the next troop from being skipped.
            if (unit.hp <= 0.0F && unit.deathFrames >= 15) {
                playerUnits.removeElementAt(i);
                i--;
            }
        }
        if (!heroDrawn) {
            player1.render(particleGraphics, xOffset, yOffset);
        }

        boolean enemyHeroDrawn = false;
        int swayIndex = -1;
        // Same ordering for the enemy side. `render` returns an index into `Hero.swayOffsets`, and
        // a negative index resets the offset to 0.
        for (int i = 0; i < enemyUnits.size(); i++) {
            Troop member = (Troop) enemyUnits.elementAt(i);
            if (enemyHero != null && member.y >= enemyHero.posY) {
                if (!enemyHeroDrawn) {
                    swayIndex = enemyHero.render(particleGraphics, xOffset, yOffset);
                }
                member.paint(particleGraphics, xOffset, yOffset);
                enemyHeroDrawn = true;
            } else {
                member.paint(particleGraphics, xOffset, yOffset);
            }
            if (member.hp <= 0.0F && member.deathFrames >= 15) {
                enemyUnits.removeElementAt(i);
                i--;
            }
        }
        if (!enemyHeroDrawn && enemyHero != null) {
            swayIndex = enemyHero.render(particleGraphics, xOffset, yOffset);
        }
        if (swayIndex >= 0) {
            scrollY = Hero.swayOffsets[swayIndex];
        } else {
            scrollY = 0;
        }

        // An active skill is drawn and applied each frame to every opposing troop that is not
        // dying.
        if (enemyHero != null && enemyHero.skillCast != null) {
            enemyHero.skillCast.draw(particleGraphics, xOffset, yOffset);
            for (int i = 0; i < playerUnits.size(); i++) {
                Troop unit = (Troop) playerUnits.elementAt(i);
                if (unit.state != 2) {
                    enemyHero.skillCast.applyHit(unit);
                }
            }
        }
        if (player1.skillCast != null) {
            player1.skillCast.draw(particleGraphics, xOffset, yOffset);
            for (int i = 0; i < enemyUnits.size(); i++) {
                Troop enemy = (Troop) enemyUnits.elementAt(i);
                if (enemy.state != 2) {
                    player1.skillCast.applyHit(enemy);
                }
            }
        }

        // item bar with remaining counts
        int itemX = iconScroll;
        int itemY = getHeight() - 29;
        // Pool lookups use item.frame, which ranges from 0 to 9 in initializeSlotItems. The
        // pool must be at least that long.
        try {
            for (int i = 0; i < iconList.size(); i++) {
                HudIcon item = (HudIcon) iconList.elementAt(i);
                item.draw(particleGraphics, itemX, itemY);
                PixelFont.drawText(particleGraphics, itemX, itemY, PixelFont.encodeText(String.valueOf(Hero.pool[item.frame])),
                        -1, -16777216, 0, String.valueOf(Hero.pool[item.frame]).length());
                itemX += 30;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // skill bar
        int skillX = 0;
        int skillY = getHeight() - 29 - 30;
        for (int i = 0; i < skillList.size(); i++) {
            Indicator slot = (Indicator) skillList.elementAt(i);
            slot.paint(particleGraphics, skillX, skillY);
            skillX += 30;
        }

        // status bar: health and mana of both heroes
        particleGraphics.setClip(0, 0, getWidth(), 50);
        for (int i = 0; i < 50; i++) {
            particleGraphics.drawRGB(argbData, 0, getWidth(), 0, i, getWidth(), 1, true);
        }
        // Bar lengths are 60 px for health and 40 px for mana at full value, and negative values
        // count as 0. Example: hp 250 of 500 gives 30 px.
        int playerHpWidth = (int) (Math.max(player1.hp, 0) / player1.maxHp * 60.0F);
        int playerManaWidth = (int) (Math.max(player1.mana, 0) / player1.maxMana * 40.0F);
        int enemyHpWidth = 0;
        int enemyManaWidth = 0;
        if (enemyHero != null) {
            enemyHpWidth = (int) (Math.max(enemyHero.hp, 0) / enemyHero.maxHp * 60.0F);
            enemyManaWidth = (int) (Math.max(enemyHero.mana, 0) / enemyHero.maxMana * 40.0F);
        }
        maulinh_sprite.setTransform(0);
        maulinh_sprite.setFrame(0);
        // Tiles are 5 px wide (the sprite's frame width), starting at x 30. The loop leaves room
        // for two tiles, then frame 0 and the end frame 1 are placed so the bar ends at 30 +
        // width. Example: width 30 gives tiles at 30 to 50, then frame 0 at 50 and frame 1 at 55.
        for (int x = 0; x <= playerHpWidth - 2 * maulinh_sprite.getWidth(); x += maulinh_sprite.getWidth()) {
            maulinh_sprite.setPosition(x + 30, 5);
            maulinh_sprite.paint(particleGraphics);
        }
        // At 0 width no end tiles are drawn.
        if (playerHpWidth > 0) {
            maulinh_sprite.setPosition(playerHpWidth + 30 - 2 * maulinh_sprite.getWidth(), 5);
            maulinh_sprite.paint(particleGraphics);
            maulinh_sprite.setFrame(1);
            maulinh_sprite.setPosition(playerHpWidth + 30 - maulinh_sprite.getWidth(), 5);
            maulinh_sprite.paint(particleGraphics);
        }
        maupixel.setTransform(0);
        maupixel.setFrame(0);
        for (int x = 0; x <= playerManaWidth - 2 * maupixel.getWidth(); x += maupixel.getWidth()) {
            maupixel.setPosition(x + 30, 20);
            maupixel.paint(particleGraphics);
        }
        if (playerManaWidth > 0) {
            maupixel.setPosition(playerManaWidth - 2 * maupixel.getWidth() + 30, 20);
            maupixel.paint(particleGraphics);
            maupixel.setFrame(1);
            maupixel.setPosition(playerManaWidth - maupixel.getWidth() + 30, 20);
            maupixel.paint(particleGraphics);
        }
        if (enemyHero != null) {
            // Transform 2 is `Sprite.TRANS_MIRROR`, so the enemy's bars run leftward from 30 px
            // inside the right edge.
            maulinh_sprite.setTransform(2);
            maulinh_sprite.setFrame(0);
            for (int x = 0; x <= enemyHpWidth - maulinh_sprite.getWidth(); x += maulinh_sprite.getWidth()) {
                maulinh_sprite.setPosition(getWidth() - x - 30, 5);
                maulinh_sprite.paint(particleGraphics);
            }
            if (enemyHpWidth > 0) {
                maulinh_sprite.setPosition(getWidth() - enemyHpWidth + maulinh_sprite.getWidth() - 30, 5);
                maulinh_sprite.paint(particleGraphics);
                maulinh_sprite.setFrame(1);
                maulinh_sprite.setPosition(getWidth() - enemyHpWidth - 30, 5);
                maulinh_sprite.paint(particleGraphics);
            }
            maupixel.setTransform(2);
            maupixel.setFrame(0);
            for (int x = 0; x <= enemyManaWidth - maupixel.getWidth(); x += maupixel.getWidth()) {
                maupixel.setPosition(getWidth() - x - 30, 20);
                maupixel.paint(particleGraphics);
            }
            if (enemyManaWidth > 0) {
                maupixel.setPosition(getWidth() - enemyManaWidth + maupixel.getWidth() - 30, 20);
                maupixel.paint(particleGraphics);
                maupixel.setFrame(1);
                maupixel.setPosition(getWidth() - enemyManaWidth - 30, 20);
                maupixel.paint(particleGraphics);
            }
        }

        // The portraits are placed partly off-screen, and the clip cuts them at 50 px.
        heroSprite.setPosition(-20, -10);
        heroSprite.paint(particleGraphics);
        if (enemyHeroSprite != null) {
            enemyHeroSprite.setPosition(getWidth() - enemyHeroSprite.getWidth() + 20, -10);
            enemyHeroSprite.paint(particleGraphics);
        }
        // The clip must be restored, or the vs sprite, the text and the fade would be cut to the
        // top strip.
        particleGraphics.setClip(0, 0, getWidth(), getHeight());

        vsSprite.setPosition(getWidth() / 2 - vsSprite.getWidth() / 2, 3);
        vsSprite.paint(particleGraphics);

        // The length passed is 3 for the "lv " prefix plus the digits of the level.
        byte[] levelBytes = PixelFont.encodeText(new StringBuffer().append("lv ").append(String.valueOf(Hero.level)).toString());
        PixelFont.drawText(particleGraphics, 100, 30, levelBytes, 0, -65536, 0, 3 + String.valueOf(Hero.level).length());

        // The target is the threshold for the next level, so `getLevelThresholds()` must hold an
        // entry at `level + 1`.
        byte[] expBytes = PixelFont.encodeText(new StringBuffer().append("exp:").append(Hero.score).append("/")
                .append(Hero.getLevelThresholds()[Hero.level + 1]).toString());
        PixelFont.drawText(particleGraphics, 30, 30, expBytes, 0, -1, 0,
                new StringBuffer().append("exp:").append(Hero.score).append("/")
                        .append(Hero.getLevelThresholds()[Hero.level + 1]).toString().length());

        // pixelated fade in / fade out
        if (transitionDirection) {
            frameCounter++;
            if (pixelSize > 0 && frameCounter % 3 == 0) {
                frameCounter = 0;
                pixelSize--;
            }
        } else {
            frameCounter++;
            if (pixelSize <= 10 && frameCounter % 3 == 0) {
                frameCounter = 0;
                pixelSize++;
            }
        }
        particleGraphics.setColor(0, 0, 0);
        // Squares start every 10 px, so at size 10 or more they close all gaps.
        for (int x = 0; x < getWidth(); x += 10) {
            for (int y = 0; y < getHeight(); y += 10) {
                particleGraphics.fillRect(x, y, pixelSize, pixelSize);
            }
        }
    }

    /**
     * Linear scan for the first unit at or below the new one's y. Ties go ahead of existing equal
     * units. Example: y values 200, 235, 235 plus a new 235 insert it at index 1.
     */
    private static void insertByY(Vector list, Troop unit) {
        int i = 0;
        while (i < list.size()) {
            Troop existing = (Troop) list.elementAt(i);
            if (existing.y >= unit.y) {
                break;
            }
            i++;
        }
        list.insertElementAt(unit, i);
    }

    /**
     * Draws the continue prompt: the two lines of text, the two labels in the bottom corners, and
     * the hero in the middle.
     */
    private void drawVictoryScreen() {
        particleGraphics.setColor(0, 0, 0);
        particleGraphics.fillRect(0, 0, getWidth(), getHeight());
        byte[] wonText = PixelFont.encodeText("B\u1ea1n \u0111\u00e3 th\u1eafng!!");
        byte[] continueText = PixelFont.encodeText("B\u1ea1n c\u00f3 mu\u1ed1n ti\u1ebfp t\u1ee5c \u0111\u00e1nh ti\u1ebfp !!");
        byte[] agreeLabel = PixelFont.encodeText("\u0110\u1ed3ng \u00fd");
        byte[] refuseLabel = PixelFont.encodeText("T\u1eeb ch\u1ed1i");
        PixelFont.drawCenteredText(particleGraphics, getWidth() / 2, 30, wonText, 0, -1, 0, wonText.length);
        PixelFont.drawCenteredText(particleGraphics, getWidth() / 2, 50, continueText, 0, -1, 0, continueText.length);
        PixelFont.drawText(particleGraphics, 0, getHeight() - 20, agreeLabel, 0, -1, 0, agreeLabel.length);
        PixelFont.drawText(particleGraphics, getWidth() - 45, getHeight() - 20, refuseLabel, 0, -1, 0, refuseLabel.length);
        player1.setPosition(getWidth() / 2 - 20, getHeight() / 2);
        player1.render(particleGraphics, 0, 0);
        // scatter random firework frames over the screen
        for (int y = 0; y < getHeight(); y += Hero.random.nextInt(20) + 20) {
            for (int x = 0; x < getWidth(); x += 20 + Hero.random.nextInt(20)) {
                if (Hero.random.nextInt(6) <= 0) {
                    Hero.starSprite.setFrame(Hero.random.nextInt(8));
                    Hero.starSprite.setPosition(x, y);
                    Hero.starSprite.paint(particleGraphics);
                }
            }
        }
    }

    /**
     * Final victory: stops the loop, resets the saved progress, clears every static, and briefly
     * builds a village canvas only to release its reader and images, then shows the end screen.
     */
    private void handleVictoryExit() {
        gameMain.battleLoop.running = false;
        gameMain.battleLoop.release();
        gameMain.battleLoop = null;
        if (connection != null) {
            connection.running = false;
            connection = null;
        }
        try {
            // The progress is reset first and then written, so the stored record holds the reset
            // state.
            gameStore.resetProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            gameStore.updateRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Class-level battle, map and village state is cleared before a new village is built, so
        // that village starts as a fresh game.
        Spawner.resetBaseInterval();
        HudIcon.reset();
        clearStatics();
        Hero.clearPool();
        Troop.resetStats();
        MapCanvas.resetState();
        VillageCanvas.clearState();
        Troop.releaseResources();
        releaseResources();
        stage = null;
        Runtime.getRuntime().gc();
        GameState.reset();
        // The village is built with fresh-game flags and no stats. Its message handler and images
        // are then dropped at once, before the end screen takes over.
        VillageCanvas village = new VillageCanvas(gameMain, true, true, null, null);
        if (village.messageHandler != null) {
            village.messageHandler.running = false;
        }
        village.messageHandler = null;
        VillageCanvas.releaseImages();
        village.releaseResources();
        Runtime.getRuntime().gc();
        Runtime.getRuntime().gc();
        EndGameCanvas end = new EndGameCanvas(gameMain);
        gameMain.endGameLoop = new EndGameLoop(end);
        gameMain.display.setCurrent(end);
    }

    /**
     * Answer handler for the awaited purchase. The wait count is reset, the `choice` case is
     * applied, and then the connection is always stopped and closed and `choice` is cleared. With
     * `choice` -1 only the closing runs.
     */
    public final void onPaymentSuccess() {
        wait_called = 2000;
        switch (choice) {
            case 0: {
                isWaiting = false;
                String message = "Ch\u00fac m\u1eebng b\u1ea1n \u0111\u00e3 nh\u00e2n \u0111\u01b0\u1ee3c ";
                // `nextInt(5)` gives 0 to 4, matching the five reward texts here and the five pool
                // updates in `keyPressed` state 7.
                rewardIndex = rng.nextInt(5);
                switch (rewardIndex) {
                    case 0:
                        message = new StringBuffer().append(message).append("5 con voi").toString();
                        break;
                    case 1:
                        message = new StringBuffer().append(message).append("2 con voi v\u00e0 2 con kh\u1ee7ng long").toString();
                        break;
                    case 2:
                        message = new StringBuffer().append(message).append("10 ph\u00f9 th\u1ee7y ").toString();
                        break;
                    case 3:
                        message = new StringBuffer().append(message)
                                .append("10 qu\u00e2n b\u1eafn cung v\u00e0 2 m\u00e1y b\u1eafn \u0111\u00e1").toString();
                        break;
                    case 4:
                        message = new StringBuffer().append(message)
                                .append("2 m\u00e1y b\u1eafn \u0111\u00e1 v\u00e0 3 m\u00e1y b\u1eafn t\u00ean").toString();
                        break;
                    default:
                        break;
                }
                // The line after the reward tells the player to press 5, one of the codes state 7
                // accepts.
                String fullText = new StringBuffer().append(message).append("\n B\u1ea5m (5) \u0111\u1ec3 ti\u1ebfp t\u1ee5c").toString();
                rewardText = new byte[fullText.length()];
                rewardText = PixelFont.encodeText(fullText);
                // The reward screen is shown only once its text is there.
                state = 7;
                break;
            }
            case 1:
                // Level 1 makes later skill presses call `trySkill` instead of opening the prompt.
                // The player name is written through the records.
                PlayerRecords.level = 1;
                state = 0;
                isWaiting = false;
                default_RMS.setPlayerName(PlayerRecords.playerName);
                break;
            default:
                break;
        }
        if (connection != null) {
            connection.running = false;
        }
        connection = null;
        gameMain.gameClient.disconnect();
        try {
            gameMain.gameClient.socket.close();
        } catch (IOException e) {
        }
        choice = -1;
    }

    /**
     * A failed purchase returns to the screen that opened its prompt: the continue prompt for
     * `choice` 0, the battle for 1. The same close-down as on success follows.
     */
    public final void onPaymentFailure() {
        wait_called = 2000;
        switch (choice) {
            case 0:
                isWaiting = false;
                state = 4;
                break;
            case 1:
                state = 0;
                isWaiting = false;
                break;
            default:
                break;
        }
        if (connection != null) {
            connection.running = false;
        }
        connection = null;
        gameMain.gameClient.disconnect();
        try {
            gameMain.gameClient.socket.close();
        } catch (IOException e) {
        }
        choice = -1;
    }

    /**
     * Drops every list, sprite and shared skill or HUD image, and nulls `player1`, `enemyHero` and
     * `stage`. After this the canvas cannot tick again, since `updateBattle` uses them, so each
     * exit calls it only after the battle loop is stopped.
     */
    private void releaseResources() {
        gameStore = null;
        skillList = null;
        playerUnits = null;
        iconList = null;
        enemyUnits = null;
        enemySpawner = null;
        starSprite = null;
        argbData = null;
        maupixel = null;
        maulinh_sprite = null;
        WaterSkill.waterSprite = null;
        FireSkill.fireSprite = null;
        EarthSkill.skillSprite = null;
        SkillCast.tieuSprite = null;
        SkillCast.random = null;
        SkillCast.gioSprite = null;
        heroSprite = null;
        enemyHeroSprite = null;
        vsSprite = null;
        Skill = null;
        rewardText = null;
        player1 = null;
        enemyHero = null;
        HudIcon.iconSprite = null;
        HudIcon.overlay = null;
        HudIcon.marker = null;
        stage = null;
        Hero.releaseResources();
        Runtime.getRuntime().gc();
    }

    /**
     * Builds the ten item icons and five skill indicators in bar order. Selection is reset to the
     * first icon with the item bar focused, matching the `isSelecting` rule.
     */
    private void initializeSlotItems() {
        iconList = new Vector();
        iconList.addElement(new HudIcon(5, 0));
        iconList.addElement(new HudIcon(0, 1));
        iconList.addElement(new HudIcon(3, 2));
        iconList.addElement(new HudIcon(1, 3));
        iconList.addElement(new HudIcon(2, 4));
        iconList.addElement(new HudIcon(4, 5));
        iconList.addElement(new HudIcon(6, 6));
        iconList.addElement(new HudIcon(7, 7));
        iconList.addElement(new HudIcon(8, 8));
        iconList.addElement(new HudIcon(9, 9));

        skillList = new Vector();
        skillList.addElement(new Indicator(0, 0));
        skillList.addElement(new Indicator(1, 1));
        skillList.addElement(new Indicator(2, 2));
        skillList.addElement(new Indicator(3, 3));
        skillList.addElement(new Indicator(4, 4));

        HudIcon.selectedId = 0;
        Indicator.selectedId = -1;
        isSelecting = false;
    }

    /**
     * The purchase SMS: the prefix, the player code and the refcode, to the premium number. The
     * village's full-game offer sends the same one.
     */
    static void sendPurchaseSms(SmsSender smsSender, Tribe gameMain) {
        // The body joins the decoded prefix, the player name and `gameMain.refcode` with no
        // separators. The destination is the decoded number turned into a string.
        String prefix = new StringBuffer().append(NumberCodec.unshiftChars("EJ#EOSS#EOSSAIAF")).append(PlayerRecords.playerName).toString();
        smsSender.sendSms(String.valueOf(NumberCodec.decodeNumber("ZAEFHBG")),
                new StringBuffer().append(prefix).append(gameMain.refcode).toString());
    }

    /**
     * Package-level read of the awaited purchase: 0, 1, or -1 when none is pending.
     */
    static int getChoice(BattleCanvas canvas) {
        return canvas.choice;
    }

    /**
     * Package-level access to the owning app object.
     */
    static Tribe getTribe(BattleCanvas canvas) {
        return canvas.gameMain;
    }
}
