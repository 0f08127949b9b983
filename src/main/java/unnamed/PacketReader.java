package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads framed messages from the stream on its own thread and appends decoded PayloadMessage or
 * LabeledEntity objects to the handler's pending Vector.
 */
public final class PacketReader implements Runnable
{

	// - Init
	private DataInputStream	in			= null;		// Data Input Stream
	public boolean			running			= true;
	private ConnectionHandler handler = null;
	// - Frame Data
	private byte[]			buffer		= null;		// store data frame
	private byte[]			leftover		= new byte[0];	// bytes after the last marker, kept for the next read
	private int				bufferLength;
	private int				readLength;
	// - Vector Queue <to store Packet>
	private Vector			pending;					// Packet Vector Queue
	// - Flags
	private boolean			firstFrame = true;
	private int				frameStart = 0;	
	private ByteArrayInputStream  arrayInStr;
	private byte frame[] = null;
	
	public PacketReader(DataInputStream in, ConnectionHandler handler)
	{
		try
		{
			this.in 		= in;
			this.handler = handler;
			// Shares the handler's queue, so clearing it on shutdown also empties the handler's
			// pending list.
			pending 	= handler.pending;
			// The thread starts inside the constructor, so run() may begin before the caller
			// finishes setting up.
			new Thread(this).start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}	
	}

	
	/**
	 * Processes the bytes buffered; a frame without its trailing 0xC0 0x80 marker yet is kept and
	 * completed by the next read.
	 */
	private void handlePackets(byte type) throws IOException
	{
		while(in.available()>0 || leftover.length > 0)
		{
			PayloadMessage payloadMessage;
			LabeledEntity entity;
			System.out.println("Have data..." + in.available());
			readLength = Math.max(in.available(), 1);
			buffer = new byte[leftover.length + readLength]; // allocate enough space for packet frame	
			System.arraycopy(leftover, 0, buffer, 0, leftover.length);
			bufferLength = buffer.length;
		
			int readCount = in.read(buffer, leftover.length, readLength);
			// A short or -1 read shrinks the scanned length, so stale trailing bytes are never
			// parsed; at the end of the stream the unfinished frame is dropped.
			if (readCount < 0)
			{
				leftover = new byte[0];
				break;
			}
			if (readCount < readLength)
			{
				bufferLength = leftover.length + readCount;
			}
	
			frameStart = 0;
			// Stops one byte early because each test also reads idx + 1.
			for(int idx = 0; idx < bufferLength - 1; idx ++)
			{
				if (buffer[idx] == (byte) 0xc0 && buffer[idx + 1] == (byte) 0x80)
				{
					// The third argument is a length counted from offset 0, not from frameStart, but
					// the read below is bounded by frame's size of idx - frameStart.
					arrayInStr = new ByteArrayInputStream(buffer,frameStart, idx);
					frame = new byte[idx - frameStart];
					arrayInStr.read(frame); 
					// Skips the two marker bytes so the next frame starts right after them.
					frameStart = idx + 2;
					// The first frame after a type byte carries no kind byte of its own and uses
					// the type read in run(); later frames carry the kind in byte 0.
					if (firstFrame)
					{
						firstFrame = false;
					
						if (frame.length >= 4)
						switch (type)
						{
							case 1:
							{
								// Low nibble of byte 0 becomes the high nibble and low nibble of
								// byte 1 the low one, e.g. 0x12, 0x34 gives 0x24.
								short appId = (short) (((frame[0]<<4)&0xf0) | (frame[1] & 0xF));							
								payloadMessage = new PayloadMessage(appId,frame[2],frame[3]);
								payloadMessage.setPayload(frame, 4);
								if(handler.pending != null)
								{
									handler.pending.addElement(payloadMessage);
								}
								
								break;
							}
							case 2:
							case 4:
							case 5:
							{
								short appId = (short) (((frame[0]<<4)&0xf0) | (frame[1] & 0xF));							
								entity = new LabeledEntity(type, appId, frame[2], frame[3]);
								entity.label = new String(frame, 4, frame.length - 4, "UTF-8");
								if(handler.pending != null)
								{
									handler.pending.addElement(entity);
								}
								System.out.println("ContentPackage : appID "+entity.appId+ " data :"+entity.label);
								break;
							}
							default:
								break;
						}
					}
					else if (frame.length >= 5)
					{
						switch(frame[0])
						{
							case 1:
							{
								short appId = (short) (((frame[1]<<4)&0xf0) | (frame[2] & 0xF));							
								payloadMessage = new PayloadMessage(appId,frame[3],frame[4]);
								payloadMessage.setPayload(frame, 5);
								if(handler.pending != null)
								{
									handler.pending.addElement(payloadMessage);
								}
								break;
							}
							case 2:
							case 4:
							case 5:
							{
								short appId = (short) (((frame[1]<<4)&0xf0) | (frame[2] & 0xF));							
								entity = new LabeledEntity(frame[0], appId, frame[3], frame[4]);
								entity.label = new String(frame, 5, frame.length - 5, "UTF-8");
								if(handler.pending != null)
								{
									handler.pending.addElement(entity);
								}
								break;
							}
							default:
								break;
						}
					}
					frame = null;
					arrayInStr = null;
				}
			}
			leftover = new byte[bufferLength - frameStart];
			System.arraycopy(buffer, frameStart, leftover, 0, leftover.length);
			buffer = null; 
		}
	}
	public final void run()
		{byte type;
		int count= 0;
			while(running)
			{
				try
				{
					// Every newly read type byte resets first-frame handling for the next chunk.
					firstFrame = true;
					type= in.readByte();
					count = 0;
				}
				catch(java.io.IOException ex)
				{
					count++;
					System.out.println("Time Out : "+count);
					// After more than 100 read failures in a row the stream, queue and connection
					// are shut down; a successful read starts the count again.
					if(count > 100)
					{
						running = false;
						try
						{
							in.close();
							pending.removeAllElements();
							handler.close();
						}
						catch (IOException e)
						{
						
						}
						break;
					}
					else
					{
						continue;
					}
				}
				
				try
				{
					handlePackets(type);
					
					Thread.sleep(10);
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
					
				}
			}
			// Close the connection
			handler.close();
			
		}
		
}
