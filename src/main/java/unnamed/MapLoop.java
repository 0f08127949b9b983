/*
 * Runs a thread, started by the constructor, that calls the canvas's updateFrame() and then sleeps
 * for what is left of a 50 ms frame, so a 20 ms update is followed by a 30 ms sleep. Every 100
 * frames it requests garbage collection. Setting running to false ends the loop.
 */
package unnamed;

public final class MapLoop extends Thread {

	
	public boolean running = true;


	private int frameCounter = 0;
	private long frameStart, frameEnd;
	private MapCanvas screen;

	public MapLoop(MapCanvas canvas) {
		this.screen = canvas;
		start();
	}

	public final void run() {
		while (running) {
			frameCounter++;
			if (frameCounter == 100) {
				Runtime.getRuntime().gc();
				frameCounter = 0;
			}
			
				
				frameStart = System.currentTimeMillis();
				this.screen.updateFrame();
				frameEnd = System.currentTimeMillis();
				try {
					sleep(Math.max(50 - (frameEnd - frameStart), 0));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			
		}
	}

	final void detach() {
		screen = null;
	}
}
