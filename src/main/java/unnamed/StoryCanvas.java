/*
 * Plays the opening story as picture pages with typewriter text, then a short scripted
 * conversation between two characters, and finally switches the owner to the village screen.
 * update draws one whole frame per call into the single off-screen Graphics taken in the
 * constructor and ends with flushGraphics. keyPressed only changes state, swaps the picture and
 * reloads text. inputDelay is shared by both methods: it drives a 50-frame fade on each page, and
 * page keys are ignored until it is exactly zero. The dialogue scene loads its own sprites on its
 * first frame, and the final state frees them before handing over.
 */
package unnamed;

import hello.PixelFont;
import hello.Tribe;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Intro and dialogue screen. States 0, 1 and 2 are story pages, 4 is the dialogue scene and 5
 * tears everything down and hands control to VillageCanvas. State 3 is never entered: key handling
 * jumps from 2 to 4.
 */
public final class StoryCanvas extends GameCanvas{
    
    public StoryCanvas(Tribe input, boolean started) {
        super(false);
        this.started = started;
        this.owner = input;
        setFullScreenMode(true);
        // temp holds ten screen-wide rows of overlay pixels, which are tiled down the screen
        // during fades.
        temp = new int[getWidth()*10];
        // The Graphics is fetched once and reused by every update, so any clip set while drawing
        // must be reset before the frame ends.
        g = getGraphics();
        try
        {
            img = Image.createImage("/intro/image/anh1.png");
            khung = new Sprite(Image.createImage("/intro/image/khung.png"), 80, 74);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Page text starts on the first row below the vertically centred picture.
        textOffsetY = getHeight()/2 + img.getHeight()/2;
        loadStageText();
    }

    public final void update() {

        // Frame counter for the dialogue animations; it wraps back to 0 at 10000.
        iCount++;
        if(iCount == 10000)
            iCount = 0;
        switch (state) {
            case 0:
                // While fading, the page is drawn and then covered by the translucent black
                // overlay. inputDelay drops by 5 per frame, so starting from 250 the fade lasts 50
                // frames and ends at exactly 0, the value keyPressed waits for.
                if (inputDelay > 0) {
                    this.fillTemp();
                    inputDelay -= 5;
                    g.setColor(71, 40, 20);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.drawImage(img, getWidth() / 2 - img.getWidth() / 2, getHeight()/2 - img.getHeight()/2, 20);
                    for (int y = 0; y < getHeight(); y += 10) {
                        g.drawRGB(temp, 0, getWidth(), 0, y, getWidth(), 10, true);
                    }
                }
                else {
                    g.setColor(71, 40, 20);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.drawImage(img, getWidth() / 2 - img.getWidth() / 2, getHeight()/2 - img.getHeight()/2, 20);
                    // Text is clipped to the band from the picture's bottom edge to the bottom of
                    // the screen, so scrolled lines vanish at the picture instead of drawing over
                    // it.
                    g.setClip(0, (getHeight()/2 + img.getHeight()/2), getWidth(), (getHeight()/2 - img.getHeight()/2));
                    this.drawText(g);
                    g.setClip(0, 0, getWidth(), getHeight());
                }
                break;
            case 1:

                // Same drawing as page 0, using the picture and text loaded for page 1.
                if (inputDelay > 0) {
                    this.fillTemp();
                    inputDelay -= 5;
                    g.setColor(71, 40, 20);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.drawImage(img, getWidth() / 2 - img.getWidth() / 2, getHeight() / 2 - img.getHeight() / 2, 20);
                    for (int y = 0; y < getHeight(); y += 10) {
                        g.drawRGB(temp, 0, getWidth(), 0, y, getWidth(), 10, true);
                    }
                } else {
                    g.setColor(71, 40, 20);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.drawImage(img, getWidth() / 2 - img.getWidth() / 2, getHeight() / 2 - img.getHeight() / 2, 20);
                    g.setClip(0, (getHeight() / 2 + img.getHeight() / 2), getWidth(), (getHeight() / 2 - img.getHeight() / 2));
                    this.drawText(g);
                    g.setClip(0, 0, getWidth(), getHeight());
                }

                break;
            case 2:

                // Same drawing again, for page 2.
                if (inputDelay > 0) {
                    this.fillTemp();
                    inputDelay -= 5;
                    g.setColor(71, 40, 20);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.drawImage(img, getWidth() / 2 - img.getWidth() / 2, getHeight() / 2 - img.getHeight() / 2, 20);
                    for (int y = 0; y < getHeight(); y += 10) {
                        g.drawRGB(temp, 0, getWidth(), 0, y, getWidth(), 10, true);
                    }
                } else {
                    g.setColor(71, 40, 20);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.drawImage(img, getWidth() / 2 - img.getWidth() / 2, getHeight() / 2 - img.getHeight() / 2, 20);
                    g.setClip(0, (getHeight() / 2 + img.getHeight() / 2), getWidth(), (getHeight() / 2 - img.getHeight() / 2));
                    this.drawText(g);
                    g.setClip(0, 0, getWidth(), getHeight());
                }

                break;
            case 4 : //Aimation
                // loadBattleAssets sets img to null, so the assets load only on the first frame of
                // this state; every sprite used below depends on that load.
                if(img != null)
                {
                    this.loadBattleAssets();
                }
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, getWidth(), getHeight());
                //bang den tren xuong
                khung.setFrame(1); //Vi^`n gie^~a
                // The middle border frame is tiled across the top, then the left and right end
                // frames are painted over the first and last tiles.
                for (int i = 0; i < getWidth(); i += khung.getWidth())
                {
                    khung.setPosition(i, 0);
                    khung.paint(g);
                }
                khung.setFrame(0); // Vi^`n tra'i
                khung.setPosition(0, 0);
                khung.paint(g);
                khung.setFrame(2); // Vi^`n pha?i
                khung.setPosition(getWidth() - khung.getWidth(), 0);
                khung.paint(g);
                //
                candleSprite.setPosition(this.getWidth() -30, this.getHeight() - 100);
                candleSprite.paint(g);

                // (iCount / 5) % 3 steps the flame through frames 0, 1 and 2, changing every 5
                // frames.
                fireSprite.setFrame((iCount / 5) % 3);
                fireSprite.setPosition(this.getWidth() -25, this.getHeight() - 125);
                fireSprite.paint(g);
                // Every 5th frame each pair of eyes bobs. At the base line (height - 80) a pair
                // drops 5 pixels; otherwise it rises back when the flame phase is 0 for the left
                // pair or 2 for the right, so the pairs move out of step. On a 320-pixel screen
                // the left pair goes 240, 245, then back to 240.
                if(iCount%5==0)
                {
                    if(leftY == this.getHeight()-80)
                    {
                        leftY +=5;
                    }
                    else if((iCount / 5) % 3 == 0)
                    {
                        leftY -=5;
                    }
                    if(rightY == this.getHeight()-80)
                    {
                        rightY +=5;
                    }
                    else if((iCount / 5) % 3 == 2)
                    {
                        rightY -=5;
                    }
                }
                
                // (iCount / 3) % 10 runs over a 30-frame cycle. The left pair is hidden for the 3
                // frames where it equals 5 and the right pair where it equals 9, so each blinks
                // separately. Each pair is two 8-pixel eyes, with the right pair drawn leftward
                // from rightX.
                if((iCount / 3)%10 != 5)
                {
                   matSprite.setFrame(0);
                   matSprite.setPosition(leftX, leftY);
                   matSprite.paint(g);
                   matSprite.setPosition(leftX+8, leftY);
                   matSprite.paint(g);
                }
                if((iCount / 3)%10 != 9)
                {  
                   matSprite.setFrame(1);
                   matSprite.setPosition(rightX, rightY);
                   matSprite.paint(g);
                   matSprite.setPosition(rightX - 8, rightY);
                   matSprite.paint(g); 
                }

                // Because loadBattleAssets starts textOffsetY2 at 1, it is 0 here only after the
                // left speaker's first line ends. The right pair then walks 5 pixels every 5th
                // frame to width/2 - 20, and setting textOffsetY2 to 1 ends the walk and starts
                // the reply.
                if(round==0 && textOffsetY2==0)
                {
                    if(rightX > this.getWidth()/2-20)
                    {
                        if(iCount%5==0)
                        {
                            rightX -=5;
                        }
                    }
                    else
                    {                             
                        textOffsetY2 = 1;
                        textOffsetY = 10;
                    }
                }
                
                else if(isLeftTalking == true)
                {
                    // In round 1 the left pair first walks right, 5 pixels every 2nd frame, until
                    // it passes rightX - 36; only then does its line begin.
                    if(leftX <= rightX-36 && round==1)
                    {
                        if(iCount%2==0)
                        {
                           leftX +=5;
                        }                     
                    }
                    else
                    {
                        piSprite.setPosition(0, 10);
                        piSprite.paint(g);
                        phoneSprite.setTransform(Sprite.TRANS_NONE);
                        phoneSprite.setPosition(leftX+15, leftY-30);                       
                        phoneSprite.paint(g);

                        // Speech is clipped to a 40-pixel band at the top, starting at x = 30.
                        g.setClip(30, 10, this.getWidth()-30, 40);
                        if(round < 3)
                        {
                            // textOffsetY2 counts characters revealed, one per frame. When it
                            // reaches the line length, the turn passes to the right speaker and
                            // both the counter and the text position reset. The lengths include
                            // each line's trailing padding spaces, which keeps the finished line
                            // on screen for that many extra frames.
                            if(textOffsetY2 < tempLength[round])
                            {
                                textOffsetY2++;
                            }
                            else
                            {
                                textOffsetY2=0;
                                textOffsetY = 10;
                                isLeftTalking = false;
                            }
                        }

                        // When the value returned for the wrapped text exceeds the 40-pixel band,
                        // the text moves up 5 pixels per frame so the newest lines stay visible.
                        if(PixelFont.drawWrappedText(g, 30, textOffsetY, arrLeft[round], 0, -1, 0, textOffsetY2, this.getWidth()-60) > 40)
                        {
                            textOffsetY -=5;
                        }
                    }
                }              
                else
                {
                    poSprite.setPosition(0, 10);
                    poSprite.paint(g);
                    phoneSprite.setTransform(Sprite.TRANS_MIRROR);
                    phoneSprite.setPosition(rightX-35, rightY-30);                                              
                    phoneSprite.paint(g);
                    g.setClip(30, 10, this.getWidth()-30, 40);
                    // After a reply completes, round advances and the left speaker takes over.
                    // Reaching round 3 sets state 5, and the state != 5 check below then stops
                    // arrRight being read beyond its three lines.
                    if(textOffsetY2 < tempRightLength[round])
                    {
                        textOffsetY2++;
                    }
                    else
                    {
                        textOffsetY = 10;
                        isLeftTalking = true;
                        round ++;
                        if(round==3)
                        {
                            state = 5;
                        }
                        textOffsetY2=1;
                    }
                    if(state!=5 && PixelFont.drawWrappedText(g, 30, textOffsetY, arrRight[round], 0, -1, 0, textOffsetY2, this.getWidth()-60) > 40)
                    {
                        textOffsetY -=5;
                    }
                }
                // Restores the full-screen clip because the same Graphics is reused on the next
                // frame.
                g.setClip(0, 0, getWidth(), getHeight());
               break;

            case 5:
                // Drops every image, sprite and text reference so the collector can reclaim them
                // before the village screen allocates its own.
                this.tempRightLength = null;
                this.tempLength = null;
                this.text = null;
                this.candleSprite = null;
                this.arrLeft = null;
                this.arrRight = null;
                this.phoneSprite = null;
                this.khung = null;
                this.fireSprite = null;
                this.img =  null;
                this.piSprite = null;
                this.poSprite = null;
                temp = null;

                System.gc();
                // Stop the owner's current loop thread before starting a new one for VillageCanvas.
                // storyLoop is nulled, so this state must run only once per canvas.
                owner.storyLoop.running = false;
                owner.storyLoop.detach();
                owner.storyLoop = null;

                System.gc();
                // The village screen gets the started flag this canvas was given, and its loop is
                // stored on the owner where the story loop was.
                VillageCanvas gamecanvas = new VillageCanvas(owner, started, false,null, null);
                owner.villageLoop = new VillageLoop(gamecanvas);
                owner.display.setCurrent(gamecanvas);
            break;
        }
        // Every update ends by pushing the off-screen buffer to the display, including the frame
        // in which state 5 switches screens.
        this.flushGraphics();
        return;
    }

