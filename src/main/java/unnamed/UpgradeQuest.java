package unnamed;

import hello.PlayerRecords;

public final class UpgradeQuest extends Quest {
    private int step;
    private VillageCanvas game;

    public UpgradeQuest(VillageCanvas canvas) {
        step = 6;
        remaining = 10000;
        game = canvas;
    }

    public final boolean isMet() {
        // questWood must be at least 300 and score at least 1000.
        if (VillageCanvas.questWood >= 300 && VillageCanvas.score >= 1000)
            return true;
        return false;
    }

    public final boolean update() {
        if (GameState.storyStep != step)
            return false;
        remaining--;
        if (remaining > 0) {
            if (isMet())
                complete();
        } else if (remaining == 0) {
            fail();
            VillageCanvas.screenState = 15;
        }
        return true;
    }

    public final void fail() { game.showMessage("Bạn không hoàn thành nhiệm vụ"); }

    /**
     * Unless coins is exactly 1, this goes to screen state 20 and leaves the quest incomplete. The
     * countdown at step 6 then keeps calling it.
     */
    public final void complete() {
        if (PlayerRecords.coins != 1) {
            VillageCanvas.screenState = 20;
            return;
        }
        game.completeQuest();
    }
}
