/*
 * Base for map objects with an x/y position, whose hit test, height, update and drawing default to
 * doing nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

abstract class GameObject {
    public int posX;
    public int posY;

    public int getSpriteHeight() {
        return 0;
    }

    public boolean hitTest(int x, int y) {
        return false;
    }

    public void update() {
    }

    public void draw(Graphics graphics, int cameraX, int cameraY) {
    }
}
