/*
 * Callbacks for state changes, times in milliseconds, start, stop and progress with an error code.
 */
package unnamed;

public interface MediaListener
{



	public abstract void onStateChanged (int newState);

	public abstract void onTimeChanged (long timeMs);

	public abstract void onStart();

	public abstract void onProgress (int errorCode);

	public abstract void onStop();




}
