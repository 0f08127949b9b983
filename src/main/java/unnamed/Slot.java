package unnamed;

/**
 * Holds a GameCanvas2 reference plus an index that starts at 0.
 */
public final class Slot
{
	GameCanvas2 source;
	int index = 0;
	public Slot(GameCanvas2 source)
	{
		this.source = source;
	}
	
}
