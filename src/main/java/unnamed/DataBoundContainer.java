/*
 * Keeps a container of child items in step with a data set taken from a provider. requestLoad
 * creates or updates a single pending ListRequest under a static lock shared by all instances. It
 * then calls the subclass's fetchItems at once and builds new pooled items in recycledItems or
 * rebinds existing ones. The next layout adds or removes children to match the data, restores
 * focus, places items at a fixed height and scrolls. pollChanges selects the items whose middle is
 * in view through the subclass, and deselects them all when screen.isElapsed(500) is true.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class DataBoundContainer extends ContainerView implements
		ElementVisitor {

	/**
	 * Transient fields are not written by writeState. Of the fields set here, only the full
	 * constructor sets host, controller, container and screen.
	 */
	transient ChatHost host;
	transient ChannelController controller;
	transient BaseScreen container;
	Screen screen;
	/**
	 * A pool of created items in the same order as the values of the last rebuild. It only grows,
	 * and applyDataSet takes children from it by index.
	 */
	IdentityList recycledItems;
	int itemType;
	int syncInterval;
	int groupSize;
	// data set currently listed
	transient ArraySlice currentDataSet;
	/**
	 * Non-null from a requested load until the layout that applies it. Only while it is set does
	 * layout match children to the data.
	 */
	transient ListRequest pendingLoad;
	final static Object lock = new Object();
	boolean suspended;
	/**
	 * -1 until measureItem has measured one item. After that every item is taken to be this tall.
	 */
	int cachedHeight;
	/**
	 * The scroll offset seen on the last visibility pass. The starting value of -1 forces the
	 * first pass.
	 */
	int lastContainerState;
	int lastItemCount;
	/**
	 * Set after a data layout so that the next poll marks visible items again even if the scroll
	 * has not changed.
	 */
	boolean needsRefresh;
	IdentityList selectedItems;
	int offset;

	/**
	 * Registers itself at the end as the container's attached widget, so the container must be
	 * non-null.
	 */
	public DataBoundContainer(ChatHost host,
			ChannelController controller, BaseScreen container,
			int itemType, int syncInterval, int groupSize) {
		pendingLoad = null;
		suspended = false;
		cachedHeight = -1;
		lastContainerState = -1;
		lastItemCount = -1;
		needsRefresh = false;
		offset = 0;
		this.host = host;
		this.controller = controller;
		this.container = container;
		screen = container.getScreen();
		recycledItems = new IdentityList();
		this.itemType = itemType;
		this.syncInterval = syncInterval;
		this.groupSize = groupSize;
		selectedItems = new IdentityList();
		register();
	}

	protected abstract ArraySlice fetchItems(Object scope, int flags);

	protected abstract Item2 createItem(Object source);

	protected abstract void bindItem(Item2 item, Object source);

	protected abstract Object getCurrentData();

	public abstract void setBorderStyle(MenuList style);
	
	public abstract void selectByKey(String key);

	public abstract void onChildAction(ButtonCommand command, Object data);

	public abstract void setItemSelected(Item2 child, boolean selected);

	protected ChatHost getDataProvider() {
		return host;
	}

	protected ChannelController getEventDispatcher() {
		return controller;
	}

	public void register() {
		if (container.getAttachedWidget() != this) {
			container.attachTo(this);
		}
	}

	public void requestRefresh(boolean focusNeeded) {
		requestLoad(null, focusNeeded);
	}

	public void reloadData() {
		requestLoad(getDataProvider().getCurrentItem(), false);
	}

	/**
	 * Does nothing while suspended. A new request is made only when focusTarget is set. An
	 * existing request has its scope, focus flag and time replaced, so a burst of requests ends up
	 * as one. The fetch then runs at once while the lock is held.
	 */
	public void requestLoad(Object scope, boolean focusNeeded) {
		if (suspended) {
			return;
		}
		synchronized (lock) {
			if (pendingLoad == null) {
				if (focusTarget != null) {
					pendingLoad = new ListRequest(
							this, scope, focusNeeded, System.currentTimeMillis());
				}
			} else {
				pendingLoad.scope = scope;
				pendingLoad.focusNeeded = focusNeeded;
				pendingLoad.timestamp = System.currentTimeMillis();
			}
			tryLoad();
		}
	}

	/**
	 * Compares with equals against the focused child's DATA attribute, and is false when either
	 * value is null.
	 */
	public boolean isCurrent(Object obj) {
		Object data = getDataOf(container.getFocusedItem());
		return data != null && obj != null && data.equals(obj);
	}

	/**
	 * start runs only when tryLoadData returns true, which includes a missing or empty data set.
	 */
	private void tryLoad() {
		if (tryLoadData(container.getFocusedItem())) {
			start();
		}
	}

	public boolean pollChanges() {
		boolean retVal = super.pollChanges();
		if (!screen.isElapsed(500)) {
			// screen may be scrolling, check if our scroll offset has changed
			// since last time
			if (container.getScrollOffset() != lastContainerState
					|| needsRefresh) {
				// update selection to match currently visible children
				markVisibleItems();
				// Recording the offset and count after marking means later polls skip the pass
				// until the scroll changes or needsRefresh is set.
				lastContainerState = container.getScrollOffset();
				lastItemCount = container.getChildCount();
				needsRefresh = false;
			}
		} else {
			deselectAll();
		}
		return retVal;
	}

	/**
	 * Only selects. Items that scroll out of view stay selected until deselectAll runs.
	 */
	public void markVisibleItems() {
		for (int i = 0; i < container.getChildCount(); ++i) {
			Item2 child = container.getChild(i);
			if (isInViewport(child)) {
				setItemSelected(child, true);
				selectedItems.add(child);
			}
		}
	}

	public void deselectAll() {
		while (selectedItems.size() > 0) {
			setItemSelected((Item2) selectedItems.get(0), false);
			selectedItems.removeAt(0);
		}
	}

	/**
	 * An item is visible when its vertical middle lies strictly inside the container's y plus the
	 * absolute scroll offset, up to that value plus the height. With y 0, scroll -100 and height
	 * 200 the range is 100 to 300, so an item at y 120 with height 40 (middle 140) is inside.
	 */
	public boolean isInViewport(Item2 item) {
		int y = container.getY()
				+ Math.abs(container.getScrollOffset());
		int w = container.getHeight();
		int yMin = item.getY() + (item.height / 2);
		return yMin > y && yMin < y + w;
	}

	public void onDeactivate() {
		super.onDeactivate();
		deselectAll();
	}

	/**
	 * A null scope is replaced by the focused child's data and stored in the request, so layout
	 * later restores focus to it. Returns true for a missing or empty data set without rebuilding,
	 * and false when anything throws.
	 */
	boolean tryLoadData(Item2 lastFocus) {
		try {
			Object scope = pendingLoad.getScope();
			if (scope == null) {
				// no explicit scope, resolve it to the data we are
				// currently over
				scope = getDataOf(container.getFocusedItem());
				pendingLoad.setScope(scope);
			}
			currentDataSet = fetchItems(scope, itemType);
			Object[] values = null;
			if (null != currentDataSet) {
				values = currentDataSet.getValues();
			}
			if (values == null || (values != null && values.length == 0)) {
				return true;
			}
			rebuildItems(values);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * When focus is requested, focuses index 0, or the index of the child holding focusedData when
	 * that is given. Otherwise focusPos stays -1, which is passed to setCurrentIndex.
	 */
	void restoreSelection(Object focusedData) {
		int focusPos = -1;
		if (pendingLoad.isFocusNeeded()) {
			// selects first item in list
			focusPos = 0;
			if (focusedData != null) {
				// try to maintain focus across data refreshes
				Item2 lastFocus = findItemByData(focusedData);
				focusPos = container.indexOf(lastFocus);
			}
		}
		if (container.getChildCount() > 0) {
			container.setCurrentIndex(focusPos);
		}
	}

	/**
	 * Values beyond the pool get new items from createItem, and the rest rebind pooled items in
	 * order. Each item gets its value as the DATA attribute, which findItemByData and getDataOf
	 * read. An exception returns at once, before the index and scroll are put back.
	 */
	void rebuildItems(Object[] values) {
		int pos = container.getScrollOffset();
		int currentIndex = container.getCurrentIndex();
		// de-select any selected child items
		container.setCurrentIndex(-1);
		Item2 nextItem = null;

		for (int i = 0; i < values.length; i++) {
			Object source = values[i];
			if (i >= recycledItems.size()) {
				// make sure we have enough child controls to represent values
				// in data
				try {
					nextItem = createItem(source);
					ComponentOps.requestLayout(nextItem);
					nextItem.setVisitor(this);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				recycledItems.add(nextItem);
			} else {
				nextItem = (Item2) recycledItems
						.get(i);
				ComponentOps.refresh(nextItem);
				// populate existing item with data
				try {
					bindItem(nextItem, source);
					ComponentOps.requestLayout(nextItem);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			nextItem.setAttribute("DATA", source);
		}
		// restore previous selection and scroll position
		container.setCurrentIndex(currentIndex);
		container.scrollTo(pos, false);
	}

	/**
	 * Commands from children reach onChildAction with the child's bound data, not the child
	 * itself.
	 */
	public void visit(ButtonCommand command, Item2 child) {
		onChildAction(command, getDataOf(child));
	}

	/**
	 * Relies on rebuildItems having pooled at least as many items as there are values. It adds
	 * pooled items by index when the set grew, and removes children from the end when it shrank.
	 */
	public void applyDataSet(ArraySlice list) {
		Object[] values = list.getValues();
		if (container.getChildCount() < values.length) {
			for (int i = container.getChildCount(); i < values.length; ++i) {
				container.addChild((Item2) recycledItems.get(i));
			}
		} else {
			while (container.getChildCount() > values.length) {
				container.removeChild(container.getChildCount() - 1);
			}
		}
	}

	public Item2 findItemByData(Object data) {
		for (int i = 0; i < container.getChildCount(); ++i) {
			Item2 child = container.getChild(i);
			if (child.getAttribute("DATA").equals(data)) {
				return child;
			}
		}
		return null;
	}

	public Object getDataOf(Item2 child) {
		if (child != null) {
			return child.getAttribute("DATA");
		} else {
			return null;
		}
	}

	public BaseScreen getContainer() {
		return container;
	}

	/**
	 * Builds and measures one item from getCurrentData once. Later calls return the cached value
	 * and ignore availHeight.
	 */
	int measureItem(int availHeight) {
		if (cachedHeight == -1) {
			cachedHeight = createItem(getCurrentData()).measureHeight(
					availHeight, availHeight);
		}
		return cachedHeight;
	}

	/**
	 * True when the position within the whole data set (current index plus the set's offset) is a
	 * multiple of syncInterval, except at index 0. With syncInterval 10 and offset 20, index 10
	 * gives 30 and syncs.
	 */
	boolean shouldSync() {
		return (container.getCurrentIndex() + currentDataSet.getOffset())
				% syncInterval == 0
				&& container.getCurrentIndex() != 0;
	}

	public PropertySet dispatchEvent(int code, Item2 activeItem,
			int currentIndex, PropertySet args) {
		return super.dispatchEvent(code, activeItem, currentIndex, args);
	}

	/**
	 * Once the selection has moved, reaching a sync position replaces any pending request with a
	 * reload that keeps focus on the focused data.
	 */
	protected Item2 handleSelect(boolean forward, int pos, Item2[] children) {
		Item2 retVal = super.handleSelect(forward, pos, children);
		synchronized (lock) {
			if (shouldSync()) {
				// request a refresh from the data source
				pendingLoad = new ListRequest(
						this, null, true, System.currentTimeMillis());
				tryLoad();
			}
		}
		return retVal;
	}

	/**
	 * With a load pending, layout matches the children to the data set, restores focus, runs the
	 * base layout, places the items and recomputes the scroll. It then clears the request and sets
	 * needsRefresh. Without a pending load, only the base layout and placement at cachedHeight
	 * run.
	 */
	protected void layout(Item2 pg, int paintWidth, int width, int height) {
		synchronized (lock) {
			if (pendingLoad != null) {
				// Read before the children change so that computeScroll can keep the focused item
				// at the same screen y.
				int selectedOffset = getSelectedOffset();
				int itemHeight = 0;
				itemHeight = measureItem(paintWidth);
				applyDataSet(currentDataSet);
				restoreSelection(pendingLoad.getScope());
				super.layout(pg, paintWidth, width, height);
				positionItems(itemHeight);
				computeScroll(listContainer, selectedOffset, itemHeight);
				needsRefresh = true;
				pendingLoad = null;
			} else {
				super.layout(pg, paintWidth, width, height);
				positionItems(cachedHeight);
			}
		}
	}

	/**
	 * The focused item's y plus the container scroll offset, which is its y on screen, or -1 when
	 * nothing is focused.
	 */
	public int getSelectedOffset() {
		Item2 prev;
		int selectedY = -1;
		if ((prev = container.getFocusedItem()) != null) {
			selectedY = prev.y
					- (container.getScrollOffset() * -1);
		}
		return selectedY;
	}

	/**
	 * The content height is getFlags() times itemHeight. It scrolls only when the content is
	 * taller than the page and the index is not 0. The last item scrolls to the bottom: pageHeight
	 * 300 with 50 items of 20 gives -700. A focused item that now lies lower than its saved screen
	 * y is scrolled back to that y. In every other case it scrolls to 0.
	 */
	protected void computeScroll(BaseScreen container, int selectedY, int itemHeight) {
		Item2 focusedChild = container.getFocusedItem();

		int focus = container.getCurrentIndex();

		int pageHeight = this.container.getHeight();
		int containerHeight = (currentDataSet.getFlags() * itemHeight);
		int y = 0;
		if (containerHeight > pageHeight && this.container.getCurrentIndex() != 0) {
			// try to keep currently selected item on the same page ypos
			if ((focus) == this.container.getChildCount() - 1) {
				// reached end of children, scroll to bottom
				y = -(containerHeight - pageHeight);
			} else if (focusedChild != null && focusedChild.y > selectedY) {
				y = -focusedChild.y + selectedY;
				// With no saved offset, the item is placed one item height from the top.
				if (focusedChild.y > 0 && selectedY == -1) {
					y = -focusedChild.y + itemHeight;
				}
			}
		}
		listContainer.scrollTo(y, false);
	}

	/**
	 * Stacks the children at a fixed itemHeight starting at offset * itemHeight, so with offset 20
	 * and height 20 child 0 sits at y 400. maxItemSize becomes count * itemHeight.
	 */
	void positionItems(int itemHeight) {
		if (listContainer.getChildCount() <= 0 || currentDataSet == null) {
			return;
		}

		int offset = currentDataSet.getOffset();
		int count = currentDataSet.getFlags();
		int rel_y = itemHeight * offset;
		for (int i = 0; i < listContainer.getChildCount(); ++i) {
			Item2 composite = (Item2) listContainer
					.getChild(i);
			composite.y = rel_y;
			rel_y += itemHeight;
		}
		maxItemSize = count * itemHeight;
	}

	/**
	 * Leaves every field at its default until readState fills in the saved ones.
	 */
	public DataBoundContainer() {
	}

	/**
	 * Must read in exactly the order writeState writes. Transient fields and screen are not part
	 * of the stream.
	 */
	public void readState(DataInputStream in) throws IOException {
		super.readState(in);
		selectedItems = (IdentityList) Serializer.readObject(in);
		recycledItems = (IdentityList) Serializer.readObject(in);
		offset = in.readInt();
		groupSize = in.readInt();
		suspended = in.readBoolean();
		lastItemCount = in.readInt();
		lastContainerState = in.readInt();
		needsRefresh = in.readBoolean();
		itemType = in.readInt();
		cachedHeight = in.readInt();
		syncInterval = in.readInt();
	}

	public void writeState(DataOutputStream out) throws IOException {
		super.writeState(out);
		Serializer.writeObject(selectedItems, out);
		Serializer.writeObject(recycledItems, out);
		out.writeInt(offset);
		out.writeInt(groupSize);
		out.writeBoolean(suspended);
		out.writeInt(lastItemCount);
		out.writeInt(lastContainerState);
		out.writeBoolean(needsRefresh);
		out.writeInt(itemType);
		out.writeInt(cachedHeight);
		out.writeInt(syncInterval);
	}
}
