/*
 * A Canvas subclass whose paint method draws nothing at all.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class EmptyCanvas extends Canvas {

    public EmptyCanvas() {
    }

    protected final void paint(Graphics g) {
    }
}
