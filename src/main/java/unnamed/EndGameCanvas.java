/*
 * Plays an end-of-game sequence of three illustrated pages, then hands control back to the main
 * menu. Each renderFrame call draws one frame for the current stage: first the page image fades in
 * from black, then the page text is revealed one character at a time in the strip below the image,
 * scrolling up once it runs past the bottom. keyPressed advances the stage only after the fade has
 * finished, swapping the image and calling loadStageText to reset the text state; renderFrame
 * reads those same stage, fade and text fields. Reaching stage 3 stops the end-game loop and shows
 * a new main menu.
 */
package unnamed;

import hello.PixelFont;
import hello.Tribe;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class EndGameCanvas extends GameCanvas {


    /**
     * Shared game object; renderFrame uses its display, endGameLoop and menuLoop fields when
     * leaving after the last page.
     */
    private Tribe tribe;
    
    /**
     * Loads the first page image and text straight away, so the first renderFrame call can start
     * the fade without waiting for input.
     */
    public EndGameCanvas(Tribe tribe) {
        // Passing false keeps key events delivered to keyPressed, which drives every stage change.
        super(false);
        this.tribe = tribe;
        this.setFullScreenMode(true);
        graphics = this.getGraphics();
        // Holds one strip of 10 full-width rows; renderFrame draws this strip repeatedly down the
        // screen instead of allocating a full-screen buffer.
        fadeBuffer = new int[this.getWidth() * 10];
        try {
            endImage = Image.createImage("/EndGame/end1.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The text area starts just under the vertically centred image; with height 320 and image
        // height 160 it starts at y 240.
        textY = this.getHeight() / 2 + endImage.getHeight() / 2;
        loadStageText();
    }
    /**
     * Current page: 0 to 2 show the three pages and 3 returns to the menu; only keyPressed changes
     * it, one step at a time.
     */
    private int stage = 0;
    /**
     * Counts frames and wraps back to 0 on reaching 10000.
     */
    private int frameCount = 0;
    /** Graphics thường trú của canvas  */
    private Graphics graphics;
    /** Văn bản hiển thị */
    private byte[] textBytes;
    /** Độ dài văn bản */
    private int textLength;
    /** Số lượng ký tự đã hiển thị */
    private int charsShown;
    /** Vị trí Y để vẽ nội dung */
    private int textY;
    /** Ảnh minh họa cho màn hình hiện tại */
    private Image endImage;
    /** Giá trị alpha của mờ dần (0–255) */
    private int fadeLevel = 250;
    /** Vùng đệm ARGB 32-bit để drawRGB có alpha */
    private int[] fadeBuffer;

    /** 
     * Điền vùng đệm 32-bit với ARGB đầy đủ: alpha = fadeLevel, RGB = 0 (đen) 
     */
    private void fillFadeBuffer() {
        // Only the alpha byte is set, so every pixel is black with opacity fadeLevel: nearly
        // opaque at 250, nearly transparent at 5.
        int argb = (fadeLevel << 24);
        for (int i = 0; i < fadeBuffer.length; i++) {
            fadeBuffer[i] = argb;
        }
    }

    @Override
    protected final void keyPressed(int keyCode) {
        int action = DeviceKeys.getInstance().mapGameAction(keyCode);
        switch (stage) {
            case 0:
                // Advances only once fadeLevel has reached exactly 0, which happens because 250 is
                // a multiple of the step 5, and only for action code 225; any other key, or a
                // press during the fade, is ignored.
                if (fadeLevel == 0 && action == 225) {
                    stage = 1;
                    // Restarting at 250 makes renderFrame fade the next page in over 50 frames
                    // before its text appears.
                    fadeLevel = 250;
                    try {
                        endImage = Image.createImage("/EndGame/end2.png");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    loadStageText();
                    // Requests a collection now that the previous image and text bytes are no
                    // longer referenced by this canvas.
                    Runtime.getRuntime().gc();
                }
                break;
            case 1:
                if (fadeLevel == 0 && action == 225) {
                    stage = 2;
                    fadeLevel = 250;
                    try {
                        endImage = Image.createImage("/EndGame/end3.png");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    loadStageText();
                    Runtime.getRuntime().gc();
                }
                break;
            case 2:
                if (fadeLevel == 0 && action == 225) {
                    // The last text page keeps the end3 image, and loadStageText has no case for
                    // stage 3, so the text fields keep their values until renderFrame leaves.
                    stage = 3;
                    fadeLevel = 250;
                    loadStageText();
                    Runtime.getRuntime().gc();
                }
                break;
        }
    }

    /**
     * Draws one frame; the caller must invoke it repeatedly, since the fade and the character
     * reveal each move one step per call.
     */
    public final void renderFrame() {
        frameCount++;
        if (frameCount == 10000) {
            frameCount = 0;
        }
        switch (stage) {
            case 0:
                if (fadeLevel > 0) {
                    // The buffer is refilled before the decrement, so the first fade frame uses
                    // alpha 250 and the fiftieth uses 5; after that the else branch draws the
                    // text.
                    fillFadeBuffer();
                    fadeLevel -= 5;
                    graphics.setColor(71, 40, 20);
                    graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                    graphics.drawImage(endImage, this.getWidth() / 2 - endImage.getWidth() / 2, this.getHeight() / 2 - endImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    int y = 0;
                    // Covers the screen in 10-row strips; with height 325 this draws 33 strips,
                    // the last starting at y 320 and cut off at the bottom edge.
                    do {
                        graphics.drawRGB(fadeBuffer, 0, this.getWidth(),
                                0,
                                y,
                                this.getWidth(),
                                10,
                                true);
                        y += 10;
                    } while (y < this.getHeight());
                } else {
                    graphics.setColor(71, 40, 20);
                    graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                    graphics.drawImage(endImage, this.getWidth() / 2 - endImage.getWidth() / 2, this.getHeight() / 2 - endImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    // Clips to the area under the image so that text scrolling upward never paints
                    // over it; with height 320 and image height 160 this is rows 240 to 319.
                    graphics.setClip(0, this.getHeight() / 2 + endImage.getHeight() / 2, this.getWidth(), this.getHeight() / 2 - endImage.getHeight() / 2);
                    drawText(graphics);
                    // Restores the full-screen clip so the next frame's background fill and image
                    // are not limited to the text strip.
                    graphics.setClip(0, 0, this.getWidth(), this.getHeight());
                }
                break;
            case 1:
                if (fadeLevel > 0) {
                    fillFadeBuffer();
                    fadeLevel -= 5;
                    graphics.setColor(71, 40, 20);
                    graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                    graphics.drawImage(endImage, this.getWidth() / 2 - endImage.getWidth() / 2, this.getHeight() / 2 - endImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    int y = 0;
                    do {
                        graphics.drawRGB(fadeBuffer, 0, this.getWidth(), 0, y, this.getWidth(), 10, true);
                        y += 10;
                    } while (y < this.getHeight());
                } else {
                    graphics.setColor(71, 40, 20);
                    graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                    graphics.drawImage(endImage, this.getWidth() / 2 - endImage.getWidth() / 2, this.getHeight() / 2 - endImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(0, this.getHeight() / 2 + endImage.getHeight() / 2, this.getWidth(), this.getHeight() / 2 - endImage.getHeight() / 2);
                    drawText(graphics);
                    graphics.setClip(0, 0, this.getWidth(), this.getHeight());
                }
                break;
            case 2:
                if (fadeLevel > 0) {
                    fillFadeBuffer();
                    fadeLevel -= 5;
                    graphics.setColor(71, 40, 20);
                    graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                    graphics.drawImage(endImage, this.getWidth() / 2 - endImage.getWidth() / 2, this.getHeight() / 2 - endImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    int y = 0;
                    do {
                        graphics.drawRGB(fadeBuffer, 0, this.getWidth(), 0, y, this.getWidth(), 10, true);
                        y += 10;
                    } while (y < this.getHeight());
                } else {
                    graphics.setColor(71, 40, 20);
                    graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                    graphics.drawImage(endImage, this.getWidth() / 2 - endImage.getWidth() / 2, this.getHeight() / 2 - endImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(0, this.getHeight() / 2 + endImage.getHeight() / 2, this.getWidth(), this.getHeight() / 2 - endImage.getHeight() / 2);
                    drawText(graphics);
                    graphics.setClip(0, 0, this.getWidth(), this.getHeight());
                }
                break;
            case 3:
                // Stops the loop that drives this canvas, then hands control to a new main menu
                // with its own MenuLoop.
                tribe.endGameLoop.isRunning = false;
                MainMenuCanvas mainMenu = new MainMenuCanvas(tribe, tribe.display);
                tribe.menuLoop = new MenuLoop(mainMenu);
                tribe.display.setCurrent(mainMenu);
                break;
        }
        // Pushes the off-screen buffer to the display on every call, including the frame that
        // hands off to the menu.
        this.flushGraphics();
    }
    private void drawText(Graphics g) {
        // Reveals one more character each frame until charsShown equals textLength.
        if (charsShown < textLength) {
            charsShown++;
        }
        // While the value returned by drawWrappedText exceeds the canvas height, the text moves up
        // 3 pixels per frame, so long pages scroll as they are revealed; only loadStageText resets
        // textY.
        if (PixelFont.drawWrappedText(g, 0, textY, textBytes, 0, -1, 0, charsShown, this.getWidth()) > this.getHeight()) {
            textY -= 3;
        }
    }

    private void loadStageText() {
        switch (stage) {
            case 0: {
                String text =
                        " Pi cùng đoàn quân chiến thắng trở về trong "
                        + "niềm vui hân hoan của cả bộ lạc. Cuối cùng, "
                        + "sự đồng lòng quyết tâm của hai cậu bé cũng "
                        + "được đền đáp xứng đáng. Đặc biệt hơn cả, Pi "
                        + "đã tìm thấy chiếc chìa khóa thất lạc – niềm hy "
                        + "vọng trở lại thế giới của mình..........";
                textBytes = new byte[text.length()];
                textBytes = PixelFont.encodeText(text);
                // textLength is the string's char count rather than the encoded array's length,
                // and drawText caps charsShown at it.
                textLength = text.length();
                // Each page restarts the reveal from zero characters at the top of the text area
                // under the new image.
                charsShown = 0;

                textY = this.getHeight() / 2 + endImage.getHeight() / 2;
                break;
            }
            case 1: {
                String t =
                        " Hai cậu bé không cùng thời đại được số mệnh sắp đặt và "
                        + "quen nhau một cách thần kì. Rồi cũng đến lúc phải chia tay…"
                        + " Po òa khóc tiễn Pi trở về cuộc sống thực tại.............";
                textBytes = new byte[t.length()];
                textBytes = PixelFont.encodeText(t);
                textLength = t.length();
                charsShown = 0;
                textY = this.getHeight() / 2 + endImage.getHeight() / 2;
                break;
            }
            case 2: {
                String t = "Pi chợt giật mình tỉnh dậy. 'Ô, cái gương vẫn ở kia, chẳng lẽ mọi chuyện chỉ là một giấc mơ? ' chưa kịp trả lời , cậu bé đã tiếp tục chìm vào giấc ngủ với nụ cười trên môi. \n=>> >>>> THE END...............";
                textBytes = new byte[t.length()];
                textBytes = PixelFont.encodeText(t);
                textLength = t.length();
                charsShown = 0;
                textY = this.getHeight() / 2 + endImage.getHeight() / 2;
                break;
            
            }
        }
    }
}
