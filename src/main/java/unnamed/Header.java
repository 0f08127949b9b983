package unnamed;

public class Header {

	public byte kind; 
	public short appId;	
	/**
	 * The id argument is accepted but not stored.
	 */
	public Header(byte kind,short appId, byte id)
	{
		this.kind = kind;
		this.appId =appId;
	}
}
