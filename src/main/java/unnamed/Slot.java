package unnamed;

/**
 * Holds a VillageCanvas reference plus an index that starts at 0.
 */
public final class Slot
{
	VillageCanvas source;
	int index = 0;
	public Slot(VillageCanvas source)
	{
		this.source = source;
	}
	
}
