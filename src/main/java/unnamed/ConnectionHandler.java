/*
 * Wraps an open socket connection: the constructor builds a PacketReader over its input stream and
 * a MessageSender over its output stream, gives that sender to the session's task pool, and shares
 * the session's queue as pending. send passes strings to the sender, and close stops both sides
 * and closes the socket.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.SocketConnection;

public final class ConnectionHandler {
	
	private SocketClient session;
	private SocketConnection socket;
	private PacketReader reader;
	private MessageSender writer;
	protected Vector pending;
	
	
	public ConnectionHandler(SocketConnection socket,SocketClient session) {
		try {
		
			this.socket = socket;
			this.session = session;
			pending = this.session.queue;
			this.reader = new PacketReader(this.socket.openDataInputStream(),this);
			this.writer = new MessageSender(this.socket.openDataOutputStream());
			this.session.taskPool.setSender(this.writer);
		} catch(Exception ex) {
			
			ex.printStackTrace();
			
		}
		
	}    
	
	/**
	 * If opening a stream failed in the constructor, the exception was only printed and writer may
	 * be null, so this silently drops the message.
	 */
	public final void send(String message)	{
		if(this.writer != null)
		{
			this.writer.enqueue(message);
		}
	}
	
	/**
	 * Stops the reader and writer and closes the socket.
	 */
	public final void close()
	{
		try {
			
			if(this.writer != null)
			{
				this.writer.running = false;
				this.writer.close();
				this.writer = null;
			}
			if(this.reader != null)
			{
				this.reader.running = false;
				this.reader = null;
			}
			this.socket.close();
		} catch (Exception ex) {
			
			ex.printStackTrace();
			
		}
	}
}
