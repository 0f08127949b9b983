package unnamed;

public final class TimedQuest extends Quest {
	private VillageCanvas game;
	private int eventId = 36;

	public TimedQuest(VillageCanvas gamescreen) {
		game = gamescreen;
		remaining = 1300;
	}

	/**
	 * Returns false only once the countdown on tick 36 runs out, after calling onTimeUp.
	 */
	public final boolean update() {
		if (GameState.tickCount != eventId) {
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
