/*
 * Base screen with a 480 by 320 default size whose render draws nothing unless overridden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen {

    public int screenWidth = 480;
    public int screenHeight = 320;

    public BaseScreen() {
    }

    public void render(Graphics g, int cameraX, int cameraY, int offsetY) {
    }

}
