/*
 * Runs a thread, started by the constructor, that renders the end-game canvas about every 50 ms
 * until isRunning is cleared.
 */
package unnamed;

public final class EndGameLoop extends Thread {

  private EndGameCanvas endGameCanvas;
  public boolean isRunning;

  private long startTime;
  private long endTime;

  private int counter;

  public EndGameLoop(EndGameCanvas endGameCanvas) {
    this.isRunning = true;
    this.counter = 0;
    this.endGameCanvas = endGameCanvas;
    this.start();
  }

  @Override
  public final void run() {
    // isRunning is checked once per pass, so clearing it stops the loop after the current frame.
    while (this.isRunning) {
      this.counter++;
      if (this.counter == 100) {
        Runtime.getRuntime().gc();
        this.counter = 0;
      }
      this.startTime = System.currentTimeMillis();
      this.endGameCanvas.renderFrame();
      this.endTime = System.currentTimeMillis();
      try {
        // Sleeps for whatever is left of the 50 ms budget. A 70 ms frame gives max(-20, 0) = 0, so
        // there is no sleep.
        this.sleep(Math.max(50L - (this.endTime - this.startTime), 0L));
      } catch (InterruptedException err) {
        err.printStackTrace();
      }
    }
  }

}
