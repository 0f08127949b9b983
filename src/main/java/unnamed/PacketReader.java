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
	private DataInputStream	_dataIn			= null;		// Data Input Stream
	public boolean			running			= true;
	private ConnectionHandler _ConnectionHandler = null;
	// - Frame Data
	private byte[]			_byteFrame		= null;		// store data frame
	private byte[]			_restFrame		= new byte[0];	// bytes after the last marker, kept for the next read
	private int				_frameLength;
	private int				_length;
	// - Vector Queue <to store Packet>
	private Vector			_vectorPacket;					// Packet Vector Queue
	// - Flags
	private boolean			m_first = true;
	private int				p_idx = 0;	
	private ByteArrayInputStream  arrayInStr;
	private byte m_frame[] = null;
	
	public PacketReader(DataInputStream d, ConnectionHandler m3gConnectionHandler)
	{
		try
		{
			_dataIn 		= d;
			_ConnectionHandler = m3gConnectionHandler;
			// Shares the handler's queue, so clearing it on shutdown also empties the handler's
			// pending list.
			_vectorPacket 	= m3gConnectionHandler.pending;
			// The thread starts inside the constructor, so run() may begin before the caller
			// finishes setting up.
			Thread	m_thread = new Thread(this);
			m_thread.start();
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
	private void HandlePackets(byte type) throws IOException
	{
		while(_dataIn.available()>0 || _restFrame.length > 0)
		{
			PayloadMessage pmsg;
			LabeledEntity em;
			System.out.println("Have data..." + _dataIn.available());
			_length = Math.max(_dataIn.available(), 1);
			_byteFrame = new byte[_restFrame.length + _length]; // allocate enough space for packet frame	
			System.arraycopy(_restFrame, 0, _byteFrame, 0, _restFrame.length);
			_frameLength = _byteFrame.length;
		
			int readCount = _dataIn.read(_byteFrame, _restFrame.length, _length);
			// A short or -1 read shrinks the scanned length, so stale trailing bytes are never
			// parsed; at the end of the stream the unfinished frame is dropped.
			if (readCount < 0)
			{
				_restFrame = new byte[0];
				break;
			}
			if (readCount < _length)
			{
				_frameLength = _restFrame.length + readCount;
			}
	
			p_idx = 0;
			// Stops one byte early because each test also reads idx + 1.
			for(int idx = 0; idx < _frameLength - 1; idx ++)
			{
				if (_byteFrame[idx] == (byte) 0xc0 && _byteFrame[idx + 1] == (byte) 0x80)
				{
					// The third argument is a length counted from offset 0, not from p_idx, but
					// the read below is bounded by m_frame's size of idx - p_idx.
					arrayInStr = new ByteArrayInputStream(_byteFrame,p_idx, idx);
					m_frame = new byte[idx - p_idx];
					arrayInStr.read(m_frame); 
					// Skips the two marker bytes so the next frame starts right after them.
					p_idx = idx + 2;
					// The first frame after a type byte carries no kind byte of its own and uses
					// the type read in run(); later frames carry the kind in byte 0.
					if (m_first)
					{
						m_first = false;
					
						if (m_frame.length >= 4)
						switch (type)
						{
							case 1:
							{
								// Low nibble of byte 0 becomes the high nibble and low nibble of
								// byte 1 the low one, e.g. 0x12, 0x34 gives 0x24.
								short afterOffset1 = (short) ((((short)m_frame[0]<<4)&0xf0) | ((short)m_frame[1] & 0xF));							
								pmsg = new PayloadMessage(afterOffset1,m_frame[2],(short)m_frame[3]);
								pmsg.setPayload(m_frame, 4);
								if(_ConnectionHandler.pending != null)
								{
									_ConnectionHandler.pending.addElement(pmsg);
								}
								
								break;
							}
							case 2:
							case 4:
							case 5:
							{
								short afterOffset1 = (short) ((((short)m_frame[0]<<4)&0xf0) | ((short)m_frame[1] & 0xF));							
								em = new LabeledEntity(type, afterOffset1, m_frame[2], (short) m_frame[3]);
								em.label = new String(m_frame, 4, m_frame.length - 4, "UTF-8");
								if(_ConnectionHandler.pending != null)
								{
									_ConnectionHandler.pending.addElement(em);
								}
								System.out.println("ContentPackage : appID "+em.appId+ " data :"+em.label);
								break;
							}
							default:
								break;
						}
					}
					else if (m_frame.length >= 5)
					{
						switch(m_frame[0])
						{
							case 1:
							{
								short afterOffset1 = (short) ((((short)m_frame[1]<<4)&0xf0) | ((short)m_frame[2] & 0xF));							
								pmsg = new PayloadMessage(afterOffset1,m_frame[3],(short)m_frame[4]);
								pmsg.setPayload(m_frame, 5);
								if(_ConnectionHandler.pending != null)
								{
									_ConnectionHandler.pending.addElement(pmsg);
								}
								break;
							}
							case 2:
							case 4:
							case 5:
							{
								short afterOffset1 = (short) ((((short)m_frame[1]<<4)&0xf0) | ((short)m_frame[2] & 0xF));							
								em = new LabeledEntity(m_frame[0], afterOffset1, m_frame[3], (short) m_frame[4]);
								em.label = new String(m_frame, 5, m_frame.length - 5, "UTF-8");
								if(_ConnectionHandler.pending != null)
								{
									_ConnectionHandler.pending.addElement(em);
								}
								break;
							}
							default:
								break;
						}
					}
					m_frame = null;
					arrayInStr = null;
				}
			}
			_restFrame = new byte[_frameLength - p_idx];
			System.arraycopy(_byteFrame, p_idx, _restFrame, 0, _restFrame.length);
			_byteFrame = null; 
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
					m_first = true;
					type= _dataIn.readByte();
					count = 0;
				}
				catch(java.io.IOException _exception)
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
							_dataIn.close();
							_vectorPacket.removeAllElements();
							_ConnectionHandler.close();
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
					HandlePackets(type);
					
					Thread.sleep(10);
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
					
				}
			}
			// Close the connection
			_ConnectionHandler.close();
			
		}
		
}
