/*
 * Groups screens in a static two-level map: first by status byte, then by group id inside each
 * group. A single static focus moves among them with left and right keys. Construction registers
 * the widget, and the first widget of a new group takes focus. Only the focused widget handles
 * keys, and a successful move sends event (4, 5) to the navigator with the new focus. refreshSlots
 * and invalidateSlots remove the whole group from the map and forward the call to each other
 * member, so releasing one member releases its siblings.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public abstract class NavigableWidget extends AbstractScreen
{
	/**
	 * Maps a status byte to an IntHashMap of group id to widget; register creates it lazily.
	 */
	protected static IntHashMap groups;
	/**
	 * The one widget, shared across all instances and groups, whose handleKeyPress does anything.
	 */
	protected static volatile NavigableWidget focused2;

	public NavigableWidget(final ChatHost app, final ChannelController channel, final int width, final int height, final PropertySet style) {
		super(app, channel, null, style);
		this.register();
	}

	protected boolean handleKeyPress(final int keyCode, final int eventType) {
		if (this == NavigableWidget.focused2) {
			return this.handleNavigationKey(keyCode, eventType) || super.handleKeyPress(keyCode, eventType);
		}
		return false;
	}

	protected boolean handleKeyRepeat(final int keyCode, final int eventType) {
		return this.handleKeyPress(keyCode, eventType);
	}

	protected boolean handleNavigationKey(final int keyCode, final int eventType) {
		boolean moved = false;
		// Excluding the KEY_NUM4 and KEY_NUM6 key codes means the digit keys 4 and 6 do not move
		// focus even when they report LEFT or RIGHT.
		if (Canvas.LEFT == eventType && Canvas.KEY_NUM4 != keyCode) {
			moved = this.moveFocus(false);
		} else if (Canvas.RIGHT == eventType && Canvas.KEY_NUM6 != keyCode) {
			moved = this.moveFocus(true);
		}
		if (moved) {
			this.getNavigator().handleEvent((byte) 4, 5, this.getFocused2());
		}
		return moved;
	}

	protected boolean moveFocus(final boolean forward) {
		// A move needs a group with more than one entry; otherwise it reports false and focus
		// stays.
		if (null != NavigableWidget.groups && NavigableWidget.groups.get(this.getStatus()) != null && ((IntHashMap) NavigableWidget.groups.get(this.getStatus())).size() > 1) {
			final IntHashMap group = (IntHashMap) NavigableWidget.groups.get(this.getStatus());
			final int[] keys = group.keys();
			// Sorting orders members by group id, so right moves to higher ids and left to lower
			// ones, wrapping at the ends. Example: ids 1, 2, 3 with this widget at 3, forward
			// wraps to index 0 and focuses id 1.
			SortUtil.quickSort(keys, keys.length);
			int index;
			for (index = 0; index < keys.length && keys[index] != this.getGroupId(); ++index) {}
			if (forward) {
				// Skips empty slots and this widget itself, wrapping from the last index to 0
				// going forward and from 0 to the last going back.
				while (null == group.get(keys[index]) || this == group.get(keys[index])) {
					if (index + 1 < keys.length) {
						++index;
					} else {
						index = 0;
					}
				}
			} else {
				while (null == group.get(keys[index]) || this == group.get(keys[index])) {
					if (index - 1 >= 0) {
						--index;
					} else {
						index = keys.length - 1;
					}
				}
			}
			NavigableWidget.focused2 = (NavigableWidget) group.get(keys[index]);
			return true;
		}
		return false;
	}

	protected void register() {
		if (null == NavigableWidget.groups) {
			NavigableWidget.groups = new IntHashMap(8);
		}
		// A later member joins without changing focus; a duplicate group id replaces the earlier
		// member in the group.
		if (NavigableWidget.groups.get(this.getStatus()) != null) {
			((IntHashMap) NavigableWidget.groups.get(this.getStatus())).put(this.getGroupId(), this);
		} else {
			final IntHashMap group = new IntHashMap(8);
			group.put(this.getGroupId(), this);
			NavigableWidget.groups.put(this.getStatus(), group);
			// Only the first widget of a newly created group takes focus.
			NavigableWidget.focused2 = this;
		}
	}

	public void refreshSlots() {
		synchronized (this.getLock()) {
			super.refreshSlots();
			if (NavigableWidget.groups != null) {
				Object o;
				if ((o = NavigableWidget.groups.get(this.getStatus())) != null) {
					IntHashMap group = (IntHashMap) o;
					final int[] keys = group.keys();
					// The group leaves the map before the siblings are called, so their own
					// refreshSlots find no group and do not call back into this one.
					NavigableWidget.groups.remove(this.getStatus());
					for (int i = keys.length; --i >= 0;) {
						final Screen other;
						if ((other = (Screen) group.get(keys[i])) != null && other != this) {
							other.refreshSlots();
						}
					}
				}
			}
		}
	}

	public void invalidateSlots() {
		synchronized (this.getLock()) {
			if (NavigableWidget.groups != null) {
				Object o;
				if ((o = NavigableWidget.groups.get(this.getStatus())) != null) {
					IntHashMap group = (IntHashMap) o;
					final int[] keys = group.keys();
					NavigableWidget.groups.remove(this.getStatus());
					for (int i = keys.length; --i >= 0;) {
						final Screen other;
						if ((other = (Screen) group.get(keys[i])) != null && other != this) {
							other.invalidateSlots();
						}
					}
				}
			}
			// Siblings are released first and this widget last, the reverse of refreshSlots, which
			// calls super before the siblings.
			super.invalidateSlots();
		}
	}

	protected NavigableWidget getFocused2() {
		return NavigableWidget.focused2;
	}

	public abstract byte getGroupId();

	/**
	 * Returns null when the map, the group or the id is absent.
	 */
	public static NavigableWidget findInGroup(final int groupId, final int id) {
		if (null != NavigableWidget.groups && null != NavigableWidget.groups.get(groupId)) {
			final IntHashMap group = (IntHashMap) NavigableWidget.groups.get(groupId);
			if (null != group.get(id)) {
				return (NavigableWidget) group.get(id);
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * A tab that leaves the display (for another tab of its group, a dialog or a screen pushed over
	 * it) stays built, in its group and registered for events; refreshSlots would release the whole
	 * group. The history dropping it (invalidateSlots) releases it.
	 */
	public void hide() {
	}

	public void show() {
		// If the focused widget's group has been released, focus passes to the widget being shown.
		if (null != NavigableWidget.focused2 && null == NavigableWidget.groups.get(NavigableWidget.focused2.getStatus())) {
			NavigableWidget.focused2 = this;
		}
		super.show();
	}
}
