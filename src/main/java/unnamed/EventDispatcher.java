/*
 * Both plain (id, offset) events and envelope objects go to one abstract handleEvent; the plain
 * form passes null as data.
 */
package unnamed;

public abstract class EventDispatcher {
	public void dispatch(final byte eventId, final int offset) {
		this.handleEvent(eventId, offset, null);
	}
	
	public abstract void handleEvent(final byte eventId, final int offset,
		  final Object data);
	
	public void dispatchEnvelope(final ItemKey eventData) {
		this.handleEvent(eventData.getType(), eventData.getCode(),
			  eventData.getValue());
	}
}
