package unnamed;

public final class TimedQuest extends Quest {
	private VillageCanvas game;
	private int step = 36;

	public TimedQuest(VillageCanvas canvas) {
		game = canvas;
		remaining = 1300;
	}

	/**
	 * Returns false only once the countdown at step 36 runs out, after calling onTimeUp.
	 */
	public final boolean update() {
		if (GameState.storyStep != step) {
			return true;
		} else {
			remaining--;
			if (remaining <= 0) {
				game.onTimeUp();
				return false;
			}
			return true;
		}
	}

	public final void complete() { game.completeQuest(); }
}
