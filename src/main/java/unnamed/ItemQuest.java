package unnamed;

public final class ItemQuest extends Quest {
    private VillageCanvas game;
    private int eventId;

    public ItemQuest(VillageCanvas gamescreen) {
        eventId = 16;
        game = gamescreen;
        remaining = 1000;
    }

    public final boolean isMet() {
        if (VillageCanvas.itemStock.amount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Counts down only when tickCount is 16. Success means itemStock holds at least one item.
     */
    public final boolean update() {
        if (GameState.tickCount != eventId) {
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
