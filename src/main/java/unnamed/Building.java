/*
 * Models one placeable building on a scrolling map: it draws the building, tells whether a map
 * point hits it, and holds shared tables of per-level numbers. The first construction loads every
 * shared sprite and encoded text label into static fields, so a Building must be constructed
 * before draw, hitTest or the size getters are used. Each instance keeps its own position, kind
 * and animation frame. draw paints the parts for the kind, from back to front, shifted by the
 * camera offset, and adds a timed star effect once startSparkle has been called. releaseSprites
 * drops most shared assets, and the next construction reloads all of them.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import hello.PixelFont;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Building extends GameObject {

  /**
   * Set by startSparkle and cleared by draw after 200 sparkle draws.
   */
  private boolean effectActive = false;
  /**
   * Needs at least 8 frames of 15x15 pixels, because the sparkle picks a random frame from 0 to 7.
   */
  public static Sprite starSprite = null;

  /**
   * Created in the loading block and used only to place and pick stars for the sparkle.
   */
  private static Random random;
  /**
   * Four-entry tables, while the combat and resource tables below have three entries. Callers
   * reach them only through the getters, which hand back the arrays themselves, so a caller that
   * writes to one changes it for every building.
   */
  private static final int[] levelCapacities = new int[] { 50, 80, 120, 150 };
  private static final int[] levelPrices = new int[] {
    1500, 3000, 5000, 10000
 };
  /**
   * Also acts as the loaded flag: the constructor loads every shared asset only while this is
   * null, and releaseSprites sets it back to null.
   */
  public static Sprite villageSprite;

  private static Sprite campSprite;
  public static Sprite towerSprite;
  public static Sprite mainHouseSprite;
  public static Sprite storehouseSprite;

  private static Sprite smallBallSprite;
  private static Sprite bigBallSprite;
  private static Sprite signSprite;

  public static int stateCounter = 0;

  /**
   * Text encoded once by PixelFont.encodeText and passed to drawCenteredText over its whole
   * length.
   */
  public static byte[] villageLabel;
  public static byte[] towerLabel;
  public static byte[] mainHouseLabel;
  public static byte[] storehouseLabel;
  static byte[] barracksLabel;
  public static byte[] infoLabel;
  public static byte[] upgradeLabel;
  public static byte[] buyTroopsLabel;
  public static byte[] maxLevelText;
  public static byte[] upgradeHintText;
  public static byte[] mustUpgradeMainText;
  public static byte[] capacityInfoText;
  public static byte[] requirementText;
  public static byte[] attackInfoText;
  public static byte[] foodInfoText;
  static byte[] expandLabel;

  private static final int[] defenseValues = new int[] {
    50, 100, 300
 };
  private static final int[] attackValues = new int[] {
    200, 400, 600
 };
  private static final int[] healthValues = new int[] {
    300, 500, 700
 };

  private static final int[] speedValues = new int[] {
    100, 200, 300
 };
  private static final int[] rangeValues = new int[] {
    200, 400, 600
 };
  private static final int[] damageValues = new int[] {
    300, 500, 700
 };

  private static final int[] goldValues = new int[] {
    50, 100, 300
 };
  private static final int[] foodValues = new int[] {
    100, 400, 600
 };
  private static final int[] woodValues = new int[] {
    200, 500, 700
 };

  private static final int[] stoneValues = new int[] {
    50, 100, 300
 };
  private static final int[] ironValues = new int[] {
    200, 400, 600
 };
  private static final int[] crystalValues = new int[] {
    200, 500, 700
 };

  /**
   * Selects the sprite, label and hit box: 0 to 4 are buildings and 5 is the expand sign. Kind 5
   * and any other value report a size of 0, and hitTest never matches them.
   */
  public int kind;
  /**
   * Passed to setFrame on the kind's sprite on every draw, so it must be a valid frame index for
   * that sheet. Kind 5 ignores it.
   */
  public int frame;
  /**
   * Counts draw calls while the sparkle is active, and resets to 0 when the effect ends.
   */
  private int sparkleTicks = 0;

  /**
   * posX and posY are GameObject fields. If an image fails to load, the IOException is only
   * printed, and the assets after the failing one stay null.
   */
  public Building(int posX, int posY, int kind, int frame) {
    if (villageSprite == null) {
      try {
        // The width and height are the frame size, so each sheet is cut into frames of that size
        // for setFrame.
        towerSprite = new Sprite(Image.createImage("/stage1/build/image/choicanh.png"), 52, 104);
        mainHouseSprite = new Sprite(Image.createImage("/stage1/build/image/nhachinh.png"), 103, 136);
        villageSprite = new Sprite(Image.createImage("/stage1/build/image/nhadan.png"), 52, 73);
        storehouseSprite = new Sprite(Image.createImage("/stage1/build/image/nhakho.png"), 52, 77);
        campSprite = new Sprite(Image.createImage("/stage1/build/image/trailinh.png"), 98, 103);

        // No frame size is given, so these use the whole image as one frame.
        smallBallSprite = new Sprite(Image.createImage("/stage1/build/image/bongbe.png"));
        bigBallSprite = new Sprite(Image.createImage("/stage1/build/image/bongto.png"));
        signSprite = new Sprite(Image.createImage("/stage1/build/image/biennha.png"));
        starSprite = new Sprite(Image.createImage("/star.png"), 15, 15);
        random = new Random();
        towerLabel = new byte[9];
        // Labels are encoded here once and shared by every instance.
        towerLabel = PixelFont.encodeText("Chòi Canh");
        mainHouseLabel = new byte[9];
        mainHouseLabel = PixelFont.encodeText("Nhà Chính");
        storehouseLabel = new byte[7];
        storehouseLabel = PixelFont.encodeText("Nhà Kho");
        barracksLabel = new byte[8];
        barracksLabel = PixelFont.encodeText("Nhà Lính");
        villageLabel = new byte[7];
        villageLabel = PixelFont.encodeText("Nhà Dân");
        expandLabel = new byte[7];
        expandLabel = PixelFont.encodeText("Mở Rộng");
        infoLabel = new byte[9];
        infoLabel = PixelFont.encodeText("Thông Tin");
        upgradeLabel = new byte[8];
        upgradeLabel = PixelFont.encodeText("Nâng Cấp");
        buyTroopsLabel = new byte[8];
        buyTroopsLabel = PixelFont.encodeText("Mua Quân");
        String requirementTextStr = "là điều kiện bắt buộc nếu bạn muốn nâng cấp quân và các nhà khác lên cấp độ cao hơn bạn phải nâng cấp nhà chính";
        requirementText = new byte[requirementTextStr.length()];
        requirementText = PixelFont.encodeText(requirementTextStr);
        String capacityInfoStr = "giúp bạn chứa quân . Nâng cấp giúp tăng khả năng chứa quân lên \nSức chứa :";
        capacityInfoText = new byte[capacityInfoStr.length()];
        capacityInfoText = PixelFont.encodeText(capacityInfoStr);
        String attackInfoStr = "giúp bạn tăng khả năng tấn công cho toàn đoàn quân tùy theo cấp độ của chòi canh .";
        attackInfoText = new byte[attackInfoStr.length()];
        attackInfoText = PixelFont.encodeText(attackInfoStr);
        String foodInfoStr = "chứa lương thực của bạn,sức chứa có hạn .Nâng cấp để tăng sức chứa \nS/c:";
        foodInfoText = new byte[foodInfoStr.length()];
        foodInfoText = PixelFont.encodeText(foodInfoStr);
        String maxLevelTextStr = "Bạn đã ở cấp độ cao nhất . Bạn không thể nâng cấp được nữa";
        maxLevelText = new byte[maxLevelTextStr.length()];
        maxLevelText = PixelFont.encodeText(maxLevelTextStr);
        String upgradeHintStr = "(Bấm center để nâng cấp) \nĐể nâng cấp lên cấp độ tiếp theo bạn cần có :";
        upgradeHintText = new byte[upgradeHintStr.length()];
        upgradeHintText = PixelFont.encodeText(upgradeHintStr);
        String mustUpgradeMainStr = " Bạn hãy nâng cấp nhà chính trước ";
        mustUpgradeMainText = new byte[mustUpgradeMainStr.length()];
        mustUpgradeMainText = PixelFont.encodeText(mustUpgradeMainStr);
      } catch (IOException err) {
        err.printStackTrace();
      }
    }
    this.posX = posX;
    this.frame = frame;
    this.posY = posY;
    this.kind = kind;
  }

  /**
   * offsetX and offsetY are the camera position, subtracted from map coordinates to get screen
   * coordinates. Within each kind, the ball is painted first, then the building, then the sign and
   * its label, so later parts cover earlier ones.
   */
  public final void draw(Graphics graphics, int offsetX, int offsetY) {
    switch (this.kind) {
      case 0: // Village
        // Centres the ball under the sprite: x = posX - offsetX + spriteWidth/2 - ballWidth/2, and
        // y is 20 pixels above the sprite's bottom. For example, with posX 100, offsetX 40,
        // village width 52 and a ball 30 wide, x = 100 - 40 - 15 + 26 = 71.
        smallBallSprite.setPosition(posX - offsetX - smallBallSprite.getWidth() / 2 + this.getSpriteWidth() / 2,
            posY - offsetY + getSpriteHeight() - 20);
        smallBallSprite.paint(graphics);

        villageSprite.setFrame(frame);
        villageSprite.setPosition(posX - offsetX, posY - offsetY);
        villageSprite.paint(graphics);

        signSprite.setPosition(posX - offsetX, posY - offsetY - 15);
        signSprite.paint(graphics);
        try {
          // Exceptions from text drawing are swallowed so the rest of draw, including the sparkle,
          // still runs.
          PixelFont.drawCenteredText(graphics, posX - offsetX + this.getSpriteWidth() / 2, posY - offsetY - 15, villageLabel, 0, -6996992, 0, villageLabel.length);
        } catch (Exception ignored) {
        }
        break;

      case 1: // Barracks
        // The big ball sits 100 pixels above the barracks sprite's bottom, and 93 above the main
        // house's, where it is also shifted 3 pixels right.
        bigBallSprite.setPosition(posX - offsetX - bigBallSprite.getWidth() / 2 + this.getSpriteWidth() / 2,
            posY - offsetY + getSpriteHeight() - 100);
        bigBallSprite.paint(graphics);

        campSprite.setFrame(frame);
        campSprite.setPosition(posX - offsetX, posY - offsetY);
        campSprite.paint(graphics);

        signSprite.setPosition(posX - offsetX + 25, posY - offsetY);
        signSprite.paint(graphics);
        try {
          PixelFont.drawCenteredText(graphics, posX - offsetX + this.getSpriteWidth() / 2, posY - offsetY, barracksLabel, 0, -6996992, 0, barracksLabel.length);
        } catch (Exception ignored) {
        }
        break;

      case 2: // Storehouse
        smallBallSprite.setPosition(posX - offsetX - smallBallSprite.getWidth() / 2 + this.getSpriteWidth() / 2,
            posY - offsetY + getSpriteHeight() - 20);
        smallBallSprite.paint(graphics);

        storehouseSprite.setFrame(frame);
        storehouseSprite.setPosition(posX - offsetX, posY - offsetY);
        storehouseSprite.paint(graphics);

        signSprite.setPosition(posX - offsetX, posY - offsetY - 15);
        signSprite.paint(graphics);
        try {
          PixelFont.drawCenteredText(graphics, posX - offsetX + this.getSpriteWidth() / 2, posY - offsetY - 15, storehouseLabel, 0, -6996992, 0, storehouseLabel.length);
        } catch (Exception ignored) {
        }
        break;

      case 3: // Main House
        bigBallSprite.setPosition(posX - offsetX - bigBallSprite.getWidth() / 2 + this.getSpriteWidth() / 2 + 3,
            posY - offsetY + getSpriteHeight() - 93);
        bigBallSprite.paint(graphics);

        mainHouseSprite.setPosition(posX - offsetX, posY - offsetY);
        mainHouseSprite.setFrame(frame);
        mainHouseSprite.paint(graphics);

        signSprite.setPosition(posX - offsetX + 25, posY - offsetY - 10);
        signSprite.paint(graphics);
        try {
          PixelFont.drawCenteredText(graphics, posX - offsetX + this.getSpriteWidth() / 2, posY - offsetY - 10, mainHouseLabel, 0, -6996992, 0, mainHouseLabel.length);
        } catch (Exception ignored) {
        }
        break;

      case 4: // Tower
        smallBallSprite.setPosition(posX - offsetX - smallBallSprite.getWidth() / 2 + this.getSpriteWidth() / 2,
            posY - offsetY + getSpriteHeight() - 20);
        smallBallSprite.paint(graphics);

        towerSprite.setPosition(posX - offsetX, posY - offsetY);
        towerSprite.setFrame(frame);
        towerSprite.paint(graphics);

        signSprite.setPosition(posX - offsetX, posY - offsetY);
        signSprite.paint(graphics);
        try {
          PixelFont.drawCenteredText(graphics, posX - offsetX + this.getSpriteWidth() / 2 + 2, posY - offsetY, towerLabel, 0, -6996992, 0, towerLabel.length);
        } catch (Exception ignored) {
        }
        break;

      case 5: // Expand sign
        // The sign is painted only while its map y is below 789. Otherwise nothing is drawn for
        // this kind.
        if (this.posY < 789) {
          signSprite.setPosition(posX - offsetX, posY - offsetY - signSprite.getHeight());
          signSprite.paint(graphics);
          try {
            // getSpriteWidth is 0 for kind 5, so the label centre is simply 30 pixels right of the
            // sign's left edge.
            PixelFont.drawCenteredText(graphics, posX - offsetX + 30 + this.getSpriteWidth() / 2, posY - offsetY - 37, expandLabel, 0, -6996992, 0, expandLabel.length);
          } catch (Exception ignored) {
          }
        }
        break;
    }

    // Walks a grid over the sprite with random steps of 20 to 39 pixels. nextInt(6) <= 0 holds
    // only for 0, so each cell gets a star with a chance of 1 in 6. Kind 5 has a 0 by 0 size, so
    // it paints no stars but still counts ticks.
    if (this.effectActive) {
      for (int y = 0; y < this.getSpriteHeight(); y += 20 + random.nextInt(20)) {
        for (int x = 0; x < this.getSpriteWidth(); x += 20 + random.nextInt(20)) {
          if (random.nextInt(6) <= 0) {
            starSprite.setFrame(random.nextInt(8));
            starSprite.setPosition(posX - offsetX + x, posY - offsetY + y);
            starSprite.paint(graphics);
          }
        }
      }
      // The effect lasts 200 draw calls, however long those take in time.
      this.sparkleTicks++;
      if (this.sparkleTicks >= 200) {
        this.sparkleTicks = 0;
        this.effectActive = false;
      }
    }
  }

  /**
   * Compares against posX and posY with no camera offset, so x and y must be map coordinates. Each
   * box is inclusive and covers a strip near the sprite's bottom. For example, a main house 136
   * pixels high matches x from posX to posX+80 and y from posY+96 to posY+146.
   */
  public final boolean hitTest(int x, int y) {
    switch (this.kind) {
      case 3:
        if (x >= posX && x <= posX + 80 && y >= posY + this.getSpriteHeight() - 40 && y <= posY + this.getSpriteHeight() + 10) {
          return true;
        }
        break;
      case 4:
        if (x >= posX && x <= posX + 50 && y >= posY + this.getSpriteHeight() - 30 && y <= posY + this.getSpriteHeight() + 10) {
          return true;
        }
        break;
      case 0:
        if (x >= posX && x <= posX + 50 && y >= posY + this.getSpriteHeight() - 30 && y <= posY + this.getSpriteHeight() + 10) {
          return true;
        }
        break;
      case 2:
        if (x >= posX && x <= posX + 60 && y >= posY + this.getSpriteHeight() - 40 && y <= posY + this.getSpriteHeight() + 10) {
          return true;
        }
        break;
      case 1:
        // Unlike the other kinds, the barracks box stops at the sprite's bottom instead of 10
        // pixels below it.
        if (x >= posX && x <= posX + 90 && y >= posY + this.getSpriteHeight() - 85 && y <= posY + this.getSpriteHeight()) {
          return true;
        }
        break;
    }
    return false;
  }

  /**
   * After this call, draw and the size getters throw NullPointerException until a new Building is
   * constructed. That reload also recreates the labels cleared here. The gc call only asks the VM
   * to collect the dropped images.
   */
  public static void releaseSprites() {
    towerSprite = null;
    mainHouseSprite = null;
    villageSprite = null;
    storehouseSprite = null;
    campSprite = null;
    infoLabel = null;
    upgradeLabel = null;
    buyTroopsLabel = null;
    foodInfoText = null;
    capacityInfoText = null;
    requirementText = null;
    attackInfoText = null;
    upgradeHintText = null;
    maxLevelText = null;
    signSprite = null;
    Runtime.getRuntime().gc();
  }

  /**
   * The current sprite height for the kind, which draw and hitTest use as the vertical extent.
   * It returns 0 for kind 5 and unknown kinds. It throws if the sprites have been released or
   * never loaded.
   */
  public final int getSpriteHeight() {
    switch (this.kind) {
      case 0:
        return villageSprite.getHeight();
      case 1:
        return campSprite.getHeight();
      case 2:
        return storehouseSprite.getHeight();
      case 3:
        return mainHouseSprite.getHeight();
      case 4:
        return towerSprite.getHeight();
      default:
        return 0;
    }
  }

  /**
   * Width counterpart of getSpriteHeight with the same kinds and the same 0 default.
   */
  private int getSpriteWidth() {
    switch (this.kind) {
      case 0:
        return villageSprite.getWidth();
      case 1:
        return campSprite.getWidth();
      case 2:
        return storehouseSprite.getWidth();
      case 3:
        return mainHouseSprite.getWidth();
      case 4:
        return towerSprite.getWidth();
      default:
        return 0;
    }
  }

  /**
   * Only raises the flag and leaves sparkleTicks alone, so calling it again while the effect runs
   * does not extend it.
   */
  public final void startSparkle(boolean tick) {
    this.effectActive = true;
  }

  /**
   * Like every getter below, this returns the shared array rather than a copy.
   */
  public static int[] getStoneValues() {
    return stoneValues;
  }

  public static int[] getCrystalValues() {
    return crystalValues;
  }

  public static int[] getIronValues() {
    return ironValues;
  }

  public static int[] getSpeedValues() {
    return speedValues;
  }

  /**
   * @return the damageValues
   */
  public static int[] getDamageValues() {
    return damageValues;
  }

  /**
   * @return the rangeValues
   */
  public static int[] getRangeValues() {
    return rangeValues;
  }

  /**
   * @return the defenseValues
   */
  public static int[] getDefenseValues() {
    return defenseValues;
  }

  /**
   * @return the healthValues
   */
  public static int[] getHealthValues() {
    return healthValues;
  }

  /**
   * @return the attackValues
   */
  public static int[] getAttackValues() {
    return attackValues;
  }

  /**
   * @return the goldValues
   */
  public static int[] getGoldValues() {
    return goldValues;
  }

  /**
   * @return the woodValues
   */
  public static int[] getWoodValues() {
    return woodValues;
  }

  /**
   * @return the foodValues
   */
  public static int[] getFoodValues() {
    return foodValues;
  }

  /**
   * @return the levelCapacities
   */
  public static int[] getLevelCapacities() {
    return levelCapacities;
  }

  /**
   * @return the levelPrices
   */
  public static int[] getLevelPrices() {
    return levelPrices;
  }

}
