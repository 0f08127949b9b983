/*
 * Models one 32-pixel map object that is painted from a shared sprite sheet while intact and, once
 * its state is set to 1, counts draw calls until it restores itself. Recovery speed therefore
 * depends on how often draw is called, and contains does the pixel hit test.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Hole {

    public Hole(int input_type, int input_x, int input_y, int type2) {
        timer = 0;
        // The sprite is static, so only the first instance loads the sheet and every later Hole
        // shares it.
        if (sprite == null) {
            try {
                sprite = new Sprite(Image.createImage("/khoangsannew.png"), 32, 32);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        type = input_type;
        x = input_x;
        y = input_y;
    }
    public int state = 0;//trang thai cua hang 0:binh thuong, 1: bi no
    public int timer = 0;//bo giam
    public int hp = 100;//Muc nhay
    public int type;//Loai hang
    public int x, y;
    private static Sprite sprite;

    public final void draw(Graphics g, int x_mapOffset, int y_mapOffset) {
        if (state == 0) {
            // Types 1 and 2 share frame 1; any other type leaves the shared sprite on whatever
            // frame was last set.
            switch (type) {
                case 0:
                    sprite.setFrame(0);
                    break;
                case 1:
                    sprite.setFrame(1);
                    break;
                case 2:
                    sprite.setFrame(1);
                    break;
            }
            sprite.setPosition(x - x_mapOffset, y - y_mapOffset);
            sprite.paint(g);
        }
        else
        if (state == 1)//Hang no
        {
            timer++;
            // After 9000 draw calls in state 1, hp and state return to their starting values.
            if (timer >= 9000)
            {
               timer = 0;
               hp = 100;
               state = 0;
            }
        }
    }

    public final boolean contains(int pxlx, int pxly) {
        // Both bounds are inclusive, so the hit area is 33 pixels wide; with x = 64, pxlx 64
        // through 96 count as inside.
        if (pxlx >= x && pxlx <= x + 32 && pxly >= y && pxly <= y + 32) {
            return true;
        }
        return false;
    }
}