    /**
     * Encodes the current state's page, keeps its length as the reveal limit, and resets the
     * reveal counter and text position. It must run after img holds the new page picture, because
     * the position uses its height. State 4 and unknown states leave the previous text in place.
     */
    private void loadStageText() {
        String txt;

        switch (state) {
            case 0:
                txt = "Pi là cháu đời thứ 19 của dòng họ Mc.Bgate – 1 dòng họ ẩn chứa rất nhiều bí mật lạ lùng. Ngay từ khi sinh ra, cậu bé được trao chiếc chìa khóa gia truyền. Liệu đứa trẻ ấy có trở thành người anh hùng như câu truyện từ cuốn gia phả từng miêu tả..........";
                text = new byte[txt.length()];
                text = PixelFont.encodeText(txt);
                textLength = txt.length();
                textOffsetY2 = 0;
                textOffsetY = getHeight() / 2 + img.getHeight()/2;
                break;

            case 1:
                txt = "Ngày chủ nhật đẹp trời, Pi cùng bạn bè đến chơi bảo tàng lịch sử. Cậu bé không khỏi kinh ngạc khi nhìn thấy một bức tượng giống y hệt mình." +
                        "Pi tự nhủ: ' Lẽ nào đấy chính là vị anh hùng mà bố vẫn thường kể? '.............";
                text = new byte[txt.length()];
                text = PixelFont.encodeText(txt);
                textLength = txt.length();
                textOffsetY2 = 0;
                textOffsetY = getHeight() / 2 + img.getHeight() / 2;

                break;
            case 2:
                txt = "Trong một lần khám phá ngôi nhà của dòng họ, Pi phát hiện ra một căn phòng bỏ trống. Cậu bé hiếu kì tìm mọi cách để mở cánh cửa kì lạ ấy. Bỗng cậu bé thấy căn phòng có 1 chiếc gương. Cậu bé tò mò tiến lại gần...........";
                text = new byte[txt.length()];
                text = PixelFont.encodeText(txt);
                textLength = txt.length();
                textOffsetY2 = 0;
                textOffsetY = getHeight() / 2 + img.getHeight() / 2;
                break;

            case 4:
                break;
            default:
                break;
        }
    }

