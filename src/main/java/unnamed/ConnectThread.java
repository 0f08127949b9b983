/*
 * Runs the server connection away from the caller's thread. The constructor starts a new Thread
 * that executes run. run marks the canvas as connecting, waits 100 ms and connects through the
 * Tribe. On failure it destroys the app; otherwise it starts the game.
 */
package unnamed;

import hello.Tribe;

public final class ConnectThread extends Thread {
    private Tribe tribe;
    private VillageCanvas canvas;

    public ConnectThread(Tribe tribe, VillageCanvas canvas) {
        this.tribe = tribe;
        this.canvas = canvas;
        new Thread(this).start();
    }

    public final void run() {
        this.canvas.connecting = true;

        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        this.tribe.connect2ServerSMS();
        if (!this.tribe.gameClient.connected) {
            this.tribe.notifyDestroyed();
        } else {
            this.canvas.startGame();
        }

        this.canvas.connecting = false;
        this.tribe = null;
        this.canvas = null;
    }
}
