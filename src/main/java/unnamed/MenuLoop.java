/*
 * Drives the main menu at about 20 frames a second. The constructor starts the thread, and run
 * calls renderFrame and then sleeps for whatever remains of 50 ms. Setting running to false ends
 * the loop after the current frame.
 */
package unnamed;

public final class MenuLoop extends Thread {
    public boolean running = true;
    private MainMenuCanvas owner;
    private long startTime, endTime;
    private long frameCount;

    public MenuLoop(MainMenuCanvas canvas) {
        frameCount = 0L;
        owner = canvas;
        start();
    }

    /**
     * If run is still looping, the next renderFrame call on the null owner throws and ends the
     * thread.
     */
    public final void detach() { owner = null; }

    public final void run() {
        while (running) {
            frameCount++;
            if (frameCount == 100L) {
                Runtime.getRuntime().gc();
                frameCount = 0L;
            }
            startTime = System.currentTimeMillis();
            owner.renderFrame();
            endTime = System.currentTimeMillis();
            try {
                // A frame that takes 20 ms is followed by a 30 ms sleep; a frame over 50 ms gets a
                // sleep of 0.
                sleep(Math.max(50L - (endTime - startTime), 0L));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
