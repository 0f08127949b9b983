package unnamed;

public final class ResourceQuest extends Quest {
    private VillageCanvas game;
    private int step = 4;

    public ResourceQuest(VillageCanvas canvas) {
        game = canvas;
        remaining = 5000;
    }

    public final boolean isMet() {
        if (VillageCanvas.questFood >= 300 && VillageCanvas.score >= 500)
            return true;
        return false;
    }

    public final boolean update() {
        // Counts down only when storyStep is 4. It is met when questFood is at least 300 and
        // score is at least 500.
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

    public final void complete() { game.completeQuest(); }
}
