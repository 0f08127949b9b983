package unnamed;

public final class LabeledEntity extends Header {
	/**
	 * The constructor never sets label, so it stays null until assigned elsewhere.
	 */
	public String label;

	// Tham số short cuối không được dùng
	public LabeledEntity(byte kind, short appId, byte code, short extraValue) {
		super(kind, appId, code);
	}

}
