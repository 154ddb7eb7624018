package unnamed;

/**
 * One running AlarmSpec on one item's style. DisplayManager ticks it; each tick puts the current
 * value into the style and hands the style back to the item.
 */
public class UpdateTask implements ValueListener {

	private final AlarmSpec request;
	private final ContentHolder target;

	public UpdateTask(AlarmSpec request, ContentHolder target) {
		this.request = request;
		this.target = target;
		request.start(System.currentTimeMillis());
	}

	public static AlarmSpec getRequest(UpdateTask task) {
		return task.request;
	}

	public static ContentHolder getTarget(UpdateTask task) {
		return task.target;
	}

	public void onEvent(long time, ClippingRegion area) {
		PropertySet style = target.getContent();
		if (style == null) {
			finish(false, 0);
			return;
		}
		Object value = request.computeValue(style, style.getObject(request.id), time);
		if (value == AlarmSpec.FINISHED) {
			finish(true, 0);
			return;
		}
		style.put(request.id, value);
		target.setContent(style, false);
	}

	/** Ends the run; applyEnd puts the end value first. */
	public void finish(boolean applyEnd, int reason) {
		DisplayManager.removeListener(this);
		PropertySet style = target.getContent();
		if (applyEnd && style != null) {
			request.applyFinalState(style);
			target.setContent(style, false);
		}
	}
}
