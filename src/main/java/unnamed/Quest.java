/*
 * Base for story quests: remaining holds the ticks left, and the four methods default to doing
 * nothing or returning false.
 */
package unnamed;

abstract class Quest {
	public int remaining;

	public boolean update() {
		return false;
	}

	public boolean isMet() {
		return false;
	}

	public void fail() {
	}

	public void complete() {
	}
}
