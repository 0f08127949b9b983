package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * HUD slot icon drawn from the shared HudIcon sprites, with a glow that drains over time and a
 * marker when its ownId matches the static selectedId.
 */
public final class Indicator {
    private int index;
    private int ownId = 0;
    public static int selectedId = 0;
    private int tick = 0;
    public int glowTime = 0;

    public Indicator(int slot, int selectId) {
        this.ownId = selectId;
        this.index = slot;
    }

    /**
     * The tick wraps at 10000, which is a multiple of 15, so the glow keeps an even decay rate
     * across the wrap.
     */
    public final void paint(Graphics g, int originX, int originY) {
		++this.tick;
        if (this.tick == 10000) {
            this.tick = 0;
        }
        // The glow loses one pixel every 15 paints; from 27 it takes 405 paints to reach 0.
        if (this.glowTime > 0 && this.tick % 15 == 0) {
            this.glowTime--;
        }
        HudIcon.iconSprite.setFrame(index + 11);
        HudIcon.iconSprite.setPosition(originX, originY);
        HudIcon.iconSprite.paint(g);
        if (this.glowTime > 0) {
        	// The clip shows only the bottom glowTime rows of the 27-pixel icon, so the overlay
        	// shrinks toward the bottom as the glow drains; the clip is then reset to the full
        	// canvas.
        	g.setClip(originX, originY  + 27 - this.glowTime, 27, this.glowTime);
            HudIcon.overlay.setPosition(originX, originY);
            HudIcon.overlay.paint(g);
            g.setClip(0, 0, BattleCanvas.screenWidth, BattleCanvas.screenHeight);
        }
		// Only the indicator whose ownId equals the shared selectedId gets the selection
		// marker.
		if (ownId == selectedId) {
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
