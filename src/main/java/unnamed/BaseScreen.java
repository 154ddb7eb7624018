package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The container item. It holds child items, lays them out (by default one under the other, or
 * through the ContainerView its style holds under key 39), paints them with its scroll offset,
 * and keeps one focused child that the up/down (or the view's) keys move between the focusable
 * children. Keys go to the focused child first.
 */
public class BaseScreen extends Item2 {

	public IdentityList items = new IdentityList();
	public int focusIndex = -1;
	public Item2 focusedItem;
	/** The layout strategy; null lays the children out vertically. */
	public ContainerView layout;
	/** Focuses the first focusable child when the container gets focus. */
	protected boolean autoFocus;
	public int scrollOffset;
	/** Visible height for scrolling; 0 means no limit. */
	protected int viewportHeight;
	public ItemListener itemListener;
	protected ButtonCommand currentCommand;
	protected boolean needsRepaint;
	protected int pendingIndex = -1;
	/** Position the container was last painted at by its screen. */
	public int posX;
	public int posY;
	public boolean useAlternate;
	/** Popup menu state (SubMenuItem). */
	public int menuHeight;
	public int popupOffsetX;
	public int popupOffsetY;
	private boolean layoutDirty;
	/** Down or Up scrolled the content away from its focused row (scrollPage). */
	private boolean scrolledAway;

	public BaseScreen(boolean focusFirst) {
		this(null, focusFirst, null, 0);
	}

	public BaseScreen(boolean focusFirst, PropertySet style) {
		this(null, focusFirst, style, 0);
	}

	public BaseScreen(String label, boolean focusFirst, PropertySet style, int layout) {
		super(label, layout < 0 ? 0 : layout, 0, style);
		this.autoFocus = focusFirst;
	}

	protected String getTypeName() {
		return "container";
	}

	// ---- children ----

	public void add(Item2 item) {
		addChild(items.size(), item);
	}

	public void addItem(Item2 item) {
		add(item);
	}

	public void append(Item2 item) {
		add(item);
	}

	public void addChild(Item2 item) {
		add(item);
	}

	public void insertItem(int index, Item2 item) {
		addChild(index, item);
	}

	private void addChild(int index, Item2 item) {
		item.parent = this;
		// A container with a focusable child can take focus itself.
		if (item.focusable != 0 && focusable == 0) {
			focusable = 3;
			interactive = true;
		}
		items.insert(index, item);
		if (focusIndex >= index && focusIndex != -1) {
			focusIndex++;
		}
		if (shown) {
			item.showNotify();
		}
		if (focusedItem == null && autoFocus && focused && item.focusable != 0) {
			focusChild(index, item, 0, false);
		}
		requestLayout();
	}

	/** Replaces the child at index. */
	public void set(int index, Item2 item) {
		Item2 old = (Item2) items.get(index);
		if (old == item) {
			return;
		}
		if (old.shown) {
			old.hideNotify();
		}
		old.parent = null;
		removeAt(index);
		addChild(index, item);
	}

	public boolean remove(Item2 item) {
		int index = items.indexOf(item);
		if (index < 0) {
			return false;
		}
		removeAt(index);
		return true;
	}

	public void removeItem(Item2 item) {
		remove(item);
	}

	public void removeChild(Object item) {
		remove((Item2) item);
	}

	public void removeChild(int index) {
		removeAt(index);
	}

	private void removeAt(int index) {
		Item2 item = (Item2) items.removeAt(index);
		if (item.shown) {
			item.hideNotify();
		}
		if (item.parent == this) {
			item.parent = null;
		}
		if (index == focusIndex) {
			if (item.focused) {
				item.defocus(null);
			}
			focusIndex = -1;
			focusedItem = null;
			if (focused || autoFocus) {
				focusNext(index - 1, 1, false);
			}
		} else if (index < focusIndex) {
			focusIndex--;
		}
		requestLayout();
	}

	public void clear() {
		for (int i = items.size() - 1; i >= 0; i--) {
			Item2 item = (Item2) items.get(i);
			if (item.shown) {
				item.hideNotify();
			}
			if (item.focused) {
				item.defocus(null);
			}
			item.parent = null;
		}
		items.clear();
		focusIndex = -1;
		focusedItem = null;
		scrollOffset = 0;
		requestLayout();
	}

	public void clearChildren() {
		clear();
	}

	public void clearItems() {
		clear();
	}

	public void removeAllItems() {
		clear();
	}

	/** Frees the children and detaches the container. */
	public void dispose() {
		clear();
		if (shown) {
			hideNotify();
		}
		parent = null;
	}

	public int size() {
		return items.size();
	}

	public int getChildCount() {
		return items.size();
	}

	public int getItemCount() {
		return items.size();
	}

	public int childCount() {
		return items.size();
	}

	public int getCount() {
		return items.size();
	}

	public Item2 getChild(int index) {
		return (Item2) items.get(index);
	}

	public Item2 getItem(int index) {
		return (Item2) items.get(index);
	}

	public Item2 getItemAt(int index) {
		return (Item2) items.get(index);
	}

	public Item2 getChild() {
		return focusedItem;
	}

	public Item2[] getItems() {
		Item2[] result = new Item2[items.size()];
		items.toArray(result);
		return result;
	}

	public Item2[] getChildren() {
		return getItems();
	}

	public int indexOf(Item2 item) {
		return items.indexOf(item);
	}

	public int findChildSlot(Item2 item) {
		return items.indexOf(item);
	}

	// ---- focus ----

	public Item2 getFocused() {
		return focusedItem;
	}

	public Item2 getFocusedItem() {
		return focusedItem;
	}

	public Item2 getSelectedChild() {
		return focusedItem;
	}

	public Item2 getActiveItem() {
		return focusedItem;
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	public int getFocusedIndex() {
		return focusIndex;
	}

	public int getCurrentIndex() {
		return focusIndex;
	}

	public int getSelectedIndex() {
		return focusIndex;
	}

	public void focusChild(int index) {
		setFocusIndex(index, false);
	}

	public void selectChild(int index) {
		setFocusIndex(index, false);
	}

	public void setFocusIndex(int index) {
		setFocusIndex(index, false);
	}

	public void setFocusedIndex(int index) {
		setFocusIndex(index, false);
	}

	public void setCurrentIndex(int index) {
		setFocusIndex(index, false);
	}

	public void setSelectedIndex(int index) {
		setFocusIndex(index, false);
	}

	/** Focuses the child at index; -1 clears the focus. */
	public void setFocusIndex(int index, boolean force) {
		if (index < 0 || index >= items.size()) {
			focusChild(-1, null, 0, force);
		} else {
			focusChild(index, (Item2) items.get(index), 0, force);
		}
	}

	public void addItem(int index, Item2 item, int direction, boolean force) {
		focusChild(index, item, direction, force);
	}

	public void addChildAt(int index, Item2 item, int direction, boolean force) {
		focusChild(index, item, direction, force);
	}

	/**
	 * Moves the focus to item (at index) coming from direction (a Canvas game action, 0 for
	 * none). force refocuses even the item that already has focus.
	 */
	public void focusChild(int index, Item2 item, int direction, boolean force) {
		if (item == focusedItem && !force) {
			return;
		}
		if (focusedItem != null && focusedItem != item && focusedItem.focused) {
			focusedItem.defocus(null);
		}
		focusedItem = item;
		focusIndex = item == null ? -1 : index;
		if (item == null) {
			requestRepaint();
			return;
		}
		PropertySet focusStyle = item.focusedStyle;
		if (layout != null) {
			PropertySet viewStyle = layout.focusItem(index, item, direction, focusStyle);
			if (viewStyle != null) {
				focusStyle = viewStyle;
			}
		}
		// A popup of its own shows its focused entry; a screen's content or slot only while it has the focus.
		if (focused || parent == null && screen == null && owner == null) {
			item.prepareFor(focusStyle, direction);
		}
		scrollToFocused(true);
		requestRepaint();
	}

	/** Finds the next focusable child from index in step direction; returns false if none. */
	protected boolean focusNext(int from, int step, boolean wrap) {
		int n = items.size();
		int i = from + step;
		for (int tries = 0; tries < n; tries++) {
			if (i < 0 || i >= n) {
				if (!wrap) {
					return false;
				}
				i = i < 0 ? n - 1 : 0;
			}
			Item2 child = (Item2) items.get(i);
			if (child.focusable != 0 && !child.hidden) {
				focusChild(i, child, step > 0 ? Canvas.DOWN : Canvas.UP, false);
				return true;
			}
			i += step;
		}
		return false;
	}

	/**
	 * The container itself gets focus: its focused (or first focusable) child is highlighted. Down or
	 * Up into rows stacked one under the other enters at the first or the last of them.
	 */
	public void setStyleLevel(PropertySet focusStyle, int direction) {
		focused = true;
		if (layout == null && (direction == Canvas.DOWN || direction == Canvas.UP)) {
			resetSelection();
		}
		if (focusedItem != null) {
			focusChild(focusIndex, focusedItem, direction, true);
		} else if (direction == Canvas.UP) {
			focusNext(items.size(), -1, false);
		} else {
			focusNext(-1, 1, false);
		}
	}

	protected PropertySet prepareFor(PropertySet focusStyle, int direction) {
		PropertySet old = style;
		setStyleLevel(focusStyle, direction);
		onFocusGained();
		return old;
	}

	/** The container loses focus; its focused child goes back to its normal style. */
	public void resetStyle(PropertySet style) {
		focused = false;
		if (focusedItem != null && focusedItem.focused) {
			focusedItem.defocus(null);
		}
		requestRepaint();
	}

	protected void defocus(PropertySet original) {
		resetStyle(original);
	}

	public void resetSelection() {
		focusChild(-1, null, 0, false);
	}

	// ---- scrolling ----

	public int getScrollOffset() {
		return scrollOffset;
	}

	public void setScrollOffset(int offset) {
		scrollOffset = offset;
		requestRepaint();
	}

	public void scrollBy(int delta) {
		setScrollOffset(scrollOffset + delta);
	}

	/** Scrolls so that y..y+h (relative to the content) is inside the viewport. */
	public void scrollTo(int y, boolean smooth) {
		if (viewportHeight <= 0) {
			return;
		}
		if (y + scrollOffset < 0) {
			scrollOffset = -y;
		} else if (y + scrollOffset > viewportHeight) {
			scrollOffset = viewportHeight - y;
		}
		requestRepaint();
	}

	/**
	 * Scrolls so that the focused row shows whole. After a focus move (focusMoved) always; on a new
	 * layout only while Down or Up has not scrolled the content away from that row.
	 */
	private void scrollToFocused(boolean focusMoved) {
		Item2 item = focusedItem;
		if (viewportHeight <= 0) {
			// A container that does not scroll itself is scrolled by the one it lies in.
			if (parent instanceof BaseScreen) {
				((BaseScreen) parent).scrollToFocused(focusMoved);
			}
			return;
		}
		if (focusMoved) {
			scrolledAway = false;
		}
		if (item != null && !scrolledAway) {
			int top = item.y;
			// The row to show is the one focused inside the focused child, if that does not scroll
			// itself and stacks its children (a carousel shows its focused child in its first row).
			while (item instanceof BaseScreen && ((BaseScreen) item).viewportHeight <= 0
					&& ((BaseScreen) item).focusedItem != null
					&& (((BaseScreen) item).layout == null || ((BaseScreen) item).layout.vertical)) {
				BaseScreen inner = (BaseScreen) item;
				item = inner.focusedItem;
				top += inner.getTopInset() + inner.scrollOffset + item.y;
			}
			if (top + scrollOffset < 0 || focusMoved && focusedItem.y + scrollOffset < 0
					&& !(focusedItem instanceof BaseScreen && ((BaseScreen) focusedItem).layout != null)) {
				// Going up, or to a row in a section that begins above the viewport, the top of the
				// child the row lies in (the section's heading) shows too while the row fits.
				scrollOffset = Math.max(-top, Math.min(-focusedItem.y, viewportHeight - top - item.height));
			} else if (top + item.height + scrollOffset > viewportHeight) {
				// A row higher than the viewport shows its top.
				scrollOffset = Math.max(-top, viewportHeight - top - item.height);
			}
		}
		// The content never scrolls past its end, nor down from its top.
		scrollOffset = Math.min(0, Math.max(scrollOffset, viewportHeight - contentHeight));
	}

	/** Brings the focused row back into view after the content was scrolled away from it. */
	private boolean showFocused() {
		int old = scrollOffset;
		if (scrolledAway) {
			scrollToFocused(true);
		}
		if (scrollOffset == old) {
			return false;
		}
		requestRepaint();
		return true;
	}

	/**
	 * Down past the last focusable child scrolls on through the content below it, half a page a
	 * press, and Up scrolls back the same way above the first; false at the end of the content.
	 */
	private boolean scrollPage(boolean down) {
		int end = Math.min(0, viewportHeight - contentHeight);
		if (viewportHeight <= 0 || scrollOffset == (down ? end : 0)) {
			return false;
		}
		scrolledAway = true;
		setScrollOffset(down ? Math.max(end, scrollOffset - viewportHeight / 2)
				: Math.min(0, scrollOffset + viewportHeight / 2));
		return true;
	}

	public void setAvailableHeight(int height) {
		viewportHeight = height;
	}

	public void setSize(int width, int height) {
		viewportHeight = height;
		layout(width, width, height);
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	// ---- layout ----

	protected void layoutText(int firstLineWidth, int availWidth, int availHeight) {
		if (layout != null) {
			layout.layoutChildren(this, firstLineWidth, availWidth, availHeight);
			contentWidth = layout.viewportWidth;
			// A view that places its rows itself gives the height of all of them, none when it has none.
			contentHeight = Math.max(layout.contentHeight, items.size() > 0 ? layout.maxItemSize : 0);
		} else if (columns() > 1) {
			layoutColumns(columns(), availWidth, availHeight);
		} else {
			int cy = 0;
			int maxWidth = 0;
			int n = items.size();
			for (int i = 0; i < n; i++) {
				Item2 child = (Item2) items.get(i);
				if (child.hidden) {
					child.width = 0;
					child.height = 0;
					continue;
				}
				child.layout(availWidth, availWidth, availHeight);
				child.y = cy;
				child.x = 0;
				cy += child.height + (i < n - 1 ? itemSpacing : 0);
				if (child.width > maxWidth) {
					maxWidth = child.width;
				}
			}
			// A second pass places centred and right aligned children.
			for (int i = 0; i < n; i++) {
				Item2 child = (Item2) items.get(i);
				int align = child.layoutFlags & 3;
				if (align == 3) {
					child.x = (availWidth - child.width) / 2;
				} else if (align == 2) {
					child.x = availWidth - child.width;
				}
			}
			contentWidth = maxWidth;
			contentHeight = cy;
		}
		layoutDirty = false;
		scrollToFocused(false);
	}

	/** The style's column count (key 4); children then sit in rows of that many cells. */
	private int columns() {
		Object n = style == null ? null : style.getObject(4);
		return n instanceof Integer ? ((Integer) n).intValue() : 1;
	}

	/**
	 * Rows of cells: a column is as wide as its widest child, but the widest column gets only what
	 * the others leave (the chat input beside its emoticon button); a row is as high as its highest
	 * child.
	 */
	private void layoutColumns(int columns, int availWidth, int availHeight) {
		int n = items.size();
		int[] widths = new int[columns];
		for (int i = 0; i < n; i++) {
			Item2 child = (Item2) items.get(i);
			if (!child.hidden) {
				child.layout(availWidth, availWidth, availHeight);
				widths[i % columns] = Math.max(widths[i % columns], child.width);
			}
		}
		int widest = 0;
		int total = gap * (columns - 1);
		for (int c = 0; c < columns; c++) {
			total += widths[c];
			if (widths[c] > widths[widest]) {
				widest = c;
			}
		}
		if (total > availWidth) {
			widths[widest] = Math.max(0, widths[widest] - (total - availWidth));
		}
		int cy = 0;
		int maxWidth = 0;
		for (int first = 0; first < n; first += columns) {
			int cx = 0;
			int rowHeight = 0;
			for (int c = 0; c < columns && first + c < n; c++) {
				Item2 child = (Item2) items.get(first + c);
				if (child.hidden) {
					child.width = 0;
					child.height = 0;
				} else {
					child.layout(widths[c], widths[c], availHeight);
					child.x = cx;
					child.y = cy;
					rowHeight = Math.max(rowHeight, child.height);
				}
				cx += widths[c] + gap;
			}
			maxWidth = Math.max(maxWidth, cx - gap);
			cy += rowHeight + (first + columns < n ? itemSpacing : 0);
		}
		contentWidth = maxWidth;
		contentHeight = cy;
	}

	/** Lays out with the given sizes and the viewport height. */
	public void layoutSlot(int firstLineWidth, int availWidth, int availHeight) {
		viewportHeight = availHeight;
		layout(firstLineWidth, availWidth, availHeight);
	}

	/** Lays out a popup menu; returns the width it takes. menuHeight gets the visible height. */
	public int layoutMenu(int firstLineWidth, int availWidth, int availHeight) {
		layout(firstLineWidth, availWidth, availHeight);
		menuHeight = availHeight > 0 && height > availHeight ? availHeight : height;
		return width;
	}

	/** A child changed its size: lays out again with the last sizes. */
	public void relayout(int x, int y, int maxWidth, int width, int height, boolean repaint) {
		relayout();
	}

	public void setLayoutDirty(boolean dirty) {
		layoutDirty = true;
		requestLayout();
	}

	public void invalidate() {
		requestLayout();
		requestRepaint();
	}

	// ---- painting ----

	public void paintText(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		paintBody(x, y, leftBorder, rightBorder, g);
	}

	/** Paints the children; the content's top-left corner is x/y. */
	protected void paintBody(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		Item2[] children = getItems();
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		if (layout != null) {
			layout.paintChildren(this, children, x, y + scrollOffset, leftBorder, rightBorder, clipX, clipY,
					clipW, clipH, g);
			return;
		}
		int top = y + scrollOffset;
		for (int i = 0; i < children.length; i++) {
			Item2 child = children[i];
			if (child.hidden || child == focusedItem) {
				continue;
			}
			paintItem(child, x + child.x, top + child.y, clipY, clipH, g);
		}
		// The focused child is painted last so that it lies over its neighbours.
		if (focusedItem != null && !focusedItem.hidden) {
			paintItem(focusedItem, x + focusedItem.x, top + focusedItem.y, clipY, clipH, g);
		}
	}

	private void paintItem(Item2 child, int x, int y, int clipY, int clipH, Graphics g) {
		if (y > clipY + clipH || y + child.height < clipY) {
			return;
		}
		child.paint(x, y, x, x + child.width, g);
	}

	/**
	 * Paints a popup (ScrollableItem's submenu), laying it out first if it is not. A popup that
	 * would end below the screen's content area is moved up, but not above its top.
	 */
	public void paintItem(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		if (!isLaidOut()) {
			layoutMenu(rightBorder - leftBorder, rightBorder - leftBorder, viewportHeight);
		}
		Screen s = getScreen();
		if (y + height > s.contentY + s.contentHeight) {
			y = Math.max(s.contentY + s.contentHeight - height, s.contentY);
		}
		paint(x, y, leftBorder, rightBorder, g);
	}

	// ---- visibility and ticks ----

	protected void showNotify() {
		super.showNotify();
		for (int i = 0; i < items.size(); i++) {
			((Item2) items.get(i)).showNotify();
		}
		if (layout != null) {
			layout.onActivate();
		}
		onShow();
	}

	protected void hideNotify() {
		onHide();
		for (int i = 0; i < items.size(); i++) {
			Item2 item = (Item2) items.get(i);
			if (item.shown) {
				item.hideNotify();
			}
		}
		if (layout != null) {
			layout.onDeactivate();
		}
		super.hideNotify();
	}

	protected void onShow() {
	}

	protected void onHide() {
	}

	public void update(long time, ClippingRegion clip) {
		super.update(time, clip);
		if (layout != null) {
			layout.update(time, clip);
		}
		for (int i = 0; i < items.size(); i++) {
			Item2 item = (Item2) items.get(i);
			if (!item.hidden) {
				item.update(time, clip);
			}
		}
	}

	public void handleTick(long time, ClippingRegion clip) {
		update(time, clip);
	}

	// ---- style ----

	protected void applyStyle(PropertySet style) {
		applyStyle(style, true);
	}

	/** Applies a style; the view under key 39 is taken over as a fresh instance per container. */
	public void applyStyle(PropertySet style, boolean reset) {
		super.applyStyle(style);
		if (style == null) {
			return;
		}
		Object view = style.getObject(39);
		if (view instanceof ContainerView) {
			if (layout == null || layout.getClass() != view.getClass()) {
				try {
					layout = (ContainerView) view.getClass().newInstance();
				} catch (Exception e) {
					layout = (ContainerView) view;
				}
			}
			layout.container = this;
			layout.listContainer = this;
			layout.adapter = this;
			layout.attachAttributes(style, 0);
		} else if (reset) {
			layout = null;
		}
	}

	// ---- keys ----

	protected boolean handleKey(int keyCode, int gameAction) {
		if (focusedItem != null && focusedItem.handleKeyPress(keyCode, gameAction)) {
			return true;
		}
		if (layout != null) {
			if (layout.handleInput(keyCode, gameAction)) {
				return true;
			}
			Item2 next = layout.handleNavigationKey(keyCode, gameAction);
			if (next != null) {
				focusChild(items.indexOf(next), next, gameAction, false);
				return true;
			}
		} else if (gameAction == Canvas.DOWN) {
			return focusNext(focusIndex, columns(), false) || scrollPage(true);
		} else if (gameAction == Canvas.UP) {
			return showFocused() || focusNext(focusIndex, -columns(), false) || scrollPage(false);
		} else if (columns() > 1 && (gameAction == Canvas.RIGHT || gameAction == Canvas.LEFT)) {
			// In rows of cells left and right move along the row.
			return focusNext(focusIndex, gameAction == Canvas.RIGHT ? 1 : -1, false);
		}
		return super.handleKey(keyCode, gameAction);
	}

	protected boolean handleKeyRelease(int keyCode, int gameAction) {
		return focusedItem != null && focusedItem.handleKeyRelease(keyCode, gameAction);
	}

	protected boolean handleKeyRepeat(int keyCode, int gameAction) {
		if (focusedItem != null && focusedItem.handleKeyRepeat(keyCode, gameAction)) {
			return true;
		}
		return handleKey(keyCode, gameAction);
	}

	protected boolean handlePointerPress(int x, int y) {
		return false;
	}

	// ---- commands ----

	/** A command from the screen: tried on the focused child, then on this container. */
	public boolean handleCommand(ButtonCommand cmd) {
		if (focusedItem instanceof BaseScreen && ((BaseScreen) focusedItem).handleCommand(cmd)) {
			return true;
		}
		return dispatchCommand(cmd);
	}

	protected boolean dispatchCommand(ButtonCommand cmd) {
		Item2 target = focusedItem != null ? focusedItem : this;
		if (target.listener != null && target.commandHandler != null && target.commandHandler.contains(cmd)) {
			target.listener.visit(cmd, target);
			return true;
		}
		if (listener != null && commandHandler != null && commandHandler.contains(cmd)) {
			listener.visit(cmd, this);
			return true;
		}
		return false;
	}

	public void setItemListener(ItemListener listener) {
		itemListener = listener;
	}

	/** Tells the item listener that the focused child's state changed. */
	public void updateSelection() {
		if (itemListener != null) {
			itemListener.visit(this);
		}
	}

	public void resetKeyState() {
	}

	public void setTitle(String title) {
		setLabel(title);
	}

	public void addLabel(String text, PropertySet style) {
		add(new TextLabel(null, text, style));
	}

	public void attachTo(ContainerView view) {
		layout = view;
		view.container = this;
		view.listContainer = this;
		view.adapter = this;
		// The view loads and repaints for the container it is attached to.
		view.focusTarget = this;
		requestLayout();
	}

	/** Resolves a resource path given in a child's style; paths are used as given. */
	public String resolveUrl(String url, Item2 child) {
		return url;
	}

	public ContainerView getAttachedWidget() {
		return layout;
	}
}
