/*
 * Shows the world map between battles. Each updateFrame call draws the background, two sprites,
 * the trail and flag markers and the village signs, then a grid of black squares that shrinks to
 * reveal the map and grows again to hide it. While the map is uncovered, trail progress advances
 * toward the current stage's threshold. At frame 200 the canvas frees its images, stops the map
 * loop and hands the display to a BattleCanvas set up for stageIndex. The trail, the flags,
 * stageIndex and nodeIndex are static, so progress survives across instances until resetState, and
 * nextStage moves to the next stage between maps.
 */
package unnamed;

import hello.Tribe;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

// ============================================================
// MapCanvas - bản đồ thế giới, Drawing
// ============================================================
public final class MapCanvas extends GameCanvas {
	private Graphics graphics;
    private static Vector flagNodes;
    private static Vector trailNodes;
    private Vector villages;
    /**
     * Holds, for each stage, the trail node index that progress walks to. Its 18 entries cover
     * stages 0 to 17, and the last value, 53, is the final index of the 54 trail nodes.
     */
    private static int[] stageThresholds = new int[] {
        0, 4, 7, 11, 13, 16, 19, 22, 24,
        27, 29, 32, 36, 40, 44, 48, 51, 53
    };
    private int unusedCounter = 0;
    private int unusedTimer = 0;
    private int frameCount = 0;
    private Image background;
    private Sprite areaSprite;
    private Sprite towerSprite;
    private Tribe tribe;
    /**
     * Side of each black mask square: 10 fills its 10-pixel grid cell, and 0 leaves the map
     * uncovered.
     */
    private int fillSize = 10;
    /**
     * nodeIndex is the last lit trail node, and stageIndex picks the current flag, threshold and
     * battle.
     */
    public static int stageIndex = 0;
    public static int nodeIndex = 0;
    private boolean isNewSave = false;
    private float difficulty = 0.0F;
    /**
     * Subtracted from every drawn y, so it chooses which band of the tall background is visible.
     */
    private int scrollY = 0;

