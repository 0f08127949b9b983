package unnamed;

/**
 * Starts itself in the constructor and calls tick on the canvas about every 50 ms until running
 * is cleared.
 */
public final class BattleLoop
extends Thread {
    private BattleCanvas canvas;
    public boolean running = true;
    private int gcCounter = 0;
    private long startTime;
    private long endTime;

    public BattleLoop(BattleCanvas canvas) {
        this.canvas = canvas;
        // The thread starts before the constructor returns, so tick can run at once; canvas is
        // assigned first so the first tick finds it.
        this.start();
    }

    /**
     * After release the loop throws NullPointerException on its next tick unless running was
     * cleared before.
     */
    public final void release() {
        this.canvas = null;
    }

    @Override
    public final void run() {
        while (this.running) {
            ++this.gcCounter;
            if (this.gcCounter == 100) {
                // Asks for garbage collection once every 100 iterations, about every 5 seconds at
                // full speed.
                Runtime.getRuntime().gc();
                this.gcCounter = 0;
            }
            this.startTime = System.currentTimeMillis();
            this.canvas.tick();
            try {
                this.endTime = System.currentTimeMillis();
                // Sleeps for what is left of a 50 ms frame; an update taking 50 ms or more gives
                // zero sleep, never a negative one.
                BattleLoop.sleep(Math.max(50L - (this.endTime - this.startTime), 0));
            }
            catch (InterruptedException e) {
                // An interrupt only prints a trace and the loop goes on; clearing running is the
                // only way out.
                e.printStackTrace();
            }
        }
    }
}
