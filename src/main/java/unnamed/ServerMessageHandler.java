/*
 * Runs its own thread, started by the constructor, which takes messages from a shared Vector and
 * reacts to text replies from the server. Only messages of kind 2 are handled. Their label is
 * appended to textBuffer until the text starts with FAIL or SUCCESS, and the buffer is then
 * cleared. Code 4 reports the result to the VillageCanvas. On SUCCESS, code 5 (and code 3 only
 * while the canvas mode is -1) stops the canvas's handler and closes the session's game
 * connection; code 5 also stores an id as the player name. The loop runs while running is true.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import hello.PlayerRecords;

public final class ServerMessageHandler implements Runnable {
	private final VillageCanvas client;

	/**
	 * The constructor replaces its own new Vector with the caller's; run takes and removes the
	 * head while holding that Vector's monitor.
	 */
	private Vector queue;
	/**
	 * Other code sets this to false to end run after the current pass.
	 */
	public boolean running;

	private Header currentMessage;
	/**
	 * A reply may arrive in several pieces; text starting with neither FAIL nor SUCCESS is kept
	 * and keeps growing with the next label.
	 */
	private String textBuffer;

	public ServerMessageHandler(final VillageCanvas client, final Vector msgQueue) {
		this.queue = new Vector();
		this.running = true;
		this.textBuffer = "";
		this.client = client;
		this.queue = msgQueue;
		// Starting the thread here means each new handler begins polling immediately, with no
		// separate start call.
		new Thread(this).start();
	}

	@Override
	public final void run() {
		while (this.running) {
			try {
				// The lock stays held for the whole handling, including the socket close, so other
				// users of the Vector's monitor wait until it finishes.
				synchronized (this.queue) {
					if (this.queue.size() > 0) {
						this.currentMessage = (Header) this.queue.elementAt(0);
						this.queue.removeElementAt(0);
						switch (this.currentMessage.kind) {
						case 2: {
							final LabeledEntity a = (LabeledEntity) this.currentMessage;
							if (a.code == 3) {
								this.textBuffer = new StringBuilder().append(
										this.textBuffer).append(a.label)
										.toString();
								if (this.textBuffer.startsWith("FAIL")) {
									this.textBuffer = "";
								} else if (this.textBuffer.startsWith("SUCCESS")) {
									// Outside mode -1, a code-3 SUCCESS only clears the buffer.
									if (this.client.mode == -1) {
										if (this.client.messageHandler != null) {
											this.client.messageHandler.running = false;
										}
										// The canvas's handler is stopped and dropped before the
										// game client disconnects; an IOException from closing the
										// socket is ignored.
										this.client.messageHandler = null;
										if (VillageCanvas.getSession(this.client).gameClient != null) {
											VillageCanvas.getSession(this.client).gameClient
													.disconnect();
											try {
												VillageCanvas.getSession(this.client).gameClient.socket
														.close();
											} catch (IOException ex) {
											}
										}
									}
									this.textBuffer = "";
								}
							} else if (a.code == 5) {
								this.textBuffer = new StringBuilder().append(
										this.textBuffer).append(a.label)
										.toString();
								System.out.println(new StringBuilder().append(
										"First time connect to server : ")
										.append(this.textBuffer).toString());
								if (this.textBuffer.startsWith("FAIL")) {
									this.textBuffer = "";
								} else if (this.textBuffer.startsWith("SUCCESS")) {
									final String reply = this.textBuffer;
									this.textBuffer = "";
									// The SUCCESS text is split on '&'; parts[1] must exist or the
									// exception ends only this round, logged by the catch below.
									final String[] parts = SocketClient
											.splitString(reply, '&');
									System.out.println(new StringBuilder()
											.append("Kh\u1edfi t\u1ea1o t\u00e0i kho\u1ea3n : ")
											.append(parts[0]).append(" .Id : ")
											.append(parts[1]).toString());
									// The stored name is overwritten only while it is still the
									// literal NULL.
									if (PlayerRecords.playerName.compareTo("NULL") == 0) {
										VillageCanvas.records.setPlayerName(parts[1]);
									}
									if (this.client.messageHandler != null) {
										this.client.messageHandler.running = false;
									}
									this.client.messageHandler = null;
									if (VillageCanvas.getSession(this.client).gameClient != null) {
										VillageCanvas.getSession(this.client).gameClient
												.disconnect();
										try {
											VillageCanvas.getSession(this.client).gameClient.socket
													.close();
										} catch (IOException ex) {
										}
									}
								}
							} else if (a.code == 4) {
								this.textBuffer = new StringBuilder().append(
										this.textBuffer).append(a.label)
										.toString();
								System.out.println(new StringBuilder().append(
										"ID_CHECK_ACCOUNT_JAVA : ").append(
										this.textBuffer).toString());
								if (this.textBuffer.startsWith("FAIL")) {
									// Code 4 only reports back to the canvas and leaves the
									// connection open.
									this.client.onCheckFailed();
									this.textBuffer = "";
								} else if (this.textBuffer.startsWith("SUCCESS")) {
									this.client.onLoginSuccess();
									this.textBuffer = "";
								}
							}
							break;
						}
						}
					}
				}
				// Sleeps 10 ms per pass whether or not a message was handled, so at most one
				// message is processed per pass.
				Thread.sleep(10L);
			} catch (Exception ex) {
				// Any exception, such as a bad cast, prints a fixed message and skips that pass's
				// sleep; the failing message was already removed, and the loop continues while
				// running is true.
				System.out.println("mat mang  roi");
			}
		}
	}
}
