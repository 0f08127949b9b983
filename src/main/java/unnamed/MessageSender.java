/*
 * Sends strings over a data output stream from its own thread, which the constructor starts.
 * enqueue appends to a vector and notifies. run polls that vector every 10 ms, removes the head,
 * encodes it as UTF-8, writes it with a trailing byte 3 and flushes. Setting running to false ends
 * the loop after its current pass, and close closes the stream and empties the queue.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class MessageSender implements Runnable{
	private DataOutputStream out;
	private Vector queue;
	public boolean running = true;
	private String current;
	
	/**
	 * @param out
	 */
	public MessageSender(DataOutputStream out)
	{
		try { 
			this.out = out;
			this.queue = new Vector();
			
			(new Thread(this)).start();
		} catch(Exception ex) {
		
			ex.printStackTrace();
		
		}

	}
	
	/**
	 * @param message
	 */
	public final synchronized void enqueue(String message)
	{
		synchronized(this.queue)
		{
			queue.addElement(message);
		}
		
		notify();
	}
	
	public final void run()
	{
		while(this.running)
		{
			try {
				if(this.queue.size() > 0)
				{
					try {
						current = null;
						current = (String)this.queue.elementAt(0);
						System.out.println("Send:"+current);
						System.out.println("size "+this.queue.size());
						this.queue.removeElementAt(0);
						byte[] data = null;
						
						try {
							
							byte[] message = this.current.getBytes("UTF-8");
							// One extra byte holds the terminator, so "ab" becomes 97, 98, 3.
							data = new byte[message.length + 1];
							System.arraycopy(message, 0, data, 0, message.length);
							// each message is terminated by byte 3
							data[data.length - 1] = 3;
						} catch (UnsupportedEncodingException ex) {
							
							ex.printStackTrace();
						}
						if(data != null)
						{
							try {
								// The message was already removed from the queue, so a write error
								// is printed and the message is not retried.
								this.out.write(data);
								this.out.flush();
								
							} catch (IOException ex) {
								
								ex.printStackTrace();
							}
						}
					} catch(Exception ex) {
						
						ex.printStackTrace();
						
					}
				}

				Thread.sleep(10);
			} catch (Exception ex) {
				
				ex.printStackTrace();				
			}
		}
	}
	
	/**
	 * @throws IOException 
	 */
	public final void close() throws IOException
	{
		this.out.close();
		this.queue.removeAllElements();
	}
}
