/*
 * A thread, started by its constructor, calls tick on its VillageCanvas about every 25 ms until
 * running is cleared, and it requests a collection every 100 iterations.
 */
package unnamed;

// ============================================================
// VillageLoop - luồng cập nhật game (~25ms mỗi vòng)
// ============================================================
public final class VillageLoop extends Thread {
	private VillageCanvas game;
	public boolean running = true;
	private long frameStart;
	private long frameEnd;
	private long gcCounter = 0L;

	public VillageLoop(VillageCanvas game) {
		this.game = game;
		this.start();
	}

	public final void run() {
		while(this.running) {
			++this.gcCounter;
			if (this.gcCounter == 100L) {
				Runtime.getRuntime().gc();
				this.gcCounter = 0L;
			}

			this.frameStart = System.currentTimeMillis();
			this.game.tick();
			this.frameEnd = System.currentTimeMillis();

			try {
				// Sleeps out the rest of the 25 ms frame: a 10 ms tick sleeps 15 ms, and a 40 ms
				// tick sleeps 0.
				sleep(Math.max(25L - (this.frameEnd - this.frameStart), 0L));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	public final void detach() {
		this.game = null;
	}
}
