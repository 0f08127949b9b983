/*
 * Runs a countdown quest that needs no player action: isMet is always true, and update ticks
 * remaining down only at story step 29, passing completion to the canvas once it hits zero.
 */
package unnamed;

public final class DelayedQuest extends Quest {
    private VillageCanvas game;
    private int step = 29;

    public DelayedQuest(VillageCanvas canvas) {
        game = canvas;
        remaining = 2000;
    }

    public final boolean isMet() { return true; }

    /**
     * Always succeeds: after 2000 countdown ticks at step 29 complete is called and false is
     * returned.
     */
    public final boolean update() {
        // Off step 29 the countdown pauses, but true is still returned.
        if (GameState.storyStep != step) {
            return true;
        }
        remaining--;
        if (remaining <= 0) {
            complete(); return false;
        }
        return true;
    }

    public final void fail() { game.showMessage("Bạn không hoàn thành nhiệm vụ"); }

    public final void complete() { game.completeQuest(); }
}
