/*
 * Holds a kind byte, a short appId and a code byte.
 */
package unnamed;

public class Header {

	public byte kind; 
	public short appId;	
	public byte code;
	public Header(byte kind,short appId, byte code)
	{
		this.kind = kind;
		this.appId =appId;
		this.code = code;
	}
}
