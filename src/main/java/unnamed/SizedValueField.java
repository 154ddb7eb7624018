/*
 * Produces intermediate length values for an animation. It steps an integer between the two
 * bounds, both resolved against 100, and tags each value with the lower bound's percent flag.
 */
package unnamed;

/**
 * Animates a length value between a lower and an upper bound.
 *
 */
public class SizedValueField extends AlarmSpec {

	protected final int minValue;
	protected final int maxValue;
	private final boolean flagged;

	public SizedValueField(int id, String name, long duration,
						   long delay, int type, int fade,
						   String timingFunc, LengthValue lower, LengthValue upper) {
		super(id, name, duration, delay, type, fade, timingFunc,
			  lower, upper);
		minValue = lower.resolve(100);
		maxValue = upper.resolve(100);
		flagged = lower.isPercent();
	}

	public Object computeValue(PropertySet style, Object current, long time) {
		int t = computeIndex(minValue, maxValue, time, startTime, endTime);
		// Reaching the upper bound ends the animation with the FINISHED marker instead of a final
		// value.
		if (t == maxValue) return SizedValueField.FINISHED; // end value reached
		return new LengthValue(t, flagged);
	}
}