    public MapCanvas(Tribe tribe, boolean isNewSave, float difficulty) {
        // Key events are not suppressed. The Graphics fetched below draws into the GameCanvas
        // buffer, which flushGraphics shows.
        super(false);
        this.difficulty = difficulty;
        this.tribe = tribe;
        this.isNewSave = isNewSave;
        super.setFullScreenMode(true);
        this.graphics = super.getGraphics();

        try {
            this.background = Image.createImage("/bigmap/image/bg.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Stages below 6 align the bottom of the background with the screen, so a 320-pixel image
        // on a 240-pixel screen gives 80. Later stages show the top.
        if (stageIndex < 6) {
            this.scrollY = this.background.getHeight() - this.getHeight();
        } else {
            this.scrollY = 0;
        }

        this.villages = new Vector();
        this.villages.addElement(new SignBubble(30, 100, "Làng Gió"));
        this.villages.addElement(new SignBubble(150, 210, "Làng Đất"));
        this.villages.addElement(new SignBubble(150, 210, "Làng Đất"));
        this.villages.addElement(new SignBubble(20, 230, "Làng Lửa"));
        this.villages.addElement(new SignBubble(130, 30, "Làng Nước"));
        new MapMarker(0, 0, 0);
        new Marker(0, 0, 0);
        // Built only when absent, so a new MapCanvas keeps the progress of earlier maps. After
        // resetState the lists are rebuilt, and syncNodeStates sets each marker from nodeIndex and
        // stageIndex.
        if (trailNodes == null) {
            trailNodes = new Vector();
            flagNodes = new Vector();
            trailNodes.addElement(new MapMarker(23, 270, 0));
            trailNodes.addElement(new MapMarker(34, 276, 2));
            trailNodes.addElement(new MapMarker(44, 279, 2));
            trailNodes.addElement(new MapMarker(55, 281, 2));
            trailNodes.addElement(new MapMarker(64, 290, 2));
            trailNodes.addElement(new MapMarker(70, 301, 2));
            trailNodes.addElement(new MapMarker(81, 307, 2));
            trailNodes.addElement(new MapMarker(95, 304, 2));
            trailNodes.addElement(new MapMarker(108, 301, 2));
            trailNodes.addElement(new MapMarker(124, 299, 2));
            trailNodes.addElement(new MapMarker(137, 299, 2));
            trailNodes.addElement(new MapMarker(151, 292, 2));
            trailNodes.addElement(new MapMarker(163, 283, 2));
            trailNodes.addElement(new MapMarker(185, 264, 2));
            trailNodes.addElement(new MapMarker(208, 242, 2));
            trailNodes.addElement(new MapMarker(215, 231, 2));
            trailNodes.addElement(new MapMarker(222, 221, 2));
            trailNodes.addElement(new MapMarker(203, 213, 2));
            trailNodes.addElement(new MapMarker(195, 206, 2));
            trailNodes.addElement(new MapMarker(178, 200, 2));
            trailNodes.addElement(new MapMarker(162, 199, 2));
            trailNodes.addElement(new MapMarker(147, 203, 2));
            trailNodes.addElement(new MapMarker(130, 208, 2));
            trailNodes.addElement(new MapMarker(112, 214, 2));
            trailNodes.addElement(new MapMarker(91, 215, 2));
            trailNodes.addElement(new MapMarker(73, 214, 2));
            trailNodes.addElement(new MapMarker(55, 211, 2));
            trailNodes.addElement(new MapMarker(38, 206, 2));
            trailNodes.addElement(new MapMarker(23, 194, 2));
            trailNodes.addElement(new MapMarker(31, 173, 2));
            trailNodes.addElement(new MapMarker(40, 163, 2));
            trailNodes.addElement(new MapMarker(53, 155, 2));
            trailNodes.addElement(new MapMarker(70, 147, 2));
            trailNodes.addElement(new MapMarker(88, 142, 2));
            trailNodes.addElement(new MapMarker(104, 139, 2));
            trailNodes.addElement(new MapMarker(121, 134, 2));
            trailNodes.addElement(new MapMarker(137, 130, 2));
            trailNodes.addElement(new MapMarker(156, 133, 2));
            trailNodes.addElement(new MapMarker(175, 133, 2));
            trailNodes.addElement(new MapMarker(195, 131, 2));
            trailNodes.addElement(new MapMarker(217, 127, 2));
            trailNodes.addElement(new MapMarker(231, 114, 2));
            trailNodes.addElement(new MapMarker(219, 101, 2));
            trailNodes.addElement(new MapMarker(207, 87, 2));
            trailNodes.addElement(new MapMarker(195, 71, 2));
            trailNodes.addElement(new MapMarker(183, 54, 2));
            trailNodes.addElement(new MapMarker(184, 41, 2));
            trailNodes.addElement(new MapMarker(193, 30, 2));
            trailNodes.addElement(new MapMarker(208, 21, 2));
            trailNodes.addElement(new MapMarker(187, 13, 2));
            trailNodes.addElement(new MapMarker(172, 14, 2));
            trailNodes.addElement(new MapMarker(157, 17, 2));
            trailNodes.addElement(new MapMarker(142, 24, 2));
            trailNodes.addElement(new MapMarker(123, 28, 2));
            // One flag per stage, in stageThresholds order, because updateFrame and nextStage
            // index the flags by stageIndex.
            flagNodes.addElement(new Marker(11, 251, 1));
            flagNodes.addElement(new Marker(56, 267, 2));
            flagNodes.addElement(new Marker(91, 278, 2));
            flagNodes.addElement(new Marker(143, 268, 2));
            flagNodes.addElement(new Marker(190, 241, 2));
            flagNodes.addElement(new Marker(213, 202, 2));
            flagNodes.addElement(new Marker(168, 177, 2));
            flagNodes.addElement(new Marker(122, 185, 2));
            flagNodes.addElement(new Marker(84, 193, 2));
            flagNodes.addElement(new Marker(38, 189, 2));
            flagNodes.addElement(new Marker(16, 152, 2));
            flagNodes.addElement(new Marker(71, 128, 2));
            flagNodes.addElement(new Marker(134, 112, 2));
            flagNodes.addElement(new Marker(208, 108, 2));
            flagNodes.addElement(new Marker(191, 51, 2));
            flagNodes.addElement(new Marker(209, 4, 2));
            flagNodes.addElement(new Marker(154, 4, 2));
            flagNodes.addElement(new Marker(104, 39, 2));
            syncNodeStates();
        }

        try {
            this.areaSprite = new Sprite(Image.createImage("/bigmap/image/khu.png"));
            this.towerSprite = new Sprite(Image.createImage("/stage1/build/image/choicanh.png"), 52, 104);
            this.towerSprite.setFrame(2);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the static trail and flags and rewinds progress, so the next constructor rebuilds and
     * resynchronizes them. nextStage reads flagNodes, so it needs a MapCanvas built after this
     * call.
     */
    public static void resetState() {
        trailNodes = null;
        flagNodes = null;
        nodeIndex = 0;
        stageIndex = 0;
    }

    /**
     * Key presses are ignored, and the map plays out on a timer.
     */
    protected final void keyPressed(int keyCode) {
    }

    // ===== Vẽ một khung hình bản đồ, chuyển sang trận đánh ở khung 200 =====
    public final void updateFrame() {
        // fillSize starts at 10 and drops by one every third frame, reaching 0 at frame 30. From
        // frame 171 it gains one every third frame and is back at 10 by frame 198, so the mask
        // covers the map again just before the switch at frame 200.
        ++this.frameCount;
        if (this.frameCount < 100) {
            if (this.frameCount % 3 == 0 && this.fillSize > 0) {
                --this.fillSize;
            }
        } else if (this.frameCount > 170 && this.frameCount % 3 == 0) {
            ++this.fillSize;
        }

        this.graphics.setColor(0, 0, 0);
        // Anchor 20 is TOP|LEFT, and every layer is shifted up by scrollY.
        this.graphics.drawImage(this.background, 0, -this.scrollY, 20);
        this.areaSprite.setPosition(0, 16 - this.scrollY);
        this.areaSprite.paint(this.graphics);
        this.towerSprite.setFrame(1);
        this.towerSprite.setPosition(25, -4 - this.scrollY);
        this.towerSprite.paint(this.graphics);

        int i;
        for(i = 0; i < trailNodes.size(); ++i) {
            ((MapMarker)trailNodes.elementAt(i)).render(this.graphics, 0, this.scrollY);
        }

        for(i = 0; i < flagNodes.size(); ++i) {
            ((Marker)flagNodes.elementAt(i)).draw(this.graphics, 0, this.scrollY);
        }

        for(i = 0; i < this.villages.size(); ++i) {
            ((SignBubble)this.villages.elementAt(i)).draw(this.graphics, this.scrollY);
        }

        // Each 10-pixel cell gets a fillSize square, so a size of 0 draws nothing.
        for(i = 0; i < this.getWidth(); i += 10) {
            for(int y = 0; y < this.getHeight(); y += 10) {
                this.graphics.fillRect(i, y, this.fillSize, this.fillSize);
            }
        }

        // Progress moves only while the mask is gone, one node every third frame, which is frames
        // 30 to 168. Reaching the threshold sets the stage flag's mode to 1. For example, going
        // from 7 to 11 takes the steps at frames 30, 33, 36 and 39.
        if (nodeIndex < stageThresholds[stageIndex] && this.frameCount % 3 == 0 && this.fillSize <= 0) {
            ++nodeIndex;
            if (nodeIndex == stageThresholds[stageIndex]) {
                ((Marker)flagNodes.elementAt(stageIndex)).mode = 1;
            }

            ((MapMarker)trailNodes.elementAt(nodeIndex)).state = 0;
        }

        this.flushGraphics();
        // Images and marker sprites are dropped and a collection is requested before any battle
        // image loads, and the map loop is told to stop.
        if (this.frameCount == 200) {
            this.towerSprite = null;
            this.areaSprite = null;
            this.background = null;
            Marker.releaseSprite();
            MapMarker.releaseSprite();
            Runtime.getRuntime().gc();
            this.tribe.mapLoop.detach();
            this.tribe.mapLoop.running = false;
            // Stages 3, 8, 13, 16 and 17 each build an enemy hero from their own sprite sheet.
            // Every other stage nulls both static fields, so no hero carries over from an earlier
            // battle.
            switch(stageIndex) {
            case 3:
                try {
                    BattleCanvas.enemyHeroSprite = new Sprite(Image.createImage("/battle/image/hero/Tuonglua.png"), 75, 75);
                    BattleCanvas.enemyHero = new Hero(BattleCanvas.enemyHeroSprite, 1, 800, 100, 0, 10, 430, BattleCanvas.groundY, 1, true, 30);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                try {
                    BattleCanvas.enemyHeroSprite = new Sprite(Image.createImage("/battle/image/hero/Tuongdat.png"), 75, 71);
                    BattleCanvas.enemyHero = new Hero(BattleCanvas.enemyHeroSprite, 2, 1300, 100, 0, 10, 430, BattleCanvas.groundY, 1, true, 30);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 13:
                try {
                    BattleCanvas.enemyHeroSprite = new Sprite(Image.createImage("/battle/image/hero/Tuonggio.png"), 75, 75);
                    BattleCanvas.enemyHero = new Hero(BattleCanvas.enemyHeroSprite, 0, 1600, 100, 0, 10, 430, BattleCanvas.groundY, 1, true, 30);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 16:
                try {
                    BattleCanvas.enemyHeroSprite = new Sprite(Image.createImage("/battle/image/hero/Tuongnuoc.png"), 75, 70);
                    BattleCanvas.enemyHero = new Hero(BattleCanvas.enemyHeroSprite, 3, 2000, 100, 0, 10, 430, BattleCanvas.groundY, 1, true, 30);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 17:
                try {
                    BattleCanvas.enemyHeroSprite = new Sprite(Image.createImage("/battle/image/hero/Tuongcuoi.png"), 75, 75);
                    BattleCanvas.enemyHero = new Hero(BattleCanvas.enemyHeroSprite, 4, 2500, 100, 0, 10, 430, BattleCanvas.groundY, 1, true, 30);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                BattleCanvas.enemyHeroSprite = null;
                BattleCanvas.enemyHero = null;
            }

            // Stage 17 is checked first, then the ranges 0 to 3, 4 to 8 and 9 to 13. The last
            // branch receives only 14 to 16, because 9 to 13 were taken earlier.
            if (stageIndex == 17) {
                BattleCanvas.stage = new EndMapScene();
            } else if (stageIndex >= 0 && stageIndex <= 3) {
                BattleCanvas.stage = new FireMapBackground();
            } else if (stageIndex > 3 && stageIndex <= 8) {
                BattleCanvas.stage = new SoilMapBackground();
            } else if (stageIndex > 8 && stageIndex <= 13) {
                BattleCanvas.stage = new WinMapScene();
            } else if (stageIndex > 8 && stageIndex <= 16) {
                BattleCanvas.stage = new MapLayer();
            }

            // The battle gets a new BattleLoop stored on tribe and becomes the current display.
            BattleCanvas battle = new BattleCanvas(this.tribe, this.isNewSave, this.difficulty, stageIndex);
            this.tribe.battleLoop = new BattleLoop(battle);
            this.tribe.display.setCurrent(battle);
        }

    }

    /**
     * Sets the finished stage's flag to mode 0, steps forward and shortens the Spawner interval.
     * It stops at 17, so the stageThresholds and flagNodes lookups stay in range.
     */
    public static void nextStage() {
        if (stageIndex < stageThresholds.length - 1) {
            ((Marker)flagNodes.elementAt(stageIndex)).mode = 0;
            ++stageIndex;
            Spawner.shortenInterval();
        }
    }

    /**
     * Trail nodes up to and including nodeIndex get state 0, and later ones get 2. Flags before
     * stageIndex get mode 0, the current flag 1 and later flags 2. For example, stageIndex 2 with
     * nodeIndex 7 lights nodes 0 to 7 and marks flag 2 as current.
     */
    private static void syncNodeStates() {
        for(int i = 0; i < trailNodes.size(); ++i) {
            MapMarker trailNode = (MapMarker)trailNodes.elementAt(i);
            if (i <= nodeIndex) {
                trailNode.state = 0;
            } else {
                trailNode.state = 2;
            }
        }

        for(int i = 0; i < flagNodes.size(); ++i) {
            Marker flagNode = (Marker)flagNodes.elementAt(i);
            if (i < stageIndex) {
                flagNode.mode = 0;
            } else if (i == stageIndex) {
                flagNode.mode = 1;
            } else {
                flagNode.mode = 2;
            }
        }

    }
}
