package unnamed;

/**
 * Lifecycle interface for context events.
 *
 */
public interface Lifecycle
{
	/**
	 * Callbacks a context receives when it pauses, resumes, stops or refreshes.
	 */
	void pause();
	void resume();
	void stop();
	void refresh();
}
