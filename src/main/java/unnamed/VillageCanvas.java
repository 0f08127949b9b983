/*
 * Runs the village screen as a full-screen MIDP GameCanvas: keyPressed changes state according to
 * the static screenState, and tick, run each frame from outside, applies that state and repaints.
 * Each tick adds the per-tick gains held in static counters to the stocks, walks the chosen pet,
 * builds the quest for a new story step, then paints the tile map, holes, wheat plots, fish,
 * depth-sorted objects with both pets, and the HUD into the off-screen buffer before flushing it.
 * Saving copies the pets' places into View objects and hands off to TribeGame. Leaving for the map
 * saves, stops the loop and releases every resource before the MapCanvas is shown.
 */
package unnamed;

import hello.PixelFont;
import hello.PlayerRecords;
import hello.Tribe;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The village. screenState 0 is play, 1 a building's menu, 2 its info or upgrade page, 3 the
 * barracks' troop shop, 15 a failed quest and 20 the full-game offer. Pi mines, chops and picks
 * mushrooms, Po fishes; both work the wheat plots and open the buildings.
 */
public final class VillageCanvas extends GameCanvas {
    /**
     * Set by each constructor, so it always points to the most recently built village.
     */
    public static VillageCanvas activeCanvas;
    public static int screenState = 0;
    public static PlayerRecords records;
    public static int food;
    public static int score;
    /**
     * Gains collected between frames; tick adds them to gold, wood and food and sets them back to
     * zero, so each gain is counted once.
     */
    public static int minedGold;
    public static int choppedWood;
    public static int pickedFood;
    /**
     * Copies of food and wood taken every tick, read by the quest goal line and so never more than
     * one frame stale.
     */
    public static int questFood;
    public static int questWood;
    public static int fishCount;
    /**
     * Counted by upgrade and buyTroop and shown by questGoal for steps 16 and 11; clearState sets
     * both back to zero.
     */
    public static Stock upgradesMade = new Stock();
    public static Stock troopsBought = new Stock();
    /**
     * Static, but openMenu sets it to 0 each time a menu opens.
     */
    public static int menuIndex = 0;

    /**
     * Buildings and plants. drawVillage merges the pets into this list by foot y, so it must stay
     * sorted by posY plus sprite height; expand re-adds the sign through insertSorted for that
     * reason.
     */
    public Vector objects;
    public Vector holes;
    public Vector fishes;
    public Vector wheatPlots;
    public Building village;
    public Building barracks;
    public Building storehouse;
    public Building mainHouse;
    public Building tower;
    /**
     * act offers the sign only while its posY is below 789, and each expand moves it 32 down.
     */
    public Building expandSign;
    /**
     * Shown on the HUD as minerals; pays for building and troop upgrades and for the first part of
     * a troop's cost.
     */
    public int gold;
    public int wood;
    public int population;
    public int stone;
    public Stats playerStats = new Stats();
    /**
     * Filled by saveRecords just before TribeGame saves; stageView takes the stage once, in the
     * constructor.
     */
    public View piView;
    public View poView;
    public View stageView;
    public boolean soundEnabled = true;
    public boolean connecting = false;
    /**
     * -1 when no request is pending. The full-game offer's confirm key sets it to 0, and startGame
     * then sends the purchase SMS after the player name.
     */
    public int mode = -1;
    public ServerMessageHandler messageHandler;

    // Resting state (0 down, 1 left, 2 up, 3 right) to the strike that faces the same way.
    private static final int[] MINE_STATE = {12, 10, 11, 9};
    /**
     * Indexed the same way as MINE_STATE. Each table is the inverse of PI_REST or PO_REST for its
     * states: for example MINE_STATE[1] is 10 and PI_REST[10] is 1. That is how restDir returns a
     * strike or walk to the way it faced, and MOVE_STATE gives walk states 5 to 8, the only states
     * tick moves.
     */
    private static final int[] CHOP_STATE = {17, 14, 16, 15};
    private static final int[] PICK_STATE = {20, 19, 18, 21};
    private static final int[] FISH_STATE = {11, 12, 10, 13};
    private static final int[] MOVE_STATE = {5, 6, 7, 8};

    private Tribe tribe;
    private Graphics g;
    TribeGame tribeGame;
    private TiledLayer map;
    WorkerPet pi;
    FishingPet po;
    FeedingPet pet;
    private IdleCounter idleCounter;
    Quest quest;
    /**
     * -1 matches no story step, so the next tick in play state builds the quest afresh; the
     * failed-quest screen sets it back to -1 for this reason.
     */
    private int questStep = -1;
    /**
     * True when the current step has no quest, so the step only waits for a key.
     */
    private boolean talkStep = false;
    private int camX;
    private int camY;
    /**
     * -1 while no direction key is held; tick moves the pet only when this is 0 to 3.
     */
    private int moveDir = -1;
    /**
     * Set by a key and acted on only at the end of tick, after the frame is flushed.
     */
    private boolean leaving = false;
    private Building selected;
    /**
     * 0 shows the info page and 1 the upgrade page; it is copied from menuIndex.
     */
    private int page;
    /**
     * One of ten troop types, 0 to 9, cycled with wrap-around in the shop.
     */
    private int troopType = 0;
    /**
     * Built lazily by drawShop and cleared whenever troopType changes, so it always shows the
     * selected type.
     */
    private Troop preview;
    private byte[] message;
    /**
     * Counted down once per drawn frame; 160 means the message stays for 160 frames.
     */
    private int messageTicks = 0;
    private boolean waiting = false;
    /**
     * Counted down each tick while waiting on the offer screen; at zero onCheckFailed runs as a
     * timeout.
     */
    private int waitTicks = 0;
    private SmsSender smsSender = new SmsSender();

