package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Layout strategy of a BaseScreen, kept in the container's style under key 39. The base lays the
 * children out one under the other, paints them and moves the focus with the arrow keys.
 * Subclasses override one step of each chain: layoutChildren, layout, layoutItems for layout;
 * paintChildren, paintItems, paintChild/paintItem for painting; handleNavigationKey, handleKey,
 * handleSelect for navigation; focusItem, dispatchEvent for focus; update, updateAnimation for
 * ticks; attachAttributes, resetState, applyAttributes for styles.
 */
public class ContainerView implements StreamSerializable {

	/** The container laid out (all three name the same BaseScreen). */
	protected BaseScreen container;
	protected BaseScreen listContainer;
	protected BaseScreen adapter;
	/** Item whose screen position the view reports repaints for, if any. */
	protected Item2 owner;
	protected Item2 focusTarget;

	public boolean focusable;
	protected boolean focused;
	protected int focusIndex = -1;
	protected Item2 focusedItem;
	protected Item2 focusedChild;
	protected int selectedIndex = -1;
	protected Item2 selectedItem;

	public int contentHeight;
	public int viewportWidth;
	protected int layoutWidth;
	protected int layoutHeight;
	protected int availWidth;
	protected int spacing;
	protected int gap;
	protected int rowGap;
	protected int maxItemSize;
	protected int layoutState;
	protected int currentOffset;
	protected long lastUpdateTime;

	protected boolean wrapAround;
	protected boolean wrapping = true;
	protected boolean scrollable;
	protected boolean vertical = true;
	protected boolean clipContent;
	protected boolean clickable;
	protected boolean hoverable;
	protected boolean repeatable;
	protected boolean animated = true;
	protected boolean centered;
	protected boolean alignEnd;

	// ---- layout ----

	protected void layoutChildren(Item2 parent, int firstLineWidth, int availWidth, int availHeight) {
		layout(parent, firstLineWidth, availWidth, availHeight);
	}

	protected void layout(Item2 parent, int firstLineWidth, int availWidth, int availHeight) {
		layoutItems(parent, firstLineWidth, availWidth, availHeight);
	}

	/** Places the children one under the other; sets contentHeight and viewportWidth. */
	protected void layoutItems(Item2 parent, int firstLineWidth, int availWidth, int availHeight) {
		BaseScreen screen = (BaseScreen) parent;
		container = screen;
		listContainer = screen;
		adapter = screen;
		this.availWidth = availWidth;
		layoutWidth = availWidth;
		Item2[] items = screen.getItems();
		int y = 0;
		int maxWidth = 0;
		for (int i = 0; i < items.length; i++) {
			Item2 item = items[i];
			item.layout(availWidth, availWidth, availHeight);
			item.x = 0;
			item.y = y;
			y += item.height + (i < items.length - 1 ? rowGap : 0);
			if (item.width > maxWidth) {
				maxWidth = item.width;
			}
		}
		for (int i = 0; i < items.length; i++) {
			Item2 item = items[i];
			if (centered || (item.getLayoutFlags() & 3) == 3) {
				item.x = (availWidth - item.width) / 2;
			} else if (alignEnd || (item.getLayoutFlags() & 3) == 2) {
				item.x = availWidth - item.width;
			}
		}
		contentHeight = y;
		layoutHeight = y;
		viewportWidth = maxWidth;
	}

	// ---- painting ----

	protected void paintChildren(BaseScreen screen, Item2[] items, int x, int y, int leftBorder, int rightBorder,
			int clipX, int clipY, int clipW, int clipH, Graphics g) {
		paintItems(screen, items, x, y, leftBorder, rightBorder, clipX, clipY, clipW, clipH, g);
	}

	/** Paints every child, the focused one last. x/y is the content's top-left corner. */
	protected void paintItems(BaseScreen screen, Item2[] items, int x, int y, int leftBorder, int rightBorder,
			int clipX, int clipY, int clipW, int clipH, Graphics g) {
		Item2 focus = screen.focusedItem;
		for (int i = 0; i < items.length; i++) {
			Item2 item = items[i];
			if (item != focus && !item.hidden) {
				paintChild(item, i, x + item.x, y + item.y, leftBorder, rightBorder, clipX, clipY, clipW, clipH, g);
			}
		}
		if (focus != null && !focus.hidden) {
			paintChild(focus, screen.focusIndex, x + focus.x, y + focus.y, leftBorder, rightBorder, clipX, clipY,
					clipW, clipH, g);
		}
	}

	protected void paintChild(Item2 item, int index, int x, int y, int leftBorder, int rightBorder, int clipX,
			int clipY, int clipW, int clipH, Graphics g) {
		paintItem(item, index, x, y, leftBorder, rightBorder, clipX, clipY, clipW, clipH, g);
	}

