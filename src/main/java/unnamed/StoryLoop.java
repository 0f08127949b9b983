/*
 * Runs the story screen on its own thread. The constructor starts it, and each pass calls
 * game.update and sleeps so that the pass takes at least 50 ms, until running is set to false.
 */
package unnamed;

public final class StoryLoop extends Thread {
    public boolean running = true;
    private StoryCanvas game;
    private int frameCount = 0;
    private long frameStart, frameEnd;

    public StoryLoop(StoryCanvas screen) {
        game = screen;
        start();
    }

    /**
     * If run is still looping, the next update call on the null game throws.
     */
    public final void detach() { game = null; }

    public final void run() {
        while (running) {
            frameCount++;
            // Requests garbage collection once every 100 passes, about every five seconds at full
            // rate.
            if (frameCount == 100) {
                Runtime.getRuntime().gc();
                frameCount = 0;
            }
            frameStart = System.currentTimeMillis();
            game.update();
            frameEnd = System.currentTimeMillis();
            try {
                sleep(Math.max(50L - (frameEnd - frameStart), 0L));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
