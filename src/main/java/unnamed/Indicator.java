package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * HUD slot icon drawn from the shared HudIcon sprites, with a glow that drains over time and a
 * marker when its variant matches the static instanceCount.
 */
public final class Indicator {
    private int index;
    private int kind = 0;
    public static int instanceCount = 0;
    private int tick = 0;
    public int glowTime = 0;

    public Indicator(int slot, int variant) {
        this.kind = variant;
        this.index = slot;
    }

    /**
     * The tick wraps at 10000, which is a multiple of 15, so the glow keeps an even decay rate
     * across the wrap.
     */
    public final void paint(Graphics g, int originX, int originY) {
        Indicator indicator = this;
		++indicator.tick;
        if (indicator.tick == 10000) {
            indicator.tick = 0;
        }
        // The glow loses one pixel every 15 paints; from 27 it takes 405 paints to reach 0.
        if (indicator.glowTime > 0 && indicator.tick % 15 == 0) {
            indicator.glowTime--;
        }
        HudIcon.iconSprite.setFrame(index + 11);
        HudIcon.iconSprite.setPosition(originX, originY);
        HudIcon.iconSprite.paint(g);
        if (indicator.glowTime > 0) {
        	// The clip shows only the bottom glowTime rows of the 27-pixel icon, so the overlay
        	// shrinks toward the bottom as the glow drains; the clip is then reset to the full
        	// canvas.
        	g.setClip(originX, originY  + 27 - indicator.glowTime, 27, indicator.glowTime);
            HudIcon.shopIcon.setPosition(originX, originY);
            HudIcon.shopIcon.paint(g);
            g.setClip(0, 0, BattleCanvas.screenWidth, BattleCanvas.screenHeight);
        }
		// Only the indicator whose variant equals the shared instanceCount gets the selection
		// marker.
		if (kind == instanceCount) {
			HudIcon.marker.setPosition(originX - 2, originY - 2);
			HudIcon.marker.paint(g);
		}
    }

    /**
     * 27 matches the icon height used in the clip, so a reset shows the overlay in full.
     */
    public final void resetGlow() {
        this.glowTime = 27;
    }
}
