package unnamed;

public final class InventoryQuest extends Quest {
    private GameCanvas2 game;
    private int eventId;

    public InventoryQuest(GameCanvas2 gamescreen) {
        eventId = 11;
        game = gamescreen;
        remaining = 1000;
    }

    public final boolean isMet() {
        if (GameCanvas2.inventoryStock.amount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Counts down only when tickCount is 11. complete is called on every counted tick while
     * inventoryStock is above zero.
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
            GameCanvas2.screenState = 15;
        }
        return true;
    }

    public final void fail() { game.showMessage("Bạn không hoàn thành nhiệm vụ"); }

    public final void complete() { game.completeQuest(); }
}
