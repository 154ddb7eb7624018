package unnamed;

/**
 * A pending load of a DataBoundContainer: the scope to load around, whether the focus must be
 * restored, and when the request was made. The container updates the fields in place.
 */
class ListRequest {
	final DataBoundContainer owner;
	Object scope;
	boolean focusNeeded;
	long timestamp;

	ListRequest(DataBoundContainer owner, Object scope, boolean focusNeeded, long timestamp) {
		this.owner = owner;
		this.scope = scope;
		this.focusNeeded = focusNeeded;
		this.timestamp = timestamp;
	}

	Object getScope() {
		return scope;
	}

	void setScope(Object scope) {
		this.scope = scope;
	}

	boolean isFocusNeeded() {
		return focusNeeded;
	}
}
