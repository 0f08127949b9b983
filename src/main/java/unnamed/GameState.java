/*
 * Static story progress: reset() zeroes storyStep and stepCount but leaves levelLimit and the
 * fixed 39-entry table of values 0 to 4 unchanged.
 */
package unnamed;

public final class GameState {
	public static int storyStep = 0;
	public static int stepCount = 0;
	public static int levelLimit = 7;
	public static int[] sequenceTable = new int[] {
			1,
			0,
			2,
			3,
			2,
			3,
			2,
			0,
			1,
			1,
			3,
			2,
			1,
			0,
			1,
			3,
			2,
			0,
			1,
			0,
			1,
			0,
			1,
			2,
			3,
			2,
			1,
			0,
			3,
			1,
			0,
			1,
			0,
			1,
			0,
			3,
			2,
			2,
			4
	};

	public static void reset() {
		storyStep = 0;
		stepCount = 0;
	}
}