    protected final void keyPressed(int input) {
        // Keys are mapped to game-action codes; only 225 and 205 are handled, and every other key
        // does nothing.
        int key = DeviceKeys.getInstance().mapGameAction(input);

        switch (state) {
            case 0:
                // Page advances are ignored until the fade reaches 0. Each advance loads the next
                // picture before loadStageText measures it, and resets inputDelay to 250 so the
                // new page fades in.
                if (inputDelay == 0) {
                    switch (key) {
                            case 225:
                            case 205:
                                state = 1;
                                inputDelay = 250;
                                try {
                                    img = Image.createImage("/intro/image/anh2.png");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                loadStageText();
                                System.gc();
                        }
                    }
                break;
            case 1:
                if (inputDelay == 0) {

                    switch (key) {
                            case 225:
                            case 205:
                                state = 2;
                                inputDelay = 250;
                                try {
                                    img = Image.createImage("/intro/image/anh3.png");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                loadStageText();
                                System.gc();
                        }
                    }
                break;
            case 2:
                if (inputDelay == 0) {

                    switch (key) {
                            case 225:
                            case 205:
                                // No picture is loaded here, so img still holds page 2's picture;
                                // that non-null img is what triggers the asset load on the
                                // dialogue's first frame.
                                state = 4;
                                inputDelay = 250;
                                loadStageText();
                                System.gc();
                        }
                    }
                break;
            case 4:
                // The dialogue has no input delay, so either key skips the rest at once and the
                // next update hands over to the village screen.
                switch (key) {
                            case 225:
                            case 205:
                                state = 5;
                        }
                break;
            case 5:
                break;
            default:
                break;
        }
    }
    /**
     * Fills the overlay with black whose alpha byte is inputDelay. A value of 250 gives
     * 0xFA000000, almost opaque, and 125 gives about half cover, so the page brightens as
     * inputDelay falls. This stays within the alpha byte because inputDelay never exceeds 250.
     */
    private void fillTemp() {
        int grey = this.inputDelay << 24;
        for (int i = 0; i < temp.length; i++) {
            temp[i] = grey;
        }
    }

    /**
     * Reveals one more character per frame up to textLength. Once the returned value for the
     * wrapped text passes the screen height, the text scrolls up 3 pixels per frame.
     */
    private void drawText(Graphics g) {
        if (textOffsetY2 < textLength) {
                textOffsetY2++;
        }
        if (PixelFont.drawWrappedText(g, 0, textOffsetY, text, 0, -1, 0, textOffsetY2, this.getWidth()) > this.getHeight()) {
            textOffsetY -= 3;
        }       
    }
    private Sprite matSprite;
    private Sprite candleSprite, phoneSprite;
    private Sprite piSprite, poSprite, fireSprite;
    /**
     * Frame counter from which all dialogue animation timing is derived.
     */
    private int iCount = 0;
    private int leftX, leftY;
    private int rightX, rightY;
    private int round = 0;
    private Sprite khung;
    private Graphics g;
    private Image img;
    private int state = 0;
    /**
     * Fade level and input gate: page keys work only at 0, and each page change sets it back to
     * 250.
     */
    private int inputDelay = 250;
    private int[] temp;
    private int textLength;
    private int textOffsetY;
    /**
     * Reveal counter for the current text; in the dialogue, 0 also marks the pause between turns
     * that triggers the right speaker's entrance walk.
     */
    private int textOffsetY2 = 0;
    private byte[] text;
    /**
     * arrLeft and tempLength are parallel: row i holds the left speaker's encoded line for round i
     * and tempLength[i] its reveal limit, and the same holds for arrRight and tempRightLength.
     */
    private byte[][] arrLeft;
    private int[] tempLength;
    private byte[][] arrRight;
    private int[] tempRightLength;
    /**
     * Whose turn it is; it flips when a line is fully revealed.
     */
    private boolean isLeftTalking = true;
    private Tribe owner;
    private boolean started = false;
   /**
    * Clears img first, which frees the last page picture and marks the load as done. It then loads
    * the dialogue sprites and places both eye pairs at height - 80, the left at the screen edge
    * and the right 40 pixels in from the right edge.
    */
   private void loadBattleAssets() {
        img = null;
        System.gc();
        
        try
        {
            candleSprite = new Sprite(Image.createImage("/intro/image/bonglua.png"));
            phoneSprite = new Sprite(Image.createImage("/intro/image/btgdoithoai.png"));
            phoneSprite.setRefPixelPosition(phoneSprite.getWidth()/2, 0);
            matSprite = new Sprite(Image.createImage("/intro/image/mat.png"), 8, 8);
            poSprite = new Sprite(Image.createImage("/po.png"), 44, 49);
            piSprite = new Sprite(Image.createImage("/pi.png"), 44, 47);
            fireSprite = new Sprite(Image.createImage("/stage1/menu/image/fire.png"), 19, 32);
            leftX = 0;
            rightX = this.getWidth() - 40;
            leftY = this.getHeight() - 80;
            rightY = this.getHeight() - 80;
            textOffsetY = 10;
            textOffsetY2 = 1;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Three lines per speaker are encoded, one per round, with each string's length stored as
        // its reveal limit; the 50-byte rows are replaced by whatever encodeText returns.
        arrLeft = new byte[3][50];
        tempLength = new int[3];
        arrRight = new byte[3][50];
        tempRightLength = new int[3];
        String left[] = {
            "mình đang ở đâu mà tối thế này???                     ",
            "ai, ai đấy? cậu là ai?sao tôi lại ở đây?                   ",
            " nhưng chuyện này thì liên quan gì đến tớ chứ?               "
        };
        for (int i = 0; i < arrLeft.length; i++)
        {
            arrLeft[i] = PixelFont.encodeText(left[i]);
            tempLength[i] = left[i].length();
        }
        String right[] = {
            " xin chào                                ",
            "cậu cứ bình tĩnh nghe mình nói, rồi cậu sẽ hiểu vì sao cậu đang có mặt ở đây \nMình là Po và ngoài kia là ngôi làng – nơi bộ lạc của mình sinh sống bao lâu nay.                 ",
            " cậu cứ bình tĩnh đã nào; chuyện sẽ không có gì đến một ngày có 1 bộ tộc hung ác đến cướp làng…hic hic… cả làng giờ chỉ còn mỗi mình tớ…tớ không biết làm thế nào chỉ biết theo những lời di huấn cuối cùng của già làng là vào trong hang này, chắc chắn sẽ có anh hùng đến cứu làng ta. Vậy là tớ gặp cậu…                 "
        };
        for (int i = 0; i < right.length; i++)
        {
            arrRight[i] = PixelFont.encodeText(right[i]);
            tempRightLength[i] = right[i].length();
        }
    }
}