	/** Paints one child at x/y unless it lies outside the clip. */
	protected void paintItem(Item2 item, int index, int x, int y, int leftBorder, int rightBorder, int clipX,
			int clipY, int clipW, int clipH, Graphics g) {
		if (y > clipY + clipH || y + item.height < clipY) {
			return;
		}
		item.paint(x, y, x, x + item.width, g);
	}

	// ---- keys and focus ----

	/** Key input before navigation; true when the view used it. */
	public boolean handleInput(int keyCode, int gameAction) {
		return false;
	}

	/** Returns the child to focus for a navigation key, or null. */
	protected Item2 handleNavigationKey(int keyCode, int gameAction) {
		return handleKey(keyCode, gameAction);
	}

	protected Item2 handleKey(int keyCode, int gameAction) {
		if (container == null) {
			return null;
		}
		// Horizontal views (no wrapping) move with left/right, the others with up/down.
		boolean horizontal = !wrapping || !vertical;
		boolean forward;
		if (gameAction == (horizontal ? Canvas.RIGHT : Canvas.DOWN)) {
			forward = true;
		} else if (gameAction == (horizontal ? Canvas.LEFT : Canvas.UP)) {
			forward = false;
		} else {
			return null;
		}
		return handleSelect(forward, container.focusIndex, container.getItems());
	}

	/** The next focusable child after (or before) pos, or null. */
	protected Item2 handleSelect(boolean forward, int pos, Item2[] children) {
		int step = forward ? 1 : -1;
		int i = pos + step;
		for (int tries = 0; tries < children.length; tries++) {
			if (i < 0 || i >= children.length) {
				if (!wrapAround) {
					return null;
				}
				i = i < 0 ? children.length - 1 : 0;
			}
			if (children[i].focusable != 0 && !children[i].hidden) {
				// The container focuses it now, so an override sees the new index after this call.
				boolean horizontal = !wrapping || !vertical;
				container.focusChild(i, children[i], horizontal ? (forward ? Canvas.RIGHT : Canvas.LEFT)
						: (forward ? Canvas.DOWN : Canvas.UP), false);
				return children[i];
			}
			i += step;
		}
		return null;
	}

	/** The container focuses item; returns the style to focus it with (null keeps its own). */
	public PropertySet focusItem(int index, Item2 item, int direction, PropertySet style) {
		return dispatchEvent(index, item, direction, style);
	}

	public PropertySet dispatchEvent(int index, Item2 item, int direction, PropertySet style) {
		focusIndex = index;
		selectedIndex = index;
		focusedItem = item;
		focusedChild = item;
		selectedItem = item;
		onSelectionChanged(index, item);
		return style;
	}

	protected void onSelectionChanged(int index, Item2 item) {
	}

	protected void handleItemEvent(PropertySet event) {
	}

	public boolean pollChanges() {
		return false;
	}

	/** New data is ready (DataBoundContainer): the container lays it out on the next paint. */
	public void start() {
		if (container != null) {
			container.requestLayout();
		}
	}

	public void onActivate() {
		focused = true;
	}

	public void onDeactivate() {
		focused = false;
	}

	// ---- ticks ----

	public void update(long time, ClippingRegion clip) {
		updateAnimation(time, clip);
	}

	public void updateAnimation(long time, ClippingRegion clip) {
		lastUpdateTime = time;
	}

	// ---- style ----

	public void attachAttributes(PropertySet style, int mask) {
		resetState(style);
	}

	protected void resetState(PropertySet style) {
		applyAttributes(style);
	}

	protected void applyAttributes(PropertySet style) {
		gap = style.getBorderWidth(100);
		rowGap = style.getBorderHeight(100);
		int align = style.kind & 3;
		centered = align == 3;
		alignEnd = align == 2;
	}

	// ---- state ----

	public void read(DataInputStream in) throws IOException {
		readState(in);
	}

	public void write(DataOutputStream out) throws IOException {
		writeState(out);
	}

	public void readState(DataInputStream in) throws IOException {
		focusable = in.readBoolean();
		wrapAround = in.readBoolean();
		wrapping = in.readBoolean();
		gap = in.readInt();
		rowGap = in.readInt();
		spacing = in.readInt();
	}

	public void writeState(DataOutputStream out) throws IOException {
		out.writeBoolean(focusable);
		out.writeBoolean(wrapAround);
		out.writeBoolean(wrapping);
		out.writeInt(gap);
		out.writeInt(rowGap);
		out.writeInt(spacing);
	}
}
