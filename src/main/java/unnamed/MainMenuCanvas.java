/*
 * Shows the title menu with three buttons and hands control to the next screen once a choice is
 * confirmed. keyPressed only moves selectedIndex or sets one of two flags, except that the third
 * button calls tribe.destroyApp right away. renderFrame draws the whole scene on each call and
 * checks those flags afterward. When a flag is set it stops and detaches tribe.menuLoop, frees the
 * menu art, and makes a VillageCanvas or a StoryCanvas current with a new loop stored on tribe;
 * after that graphics is null and drawing is skipped.
 */
package unnamed;

import hello.Tribe;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class MainMenuCanvas extends GameCanvas
{
    /**
     * Set by confirming button 1; renderFrame then switches to the village screen.
     */
    private boolean playSelected = false;
    /**
     * Set by confirming button 0; renderFrame then resets the game and opens the story screen.
     */
    private boolean newGameSelected = false;
    /**
     * Highlighted button, kept in 0..2 by the wrap-around in keyPressed.
     */
    private int selectedIndex = 0;
    private Tribe tribe;
    private Image backgroundImage; 
    private Image bottomLeftImage; 
    private Image cornerImage; 
    private Image houseImage;
    private Image cloudImage; 
    private Image titleImage; 
    private Image rightDecorImage; 
    private Image shrubImage;
    private Sprite buttonSprite; 
    private Sprite fireSprite; 
    private Graphics graphics;
    /**
     * Frame counter for the fire animation, wrapped to 0 at 10000.
     */
    private int animTick = 0;

    /**
     * Clears endGameLoop on the tribe, then loads all menu art. If any image fails to load, the
     * rest stay null and renderFrame will fail on them.
     */
    public MainMenuCanvas(final Tribe tribe, final Display display)
    {
        // Passing false keeps key events delivered, so keyPressed is called.
        super(false);
        this.tribe = tribe;
        this.setFullScreenMode(true);
        this.graphics = this.getGraphics();
        this.tribe.endGameLoop = null;
        
        try {
            this.backgroundImage = Image.createImage("/menu/bg.png");
            this.cloudImage = Image.createImage("/menu/bong1.png");
            this.bottomLeftImage = Image.createImage("/menu/pi2.png");
            this.cornerImage = Image.createImage("/menu/po2.png");
            this.houseImage = Image.createImage("/menu/nha.png");
            this.titleImage = Image.createImage("/menu/bolacpipo.png");
            this.rightDecorImage = Image.createImage("/menu/duato.png");
            this.shrubImage = Image.createImage("/menu/caynho.png");
            this.buttonSprite = new Sprite(Image.createImage("/menu/button1.png"), 94, 26);
            this.fireSprite = new Sprite(Image.createImage("/stage1/menu/image/fire.png"), 19, 32);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected final void keyPressed(final int keyCode) {
        final int action;
        // Either code moves the highlight to the next button, wrapping from 2 back to 0.
        if ((action = DeviceKeys.getInstance().mapGameAction(keyCode)) == 222 || action == 208) {
            if (this.selectedIndex < 2) {
                ++this.selectedIndex;
            }
            else {
                this.selectedIndex = 0;
            }
        }
        else if (action == 221 || action == 202) {
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
            else {
                this.selectedIndex = 2;
            }
        }
        else if (action == 225 || action == 205) {
            switch (this.selectedIndex) {
                case 0: {
                    this.newGameSelected = true;
                    break;
                }
                case 1: {
                    this.playSelected = true;
                    break;
                }
                case 2: {
                    this.tribe.destroyApp(true);
                    break;
                }
            }
        }
    }

    public final void renderFrame() {
        if (this.graphics != null) {
            ++this.animTick;
            if (this.animTick == 10000) {
                this.animTick = 0;
            }
            // Tiles the background across the full width; anchor 20 is Graphics.TOP |
            // Graphics.LEFT, used for every image here.
            for (int x = 0; x < this.getWidth(); x += this.backgroundImage.getWidth()) {
                this.graphics.drawImage(this.backgroundImage, x, 0, 20);
            }
            this.graphics.drawImage(this.titleImage, 20, 0, 20);
            for (int i = 0; i < 6; ++i) {
                this.graphics.drawImage(this.shrubImage, i * this.shrubImage.getWidth(), 87, 20);
            }
            this.graphics.drawImage(this.cloudImage, 15, 155, 20);
            this.graphics.drawImage(this.houseImage, 30, 100, 20);
            this.graphics.drawImage(this.cloudImage, this.getWidth() - this.rightDecorImage.getWidth(), 185, 20);
            this.graphics.drawImage(this.rightDecorImage, this.getWidth() - this.rightDecorImage.getWidth(), 60, 20);
            this.graphics.drawImage(this.cornerImage, this.getWidth() - this.cornerImage.getWidth() - 10, 0, 20);
            this.graphics.drawImage(this.bottomLeftImage, 0, this.getHeight() - this.bottomLeftImage.getHeight(), 20);
            // Button rows sit 30 px apart, counted up from the bottom: with a 320 px high screen
            // and 26 px buttons, rows 0, 1 and 2 are placed at y 200, 230 and 260, and each cloud
            // is drawn 20 px below its button.
            for (int i = 0; i < 3; ++i) {
                this.graphics.drawImage(this.cloudImage, this.getWidth() - 55 - this.buttonSprite.getWidth(), this.getHeight() - (3 - i) * (this.buttonSprite.getHeight() + 4) - 10, 20);
                if (i == 2) {
                    // The third button uses sheet frame 3, skipping frame 2.
                    this.buttonSprite.setFrame(3);
                }
                else {
                    this.buttonSprite.setFrame(i);
                }
                if (i == this.selectedIndex) {
                    // The fire frame changes every 4 ticks and cycles 0, 1, 2; the selected button
                    // is also placed 20 px further right than the others.
                    this.fireSprite.setFrame(this.animTick / 4 % 3);
                    this.fireSprite.setPosition(this.getWidth() - this.buttonSprite.getWidth() - 40, this.getHeight() - (3 - i) * (this.buttonSprite.getHeight() + 4) - 30);
                    this.fireSprite.paint(this.graphics);
                    this.buttonSprite.setPosition(this.getWidth() - 20 - this.buttonSprite.getWidth(), this.getHeight() - (3 - i) * (this.buttonSprite.getHeight() + 4) - 30);
                }
                else {
                    this.buttonSprite.setPosition(this.getWidth() - 40 - this.buttonSprite.getWidth(), this.getHeight() - (3 - i) * (this.buttonSprite.getHeight() + 4) - 30);
                }
                this.buttonSprite.paint(this.graphics);
            }
            this.flushGraphics();
        }
        // If both flags were set, the village path wins. In both paths the menu loop is stopped
        // and cleared before the next screen and its loop are created.
        if (this.playSelected) {
            this.tribe.menuLoop.running = false;
            this.tribe.menuLoop.detach();
            this.tribe.menuLoop = null;
            this.releaseResources();
            System.gc();
            final VillageCanvas villageCanvas = new VillageCanvas(this.tribe, false, false, null, null);
            this.tribe.villageLoop = new VillageLoop(villageCanvas);
            this.tribe.display.setCurrent(villageCanvas);
        }
        else if (this.newGameSelected) {
            this.tribe.menuLoop.running = false;
            this.tribe.menuLoop.detach();
            this.tribe.menuLoop = null;
            System.gc();
            // resetGame runs before the art is freed and before the intro story canvas is built.
            this.tribe.resetGame();
            this.releaseResources();
            final StoryCanvas introCanvas = new StoryCanvas(this.tribe, true);
            this.tribe.storyLoop = new StoryLoop(introCanvas);
            this.tribe.display.setCurrent(introCanvas);
        }
    }

    /**
     * Nulling graphics makes later renderFrame calls skip drawing. It also clears tribe.storyLoop.
     */
    private void releaseResources() {
        this.titleImage = null;
        this.cloudImage = null;
        this.buttonSprite = null;
        this.shrubImage = null;
        this.rightDecorImage = null;
        this.backgroundImage = null;
        this.bottomLeftImage = null;
        this.cornerImage = null;
        this.fireSprite = null;
        this.graphics = null;
        this.tribe.storyLoop = null;
        System.gc();
        System.gc();
    }
}
