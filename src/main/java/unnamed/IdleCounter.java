/*
 * Counts ticks and calls the canvas's onIdle once the count passes period plus a random offset
 * plus 200, then resets the count.
 */
package unnamed;

import java.util.Random;

public final class IdleCounter {
	public int count = 0;
	public int offset = -1;
	public Random random;
	private int period = 9000;
	private VillageCanvas callback;
	
	public final void setPeriod(int period) {
		this.period = period;
	}
	
	public final int getPeriod() {
		return this.period;
	}
	
	public IdleCounter(VillageCanvas callback,int freq, int start) {
		this.count = 0;
		this.random = new Random();			
		this.callback = callback;		
		this.offset = -1;	
	}
	
	public final void tick() {
		count++;
		// Example: with period 9000 and the first offset -1, this fires at count 9200; later
		// offsets are 0..2999, so it fires at 9201..12200.
		if(count > (this.period + this.offset + 200)) {
			this.offset = random.nextInt(this.period / 3);
			this.count = 0;
			this.callback.onIdle();
		}
	}
}
