package unnamed;

public final class ResourceQuest extends Quest {
    private VillageCanvas game;
    private int eventId = 4;

    public ResourceQuest(VillageCanvas gamescreen) {
        game = gamescreen;
        remaining = 5000;
    }

    public final boolean isMet() {
        if (VillageCanvas.primaryResource >= 300 && VillageCanvas.score >= 500)
            return true;
        return false;
    }

    public final boolean update() {
        // Counts down only when tickCount is 4. It is met when primaryResource is at least 300 and
        // score is at least 500.
        if (GameState.tickCount != eventId)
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
