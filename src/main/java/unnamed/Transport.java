/*
 * Link that can be closed, flushed and reset, with readiness and activity checks plus an integer
 * state and mode.
 */
package unnamed;

public interface Transport
{


	public abstract void close();
	
	public abstract boolean isReady();
	
	public abstract void flush();
	
	public abstract void reset();
	
	public abstract void setState (int newState);
	
	public abstract int getState();
	
	public abstract void setMode (int mode);
	
	public abstract boolean isActive();
	
	
}
