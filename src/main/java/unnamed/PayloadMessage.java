/*
 * Header subtype built with 1 as its first field, keeping a copy of a byte array from the given
 * offset to its end.
 */
package unnamed;

public final class PayloadMessage extends Header {
    private byte[] payload;

    public PayloadMessage(short appId, byte code, short command) {
        super((byte) 1, appId, code);
    }

    public final void setPayload(byte[] data, int offset) {
        this.payload = new byte[data.length - offset];
        System.arraycopy(data, offset, this.payload, 0, data.length - offset);
    }
}
