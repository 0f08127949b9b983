/*
 * A timed quest at story step 11: each update on that step spends one of 1000 ticks and checks
 * whether any troops have been bought. If none are bought before the count reaches zero, fail
 * shows a message and the village switches to screen state 15.
 */
package unnamed;

public final class InventoryQuest extends Quest {
    private VillageCanvas game;
    private int step;

    public InventoryQuest(VillageCanvas canvas) {
        step = 11;
        game = canvas;
        remaining = 1000;
    }

    public final boolean isMet() {
        if (VillageCanvas.troopsBought.amount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Counts down only when storyStep is 11. complete is called on every counted tick while
     * troopsBought is above zero.
     */
    public final boolean update() {
        if (GameState.storyStep != step) {
            return false;
        }
        remaining--;
        if (remaining > 0) {
            if (isMet()) {
                complete();
            }
        } else if (remaining == 0) {
            fail();
            VillageCanvas.screenState = 15;
        }
        return true;
    }

    public final void fail() { game.showMessage("Bạn không hoàn thành nhiệm vụ"); }

    public final void complete() { game.completeQuest(); }
}
