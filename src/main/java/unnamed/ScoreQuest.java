/*
 * Gives the player 8000 ticks at story step 25 to reach the score goal. update completes through
 * the canvas as soon as the goal holds, and on the tick the count reaches zero it shows the
 * failure message and sets screen state 15.
 */
package unnamed;

public final class ScoreQuest extends Quest {
    private int step;
    private VillageCanvas game;

    public ScoreQuest(VillageCanvas canvas) {
        step = 25;
        game = canvas;
        remaining = 8000;
    }

    public final boolean isMet() {
        if (VillageCanvas.score >= 1500) {
            return true;
        }
        return false;
    }

    public final boolean update() {
        // Counts down only on ticks where GameState.storyStep equals 25. The goal is a score of at
        // least 1500.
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
