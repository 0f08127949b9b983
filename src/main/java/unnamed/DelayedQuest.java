package unnamed;

public final class DelayedQuest extends Quest {
    private VillageCanvas game;
    private int eventId = 29;

    public DelayedQuest(VillageCanvas gamescreen) {
        game = gamescreen;
        remaining = 2000;
    }

    public final boolean isMet() { return true; }

    /**
     * Always succeeds: after 2000 countdown steps on tick 36 complete is called and false is
     * returned.
     */
    public final boolean update() {
        if (GameState.tickCount != eventId) {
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
