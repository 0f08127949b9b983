package unnamed;

public final class ResourceQuest extends Quest {
    private GameCanvas2 game;
    private int eventId = 4;

    public ResourceQuest(GameCanvas2 gamescreen) {
        game = gamescreen;
        remaining = 5000;
    }

    public final boolean isMet() {
        if (GameCanvas2.primaryResource >= 300 && GameCanvas2.score >= 500)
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
            GameCanvas2.screenState = 15;
        }
        return true;
    }

    public final void fail() { game.showMessage("Bạn không hoàn thành nhiệm vụ"); }

    public final void complete() { game.completeQuest(); }
}
