/*
 * Polls a shared Vector of Header messages on its own thread and reacts to server replies carried
 * in kind-2 messages. Labels are appended to one response string until it starts with FAIL or
 * SUCCESS, and the message code decides the reaction. Codes 3 and 5 may stop
 * BattleCanvas.connection and close the tribe's game client socket, while code 4 calls
 * onPaymentFailure or onPaymentSuccess on the owner. Each pass takes the head message while
 * holding the Vector's monitor, then sleeps 10 ms.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ServerResponseReader implements Runnable {

    private final BattleCanvas owner;
    private Vector messageQueue;
    /**
     * Read once per loop pass. Clearing it from another thread lets the current pass, including
     * its sleep, finish before run returns.
     */
    public boolean running;
    private Header currentMessage;
    /**
     * Shared by codes 3, 4 and 5 and cleared only on FAIL or SUCCESS, so text that matches neither
     * waits for more. Labels "SUC" then "CESS&x&y" make "SUCCESS&x&y", and leftover text from one
     * code is prefixed to the next code's label.
     */
    private String responseBuffer;

    public ServerResponseReader(BattleCanvas owner, Vector queue) {
        this.owner = owner;
        this.messageQueue = new Vector();
        this.running = true;
        this.responseBuffer = "";
        this.messageQueue = queue;

        // Started last, after messageQueue holds the caller's Vector, so run never reads the field
        // before it is set.
        new Thread(this).start();
    }

    public final void run() {
        while (this.running) {
            try {
                synchronized (this.messageQueue) {
                    if (this.messageQueue.size() > 0) {
                        this.currentMessage = (Header) this.messageQueue.elementAt(0);
                        // The head is removed before it is handled, so a message whose handling
                        // throws is lost, not retried. Kinds other than 2 are removed and ignored.
                        this.messageQueue.removeElementAt(0);

                        switch (this.currentMessage.kind) {
                            case 2:
                                // Kind-2 messages must be LabeledEntity. Any other class throws
                                // ClassCastException here, which the outer catch prints before the
                                // loop goes on.
                                LabeledEntity entity = (LabeledEntity) this.currentMessage;

                                if (entity.code == 3) {
                                    this.responseBuffer = new StringBuffer().append(this.responseBuffer).append(entity.label).toString();
                                    System.out.println(new StringBuffer().append("Connect to server : ").append(this.responseBuffer).toString());

                                    if (this.responseBuffer.startsWith("FAIL")) {
                                        this.responseBuffer = "";
                                    } else if (this.responseBuffer.startsWith("SUCCESS")) {
                                        SocketClient.splitString(this.responseBuffer, '&');
                                        
                                        // Only when getChoice returns -1 is the connection torn
                                        // down; any other choice keeps it. The buffer is cleared
                                        // in both cases.
                                        if (BattleCanvas.getChoice(this.owner) == -1) {
                                            // running is cleared while the static reference still
                                            // points at the object, and then the reference is
                                            // dropped. Disconnect runs before the socket is
                                            // closed, and an IOException from close is ignored.
                                            if (BattleCanvas.connection != null) {
                                                BattleCanvas.connection.running = false;
                                            }
                                            BattleCanvas.connection = null;
                                            BattleCanvas.getTribe(this.owner).gameClient.disconnect();
                                            try {
                                                BattleCanvas.getTribe(this.owner).gameClient.socket.close();
                                            } catch (IOException e) {
                                            }
                                        }
                                        this.responseBuffer = "";
                                    }

                                } else if (entity.code == 5) {
                                    this.responseBuffer = new StringBuffer().append(this.responseBuffer).append(entity.label).toString();
                                    System.out.println(new StringBuffer().append("First time connect to server : ").append(this.responseBuffer).toString());

                                    if (this.responseBuffer.startsWith("FAIL")) {
                                        this.responseBuffer = "";
                                    } else if (this.responseBuffer.startsWith("SUCCESS")) {
                                        // Assumes at least two &-separated fields after SUCCESS;
                                        // fewer makes parts[1] throw, which the catch below
                                        // prints, with the buffer already cleared.
                                        String[] parts = SocketClient.splitString(this.responseBuffer, '&');
                                        this.responseBuffer = "";
                                        System.out.println(new StringBuffer().append("Khởi tạo tài khoản : ").append(parts[0]).append(" .Id : ").append(parts[1]).toString());

                                        // Unlike code 3, a first-time SUCCESS tears the connection
                                        // down with no getChoice check.
                                        if (BattleCanvas.connection != null) {
                                            BattleCanvas.connection.running = false;
                                        }
                                        BattleCanvas.connection = null;
                                        BattleCanvas.getTribe(this.owner).gameClient.disconnect();
                                        try {
                                            BattleCanvas.getTribe(this.owner).gameClient.socket.close();
                                        } catch (IOException e) {
                                        }
                                    }

                                } else if (entity.code == 4) {
                                    this.responseBuffer = new StringBuffer().append(this.responseBuffer).append(entity.label).toString();
                                    System.out.println(new StringBuffer().append("ID_CHECK_ACCOUNT_JAVA : ").append(this.responseBuffer).toString());

                                    if (this.responseBuffer.startsWith("FAIL")) {
                                        // Code 4 never touches the connection; it only reports the
                                        // outcome to the owner and resets the buffer.
                                        this.owner.onPaymentFailure();
                                        this.responseBuffer = "";
                                    } else if (this.responseBuffer.startsWith("SUCCESS")) {
                                        this.owner.onPaymentSuccess();
                                        this.responseBuffer = "";
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                // The sleep sits outside the synchronized block, so the Vector is not held during
                // the pause. An exception earlier in the pass skips this sleep, and the loop
                // retries at once.
                Thread.sleep(10L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