    public VillageCanvas(Tribe tribe, boolean reset, boolean lost, Vector stats, Vector uiState) {
        // Passing false keeps key events on, so the platform calls keyPressed and keyReleased.
        super(false);
        this.tribe = tribe;
        setFullScreenMode(true);
        // The canvas's off-screen buffer; every draw goes to it and tick shows it with
        // flushGraphics.
        g = getGraphics();
        activeCanvas = this;
        screenState = 0;
        // Static, so one PlayerRecords instance serves every later village canvas.
        if (records == null) {
            records = new PlayerRecords();
        }
        // TribeGame reads and writes the troop pool as record 6, so the pool must exist first.
        Hero.initPool();
        tribeGame = new TribeGame(this);
        if (reset) {
            tribeGame.resetGame();
        }
        Troop.applyUpgrades();
        // Overrides the troop pool after a battle; element i must be an Integer for troop type i,
        // and it needs at least Hero.pool.length elements.
        if (stats != null) {
            for (int i = 0; i < Hero.pool.length; i++) {
                Hero.pool[i] = ((Integer) stats.elementAt(i)).intValue();
            }
        }
        if (uiState != null) {
            // Element order is gold, wood, food, then the map's stage and node indices.
            gold = ((Integer) uiState.elementAt(0)).intValue();
            wood = ((Integer) uiState.elementAt(1)).intValue();
            food = ((Integer) uiState.elementAt(2)).intValue();
            MapCanvas.stageIndex = ((Integer) uiState.elementAt(3)).intValue();
            MapCanvas.nodeIndex = ((Integer) uiState.elementAt(4)).intValue();
        }
        // A lost battle costs half of the food, wood and minerals.
        if (lost) {
            // Integer halving rounds down: 101 gold becomes 50.
            gold /= 2;
            wood /= 2;
            food /= 2;
        }
        soundEnabled = tribeGame.soundOn;
        try {
            map = new TileMapFactory().createMapLayer();
            // An identity sequence 0 to 58 for Pi; Po uses the first 33 of the same numbers.
            int[] piFrames = new int[59];
            for (int i = 0; i < piFrames.length; i++) {
                piFrames[i] = i;
            }
            int[] poFrames = new int[33];
            System.arraycopy(piFrames, 0, poFrames, 0, poFrames.length);
            pi = new WorkerPet(0, 0, new Sprite(Image.createImage("/pi.png"), 44, 47), piFrames, holes, objects, this, 0, 0);
            po = new FishingPet(0, 0, new Sprite(Image.createImage("/po.png"), 44, 49), poFrames, 0, 0, fishes, this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The saved views are the pets: origin is the position, anchor the pet's extent.
        pi.posX = tribeGame.piX;
        pi.posY = tribeGame.piY;
        pi.screenWidth = tribeGame.piWidth;
        pi.screenHeight = tribeGame.piHeight;
        po.posX = tribeGame.poX;
        po.posY = tribeGame.poY;
        po.screenWidth = tribeGame.poWidth;
        po.screenHeight = tribeGame.poHeight;
        piView = new View();
        poView = new View();
        stageView = new View();
        stageView.stageValue = tribeGame.stage;
        pet = pi;
        idleCounter = new IdleCounter(this, 0, 0);
        // Persists the new troop pool or the halved stocks at once, not waiting for the next idle
        // or exit save.
        if (stats != null || lost) {
            saveRecords();
        }
        // The first run registers with the server, which sends the id that becomes the name.
        if ("NULL".equals(PlayerRecords.playerName)) {
            new ConnectThread(tribe, this);
        }
    }

    /**
     * Resets the static counters and the menu state; food, though also static, is kept.
     */
    public static void clearState() {
        screenState = 0;
        menuIndex = 0;
        score = 0;
        minedGold = 0;
        choppedWood = 0;
        pickedFood = 0;
        questFood = 0;
        questWood = 0;
        fishCount = 0;
        upgradesMade.amount = 0;
        troopsBought.amount = 0;
    }

    static Tribe getSession(VillageCanvas canvas) {
        return canvas.tribe;
    }

    public final int getGold() {
        return gold;
    }

    /**
     * Pet position goes to origin and the pet's extent to anchor, matching what the constructor
     * reads back from TribeGame.
     */
    private void saveRecords() {
        piView.originX = pi.posX;
        piView.originY = pi.posY;
        piView.anchorX = pi.screenWidth;
        piView.anchorY = pi.screenHeight;
        poView.originX = po.posX;
        poView.originY = po.posY;
        poView.anchorX = po.screenWidth;
        poView.anchorY = po.screenHeight;
        tribeGame.saveRecords();
    }

    /**
     * pi is null after releaseResources, so there is then no pet state to copy.
     */
    public final void shutdown() {
        if (pi != null) {
            saveRecords();
        } else {
            // Away from the village (map, battle) the pets' views keep what the last save gave.
            tribeGame.saveRecords();
        }
        stopHandler();
    }

    /**
     * Clearing running lets the handler's loop end. The client is disconnected only when it has a
     * task pool, and errors while closing the socket are ignored, so shutting down carries on.
     */
    private void stopHandler() {
        if (messageHandler != null) {
            messageHandler.running = false;
        }
        messageHandler = null;
        if (tribe.gameClient != null && tribe.gameClient.taskPool != null) {
            tribe.gameClient.disconnect();
            try {
                tribe.gameClient.socket.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * tick and keyPressed both return at once while map is null, so after this call the canvas
     * does nothing more.
     */
    public final void releaseResources() {
        map = null;
        pi = null;
        po = null;
        pet = null;
        preview = null;
        quest = null;
        message = null;
        Runtime.getRuntime().gc();
    }

    public static void releaseImages() {
        Building.releaseSprites();
        PlantObject.releaseSprites();
        WheatPlot.releaseSprite();
        Fish.releaseFishSprite();
        Troop.releaseResources();
    }

    /**
     * The text is encoded once here, not on each frame.
     */
    public final void showMessage(String text) {
        message = PixelFont.encodeText(text);
        messageTicks = 160;
    }

    /**
     * Called while the step's quest is met: the story moves on one step, once.
     */
    public final void completeQuest() {
        // The guard makes repeated calls harmless, since a met quest may report completion on
        // several ticks. With questStep 4 and storyStep 4, the first call moves the story to 5;
        // later calls see 5 against 4 and do nothing until tick builds the quest for step 5.
        if (questStep == GameState.storyStep) {
            GameState.storyStep++;
            quest = null;
        }
    }

    /**
     * Time running out advances the story the same way as meeting the goal, with the same
     * once-only guard.
     */
    public final void onTimeUp() {
        completeQuest();
    }

    public final void onIdle() {
        // The idle counter triggers a save of the pets' places and the game.
        saveRecords();
    }

    /**
     * Runs on the ConnectThread once the socket is open: the reader first, then the request.
     */
    public final void startGame() {
        messageHandler = new ServerMessageHandler(this, tribe.gameClient.queue);
        tribe.gameClient.send(PlayerRecords.playerName);
        // mode 0 comes only from the full-game offer, so an ordinary first-run login sends the
        // name alone.
        if (mode == 0) {
            BattleCanvas.sendPurchaseSms(smsSender, tribe);
        }
    }

    public final void onCheckFailed() {
        // Used both for a failed check reply and for the wait timeout in tick: it ends the wait,
        // drops the quest, returns to play and closes the connection.
        mode = -1;
        waiting = false;
        quest = null;
        screenState = 0;
        stopHandler();
        showMessage("giao d\u1ecbch th\u1ea5t b\u1ea1i");
    }

    public final void onLoginSuccess() {
        // Also stores the name in the records; unlike a failure it shows no message.
        PlayerRecords.coins = 1;
        records.setPlayerName(PlayerRecords.playerName);
        mode = -1;
        waiting = false;
        screenState = 0;
        stopHandler();
    }

    private static Quest createQuest(VillageCanvas game, int step) {
        // Only these seven story steps carry a quest; every other step returns null, and tick then
        // treats it as a talk step.
        switch (step) {
            case 4:
                return new ResourceQuest(game);
            case 6:
                return new UpgradeQuest(game);
            case 11:
                return new InventoryQuest(game);
            case 16:
                return new ItemQuest(game);
            case 25:
                return new ScoreQuest(game);
            case 29:
                return new DelayedQuest(game);
            case 36:
                return new TimedQuest(game);
            default:
                return null;
        }
    }

    private String questGoal() {
        // Targets per step: food 300 and score 500, wood 300 and score 1000, one troop bought, one
        // upgrade, score 1500. Steps 29 and 36 have quests but fall to the default waiting text.
        switch (questStep) {
            case 4:
                return "l\u01b0\u01a1ng th\u1ef1c " + questFood + "/300 \u0111i\u1ec3m " + score + "/500";
            case 6:
                return "g\u1ed7 " + questWood + "/300 \u0111i\u1ec3m " + score + "/1000";
            case 11:
                return "mua qu\u00e2n " + troopsBought.amount + "/1";
            case 16:
                return "n\u00e2ng c\u1ea5p nh\u00e0 " + upgradesMade.amount + "/1";
            case 25:
                return "\u0111i\u1ec3m " + score + "/1500";
            default:
                return "\u0111\u1ee3i";
        }
    }

    // A step with no quest waits for a key, except the last one.
    private boolean stepWaitsForKey() {
        int step = GameState.storyStep;
        // questStep equal to the story step means tick has already set talkStep for this step. The
        // length check keeps the table lookup in range once the story passes its end.
        return talkStep && questStep == step && step < GameState.sequenceTable.length
                && GameState.sequenceTable[step] != 4;
    }

    // The resting direction of each pet state: walks, Pi's strikes and Po's fishing.
    private static final int[] PI_REST = {0, 1, 2, 3, 0, 0, 1, 2, 3, 3, 1, 2, 0, 0, 1, 3, 2, 0, 2, 1, 0, 3};
    private static final int[] PO_REST = {0, 1, 2, 3, 0, 0, 1, 2, 3, 3, 2, 0, 1, 3};

    private int restDir(FeedingPet p) {
        int[] rest = p == pi ? PI_REST : PO_REST;
        // Any state outside the table counts as facing down, 0.
        return p.state >= 0 && p.state < rest.length ? rest[p.state] : 0;
    }

    protected final void keyPressed(int keyCode) {
        if (map == null) {
            return;
        }
        // Each action below accepts two codes, so either form of a key works. -201 leaves for the
        // map and -202 switches pet, the same sides on which drawHud places the map label and the
        // other pet's name.
        int key = DeviceKeys.getInstance().mapGameAction(keyCode);
        switch (screenState) {
            case 0:
                if (stepWaitsForKey()) {
                    // Any key moves a talk step on, and that key does nothing else.
                    GameState.storyStep++;
                    return;
                }
                // A strike runs until the next key.
                if (pet.state >= 9) {
                    pet.state = restDir(pet);
                    pet.animFrame = 0;
                    return;
                }
                int dir = -1;
                if (key == 222 || key == 208) {
                    dir = 0;
                } else if (key == 223 || key == 204) {
                    dir = 1;
                } else if (key == 221 || key == 202) {
                    dir = 2;
                } else if (key == 224 || key == 206) {
                    dir = 3;
                } else if (key == 225 || key == 205) {
                    act();
                } else if (key == -201) {
                    leaving = true;
                } else if (key == -202) {
                    // Switching pets also moves the camera, which follows the chosen pet.
                    pet = pet == pi ? po : pi;
                }
                if (dir >= 0) {
                    moveDir = dir;
                    pet.state = MOVE_STATE[dir];
                }
                return;
            case 1:
                // The expand sign (kind 5) has one item, the barracks (kind 1) three and the other
                // buildings two. These counts must match the labels drawMenu builds.
                int items = selected.kind == 5 ? 1 : (selected.kind == 1 ? 3 : 2);
                if (key == 221 || key == 202) {
                    // Adding items - 1 steps back with wrap-around: with 3 items, index 0 goes to
                    // 2.
                    menuIndex = (menuIndex + items - 1) % items;
                } else if (key == 222 || key == 208) {
                    menuIndex = (menuIndex + 1) % items;
                } else if (key == -202) {
                    screenState = 0;
                } else if (key == 225 || key == 205) {
                    if (selected.kind == 5) {
                        expand();
                        screenState = 0;
                    } else if (menuIndex == 2) {
                        preview = null;
                        screenState = 3;
                    } else {
                        page = menuIndex;
                        screenState = 2;
                    }
                }
                return;
            case 2:
                // Any key leaves the page; confirm on the upgrade page upgrades first.
                if ((key == 225 || key == 205) && page == 1) {
                    upgrade(selected);
                }
                screenState = 1;
                return;
            case 3:
                if (key == 223 || key == 204) {
                    // Adding 9 mod 10 steps back one: type 0 goes to 9.
                    troopType = (troopType + 9) % 10;
                    preview = null;
                } else if (key == 224 || key == 206) {
                    troopType = (troopType + 1) % 10;
                    preview = null;
                } else if (key == 225 || key == 205) {
                    buyTroop();
                } else if (key == 221 || key == 202) {
                    upgradeTroop();
                } else if (key == -202) {
                    screenState = 1;
                }
                return;
            case 15:
                // The failed quest is offered again from the start.
                screenState = 0;
                questStep = -1;
                return;
            case 20:
                if (!waiting) {
                    // Keys are ignored while waiting; only the timeout in tick or a server reply
                    // ends the wait.
                    if (key == -201) {
                        mode = 0;
                        waiting = true;
                        waitTicks = 4000;
                        new ConnectThread(tribe, this);
                    } else if (key == -202) {
                        quest = null;
                        screenState = 0;
                    }
                }
                return;
            default:
                return;
        }
    }

    protected final void keyReleased(int keyCode) {
        // Only a walk started by a direction key ends on release, so a strike keeps running.
        if (screenState == 0 && pet != null && moveDir >= 0) {
            moveDir = -1;
            pet.advanceState();
        }
    }

    /**
     * Acts on what lies a step in front of the chosen pet.
     */
    private void act() {
        int dir = restDir(pet);
        // The probe lies 24 pixels past the pet's foot in its facing direction, with 22 as half
        // the 44-pixel sprite width. For a pet at (100, 200) with height 47 facing left: fx = 100
        // + 22 - 24 = 98 and fy = 200 + 47 - 8 = 239. Checks run in order: holes (Pi only),
        // objects, the expand sign, wheat plots, then fish (Po only); the first hit wins.
        int fx = pet.posX + 22 + (dir == 1 ? -24 : dir == 3 ? 24 : 0);
        int fy = pet.posY + pet.getSpriteHeight() - 8 + (dir == 0 ? 24 : dir == 2 ? -24 : 0);
        if (pet == pi) {
            for (int i = 0; i < holes.size(); i++) {
                Hole hole = (Hole) holes.elementAt(i);
                // Only holes in state 0 can be mined.
                if (hole.state == 0 && hole.contains(fx, fy)) {
                    pi.holeIndex = i;
                    strike(MINE_STATE[dir]);
                    return;
                }
            }
        }
        for (int i = 0; i < objects.size(); i++) {
            GameObject obj = (GameObject) objects.elementAt(i);
            if (!obj.hitTest(fx, fy)) {
                continue;
            }
            // A building opens its menu for either pet. Every other entry in objects is treated as
            // a PlantObject.
            if (obj instanceof Building) {
                openMenu((Building) obj);
                return;
            }
            PlantObject plant = (PlantObject) obj;
            // Types 0 to 2 are chopped at frame 3 and higher types are picked at frame 1; other
            // frames or Po fall through to the remaining checks.
            if (pet == pi && plant.type <= 2 && plant.frame == 3) {
                pi.plantIndex = i;
                strike(CHOP_STATE[dir]);
                return;
            }
            if (pet == pi && plant.type >= 3 && plant.frame == 1) {
                pi.plantIndex = i;
                strike(PICK_STATE[dir]);
                return;
            }
        }
        // The sign's hit box spans 60 pixels across, from 40 above its posY to 10 below.
        if (expandSign.posY < 789 && fx >= expandSign.posX && fx <= expandSign.posX + 60 && fy >= expandSign.posY - 40 && fy <= expandSign.posY + 10) {
            openMenu(expandSign);
            return;
        }
        for (int i = 0; i < wheatPlots.size(); i++) {
            WheatPlot plot = (WheatPlot) wheatPlots.elementAt(i);
            // Each plot is a 32-pixel square. An empty plot (stage 0) is planted and a plot at
            // stage 6 is harvested for 60 food; any other stage still uses up the action.
            if (fx >= plot.x && fx <= plot.x + 32 && fy >= plot.y && fy <= plot.y + 32) {
                if (plot.stage == 0) {
                    plot.stage = 1;
                } else if (plot.stage == 6) {
                    plot.show(true);
                    food += 60;
                }
                return;
            }
        }
        if (pet == po) {
            for (int i = 0; i < fishes.size(); i++) {
                Fish fish = (Fish) fishes.elementAt(i);
                // A fish in mode 0 is hit in a 19 by 54 box from its x and y.
                if (fish.mode == 0 && fx >= fish.x && fx <= fish.x + 19 && fy >= fish.y && fy <= fish.y + 54) {
                    po.index = i;
                    po.timer = 0;
                    strike(FISH_STATE[dir]);
                    return;
                }
            }
        }
    }

    private void strike(int state) {
        // The timer reset is on Pi even when Po fishes; the frame and state go to whichever pet is
        // chosen.
        pi.stateTimer = 0;
        pet.animFrame = 0;
        pet.state = state;
    }

    private void openMenu(Building building) {
        selected = building;
        menuIndex = 0;
        screenState = 1;
    }

    /**
     * Upgrades cost levelPrices[frame] minerals; no house may pass the main house (kind 3).
     */
    private void upgrade(Building building) {
        // Checks run in order: top level (frame 3), the main-house cap, then price. With the main
        // house at frame 1, a barracks at frame 1 is blocked, while one at frame 0 costs
        // levelPrices[0] and moves to frame 1.
        if (building.frame >= 3) {
            showMessage("B\u1ea1n \u0111\u00e3 \u1edf c\u1ea5p \u0111\u1ed9 cao nh\u1ea5t");
        } else if (building.kind != 3 && building.frame >= mainHouse.frame) {
            message = Building.mustUpgradeMainText;
            messageTicks = 160;
        } else if (gold < Building.getLevelPrices()[building.frame]) {
            showMessage("Kh\u00f4ng \u0111\u1ee7 t\u00e0i nguy\u00ean");
        } else {
            gold -= Building.getLevelPrices()[building.frame];
            building.frame++;
            building.startSparkle(true);
            upgradesMade.amount++;
        }
    }

    // The expand sign moves down a row and a row of six plots is added above it.
    private void expand() {
        // Removed and re-inserted so the sign takes its new place in the y-sorted list.
        objects.removeElement(expandSign);
        expandSign.posY += 32;
        tribeGame.insertSorted(expandSign);
        // row counts 32-pixel steps of the sign below 693. With posY 725, row is 1, and six plots
        // at x 595, 627, ... 755 share y 675.
        int row = (expandSign.posY - 693) / 32;
        for (int j = 0; j < 6; j++) {
            wheatPlots.addElement(new WheatPlot(595 + (j << 5), 643 + (row << 5), 0, this));
        }
    }

    private void buyTroop() {
        int[] cost = Troop.getTypeCost(troopType);
        // The cost array is gold, wood and food; unless all three are covered nothing is taken.
        if (gold < cost[0] || wood < cost[1] || food < cost[2]) {
            showMessage("Kh\u00f4ng \u0111\u1ee7 t\u00e0i nguy\u00ean");
            return;
        }
        gold -= cost[0];
        wood -= cost[1];
        food -= cost[2];
        Hero.pool[troopType]++;
        troopsBought.amount++;
    }

    // A troop type climbs one level per main house level, at the main house's prices.
    private void upgradeTroop() {
        // preview exists only after drawShop has drawn the shop at least once.
        if (preview == null) {
            return;
        }
        // Levels are 1-based, so the price is levelPrices[level - 1]. With the main house at frame
        // 0, a level-1 troop is blocked (1 > 0); at frame 1 it costs levelPrices[0].
        int level = preview.getCurrentLevel();
        if (level > mainHouse.frame) {
            message = Building.mustUpgradeMainText;
            messageTicks = 160;
        } else if (gold < Building.getLevelPrices()[level - 1]) {
            showMessage("Kh\u00f4ng \u0111\u1ee7 t\u00e0i nguy\u00ean");
        } else {
            gold -= Building.getLevelPrices()[level - 1];
            preview.levelUp();
        }
    }

    public final void tick() {
        if (map == null) {
            return;
        }
        // Applied even on menu screens, so gathering done during a strike is never lost.
        gold += minedGold;
        wood += choppedWood;
        food += pickedFood;
        minedGold = 0;
        choppedWood = 0;
        pickedFood = 0;
        questFood = food;
        questWood = wood;
        if (screenState == 0) {
            // 4 pixels per tick, clamped so the 44 by 50 sprite stays inside the 960-pixel square
            // map.
            if (moveDir >= 0 && pet.state >= 5 && pet.state <= 8) {
                int x = Math.max(0, Math.min(960 - 44, pet.posX + (moveDir == 1 ? -4 : moveDir == 3 ? 4 : 0)));
                int y = Math.max(0, Math.min(960 - 50, pet.posY + (moveDir == 2 ? -4 : moveDir == 0 ? 4 : 0)));
                pet.setPosition(x, y);
            }
            // A new story step, whether from completeQuest or a key, builds its quest here, and
            // talkStep is set when there is none.
            if (questStep != GameState.storyStep) {
                questStep = GameState.storyStep;
                quest = createQuest(this, questStep);
                talkStep = quest == null;
            }
            // update returning false ends the quest without advancing the story.
            if (quest != null && !quest.update()) {
                quest = null;
            }
            idleCounter.tick();
        }
        if (screenState == 20 && waiting && --waitTicks <= 0) {
            onCheckFailed();
        }
        // Centres the camera on the chosen pet and clamps it so the view never leaves the 960 by
        // 960 map.
        camX = Math.max(0, Math.min(960 - getWidth(), pet.posX + 22 - getWidth() / 2));
        camY = Math.max(0, Math.min(960 - getHeight(), pet.posY + 24 - getHeight() / 2));
        drawVillage();
        drawHud();
        flushGraphics();
        if (leaving) {
            leaveForMap();
        }
    }

    /**
     * Paint order sets layering: the map, then holes, plots and fish below, then objects and pets
     * by depth.
     */
    private void drawVillage() {
        map.setPosition(-camX, -camY);
        map.paint(g);
        for (int i = 0; i < holes.size(); i++) {
            ((Hole) holes.elementAt(i)).draw(g, camX, camY);
        }
        for (int i = 0; i < wheatPlots.size(); i++) {
            ((WheatPlot) wheatPlots.elementAt(i)).draw(g, camX, camY);
        }
        for (int i = 0; i < fishes.size(); i++) {
            ((Fish) fishes.elementAt(i)).paint(g, camX, camY);
        }
        // The pets are drawn among the objects by the y of their feet.
        FeedingPet first = pi.posY + pi.getSpriteHeight() <= po.posY + po.getSpriteHeight() ? pi : po;
        FeedingPet second = first == pi ? po : pi;
        FeedingPet next = first;
        for (int i = 0; i < objects.size(); i++) {
            GameObject obj = (GameObject) objects.elementAt(i);
            // Objects are updated here, once per frame, while being drawn.
            obj.update();
            // A sorted merge: before each object, any pet whose foot is no lower than the object's
            // is painted. Each pet is painted exactly once, either here or in the loop after the
            // list.
            while (next != null && next.posY + next.getSpriteHeight() <= obj.posY + obj.getSpriteHeight()) {
                paintPet(next);
                next = next == first ? second : null;
            }
            obj.draw(g, camX, camY);
        }
        while (next != null) {
            paintPet(next);
            next = next == first ? second : null;
        }
    }

    private void paintPet(FeedingPet p) {
        if (p == po) {
            int before = score;
            po.paint(g, camX, camY);
            // Each fish Po lands is counted beside it and feeds the village.
            if (score - before >= 5000) {
                fishCount++;
                food += score - before;
            }
        } else {
            pi.paint(g, camX, camY);
        }
    }

    private void drawHud() {
        // The top bar is 36 pixels high, holding two text lines at y 1 and 18.
        g.setColor(60, 35, 15);
        g.fillRect(0, 0, getWidth(), 36);
        drawLine("Kho\u00e1ng s\u1ea3n " + gold + "  G\u1ed7 " + wood, 2, 1);
        drawLine("L\u01b0\u01a1ng th\u1ef1c " + food + "  \u0110i\u1ec3m " + score, 2, 18);
        String bottom = null;
        if (stepWaitsForKey()) {
            bottom = "B\u01b0\u1edbc " + GameState.storyStep + ": b\u1ea5m ph\u00edm \u0111\u1ec3 ti\u1ebfp t\u1ee5c";
        } else if (quest != null) {
            bottom = "Nhi\u1ec7m v\u1ee5: " + questGoal() + " (c\u00f2n " + quest.remaining + ")";
        }
        // The bottom bar covers the last 56 pixels; the quest or talk line wraps above the key
        // labels.
        int y = getHeight() - 20;
        if (screenState == 0) {
            g.setColor(60, 35, 15);
            g.fillRect(0, y - 36, getWidth(), 56);
            drawLine("B\u1ea3n \u0111\u1ed3", 2, y);
            byte[] other = PixelFont.encodeText(pet == pi ? "Po" : "Pi");
            PixelFont.drawText(g, getWidth() - PixelFont.measureText(other, 0, -1, 0, other.length) - 2, y, other, 0, -1, 0, other.length);
            if (bottom != null) {
                drawWrapped(bottom, y - 34);
            }
        }
        if (messageTicks > 0 && message != null) {
            // The countdown is tied to drawing, so a message lasts 160 painted frames.
            messageTicks--;
            g.setColor(0, 0, 0);
            g.fillRect(0, 40, getWidth(), 36);
            PixelFont.drawWrappedText(g, 2, 40, message, 0, -1, 0, message.length, getWidth() - 4);
        }
        switch (screenState) {
            case 1:
                drawMenu();
                break;
            case 2:
                drawPage();
                break;
            case 3:
                drawShop();
                break;
            case 15:
                drawPanel();
                drawWrapped("B\u1ea1n kh\u00f4ng ho\u00e0n th\u00e0nh nhi\u1ec7m v\u1ee5. B\u1ea5m ph\u00edm \u0111\u1ec3 l\u00e0m l\u1ea1i", 100);
                break;
            case 20:
                drawPanel();
                if (waiting) {
                    drawWrapped("B\u1ea1n h\u00e3y \u0111\u1ee3i trong gi\u00e2y l\u00e1t", 100);
                } else {
                    drawWrapped("B\u1ea1n c\u1ea7n k\u00edch ho\u1ea1t b\u1ea3n \u0111\u1ea7y \u0111\u1ee7 \u0111\u1ec3 ch\u01a1i ti\u1ebfp. Sms 5000vnd", 100);
                    drawLine("C\u00f3", 2, getHeight() - 20);
                    byte[] no = PixelFont.encodeText("Kh\u00f4ng");
                    PixelFont.drawText(g, getWidth() - PixelFont.measureText(no, 0, -1, 0, no.length) - 2, getHeight() - 20, no, 0, -1, 0, no.length);
                }
                break;
            default:
                break;
        }
    }

    private void drawLine(String text, int x, int y) {
        byte[] bytes = PixelFont.encodeText(text);
        PixelFont.drawText(g, x, y, bytes, 0, -1, 0, bytes.length);
    }

    private void drawWrapped(String text, int y) {
        byte[] bytes = PixelFont.encodeText(text);
        PixelFont.drawWrappedText(g, 2, y, bytes, 0, -1, 0, bytes.length, getWidth() - 4);
    }

    private void drawPanel() {
        g.setColor(40, 25, 10);
        g.fillRect(0, 80, getWidth(), getHeight() - 80);
    }

    private byte[] buildingName(Building building) {
        // Any kind above 4 uses the expand label.
        switch (building.kind) {
            case 0:
                return Building.villageLabel;
            case 1:
                return Building.barracksLabel;
            case 2:
                return Building.storehouseLabel;
            case 3:
                return Building.mainHouseLabel;
            case 4:
                return Building.towerLabel;
            default:
                return Building.expandLabel;
        }
    }

    private void drawMenu() {
        drawPanel();
        byte[] name = buildingName(selected);
        PixelFont.drawText(g, 10, 86, name, 0, -1, 0, name.length);
        // The item counts here (1, 3 and 2) must match those keyPressed uses for moving and
        // choosing.
        byte[][] labels = selected.kind == 5 ? new byte[][] {name}
                : selected.kind == 1 ? new byte[][] {Building.infoLabel, Building.upgradeLabel, Building.buyTroopsLabel}
                : new byte[][] {Building.infoLabel, Building.upgradeLabel};
        for (int i = 0; i < labels.length; i++) {
            if (i == menuIndex) {
                g.setColor(150, 90, 30);
                g.fillRect(16, 110 + i * 22, getWidth() - 32, 19);
            }
            PixelFont.drawText(g, 22, 110 + i * 22, labels[i], 0, -1, 0, labels[i].length);
        }
    }

    private void drawPage() {
        drawPanel();
        // Page 0 adds a figure only for kinds 0 to 2: capacity for the village and barracks, and
        // the level price for the storehouse.
        if (page == 0) {
            byte[] info;
            String amount = "";
            switch (selected.kind) {
                case 0:
                case 1:
                    info = Building.capacityInfoText;
                    amount = String.valueOf(Building.getLevelCapacities()[selected.frame]);
                    break;
                case 2:
                    info = Building.foodInfoText;
                    amount = String.valueOf(Building.getLevelPrices()[selected.frame]);
                    break;
                case 3:
                    info = Building.requirementText;
                    break;
                default:
                    info = Building.attackInfoText;
                    break;
            }
            // Each info text goes on from the building's name.
            byte[] name = buildingName(selected);
            // One extra byte holds the encoded space between the name and the info text.
            byte[] text = new byte[name.length + 1 + info.length];
            System.arraycopy(name, 0, text, 0, name.length);
            text[name.length] = PixelFont.encodeText(" ")[0];
            System.arraycopy(info, 0, text, name.length + 1, info.length);
            // Its result is used as the y of the next line, so the level line follows the wrapped
            // text.
            int y = PixelFont.drawWrappedText(g, 2, 86, text, 0, -1, 0, text.length, getWidth() - 4);
            drawLine(amount + "  c\u1ea5p " + (selected.frame + 1), 2, y);
        } else if (selected.frame >= 3) {
            PixelFont.drawWrappedText(g, 2, 86, Building.maxLevelText, 0, -1, 0, Building.maxLevelText.length, getWidth() - 4);
        } else {
            int y = PixelFont.drawWrappedText(g, 2, 86, Building.upgradeHintText, 0, -1, 0, Building.upgradeHintText.length, getWidth() - 4);
            drawLine(Building.getLevelPrices()[selected.frame] + " kho\u00e1ng s\u1ea3n", 2, y);
        }
    }

    private void drawShop() {
        drawPanel();
        if (preview == null) {
            // Rebuilt only after troopType changes, and kept between frames so upgradeTroop acts
            // on the shown troop.
            preview = new Troop(20, 150, troopType, true, false, true);
        }
        preview.paintUnit(g);
        int[] cost = Troop.getTypeCost(troopType);
        int x = 100;
        drawStat(Troop.hpLabel, (int) preview.hp, x, 86);
        drawStat(Troop.attackLabel, preview.attack, x, 103);
        drawStat(Troop.defenseLabel, preview.armor, x, 120);
        drawStat(Troop.rangeLabel, preview.reach, x, 137);
        drawLine("c\u1ea5p " + preview.getCurrentLevel() + "  c\u00f3 " + Hero.pool[troopType], 2, 160);
        drawLine("Gi\u00e1 " + cost[0] + " / " + cost[1] + " / " + cost[2], 2, 180);
    }

    private void drawStat(byte[] label, int value, int x, int y) {
        PixelFont.drawText(g, x, y, label, 0, -1, 0, label.length);
        drawLine(String.valueOf(value), x + 60, y);
    }

    /**
     * Saves, stops this screen's loop and opens the world map.
     */
    private void leaveForMap() {
        leaving = false;
        // The save must come before releaseResources, which sets the pets it reads to null.
        saveRecords();
        // The loop is stopped and dropped before the canvas lets go of its map and pets.
        tribe.villageLoop.running = false;
        tribe.villageLoop.detach();
        tribe.villageLoop = null;
        stopHandler();
        releaseResources();
        releaseImages();
        // Only the first battle of a new game starts the hero's progress afresh.
        MapCanvas mapCanvas = new MapCanvas(tribe, MapCanvas.stageIndex == 0, 0f);
        tribe.mapLoop = new MapLoop(mapCanvas);
        tribe.display.setCurrent(mapCanvas);
    }

    /**
     * The amount of one quest goal.
     */
    static final class Stock {
        public int amount;
    }

    /**
     * Saved in record 7 beside the map position.
     */
    static final class Stats {
        public int lives;
        public int stars;
        /**
         * Reached only through the setter and getter.
         */
        private int coins;

        public final void setCoins(int coins) {
            this.coins = coins;
        }

        public final int getCoins() {
            return coins;
        }
    }

    /**
     * A pet's saved place (record 9) and the saved stage (record 10).
     */
    static final class View {
        public int originX;
        public int originY;
        public int anchorX;
        public int anchorY;
        public int stageValue;
    }
}
