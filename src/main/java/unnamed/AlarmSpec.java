package unnamed;

/**
 * A style animation: when the event eventName fires on an item, the style value under key id
 * runs from startValue to endValue over duration ms after delay ms (interval 0 and delay 0 set
 * the end value at once). Subclasses compute the value for a point in time; FINISHED ends it.
 */
public abstract class AlarmSpec {

	/** Returned by computeValue once the end value is reached. */
	public static final Object FINISHED = new Object();

	public final int id;
	public String eventName;
	public final long duration;
	public final long delay;
	/** -2: the animation runs for the first matching event only. */
	public final int repeatCount;
	public final int interval;
	protected final String timingFunc;
	protected final Object startValue;
	protected final Object endValue;
	/** Start and end of the current run, set when it is scheduled. */
	protected long startTime;
	protected long endTime;

	protected AlarmSpec(int id, String eventName, long duration, long delay, int repeatCount, int interval,
			String timingFunc, Object startValue, Object endValue) {
		this.id = id;
		this.eventName = eventName;
		this.duration = duration;
		this.delay = delay;
		this.repeatCount = repeatCount;
		this.interval = interval;
		this.timingFunc = timingFunc;
		this.startValue = startValue;
		this.endValue = endValue;
	}

	/** The value for time, FINISHED at the end; current is the value shown now. */
	public abstract Object computeValue(PropertySet style, Object current, long time);

	/** Starts a run at now. */
	protected void start(long now) {
		startTime = now + delay;
		endTime = startTime + duration;
	}

	/** Linear position between min and max for time in startTime..endTime. */
	protected int computeIndex(int min, int max, long time, long startTime, long endTime) {
		if (time <= startTime) {
			return min;
		}
		if (time >= endTime || endTime <= startTime) {
			return max;
		}
		return min + (int) ((max - min) * (time - startTime) / (endTime - startTime));
	}

	public void applyInitialState(PropertySet style) {
		style.put(id, startValue);
	}

	public void applyFinalState(PropertySet style) {
		style.put(id, endValue);
	}
}
