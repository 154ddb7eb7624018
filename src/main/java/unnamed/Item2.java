package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The root widget. An item sits at x/y inside its parent and is width x height in size: margin,
 * border and padding from its style around a content area of contentWidth x contentHeight that
 * subclasses fill in layoutText and draw in paintText. It carries its style (a normal one and,
 * under style key 1, a focused one), commands, a listener and free-form properties. Registered
 * with DisplayManager it receives animation ticks through onEvent.
 */
public abstract class Item2 implements ValueListener {

	/** Position relative to the parent's content area. */
	public int x;
	public int y;
	/** Full size: content plus padding, border and margin. */
	public int width;
	public int height;
	public int contentWidth;
	public int contentHeight;
	/** Preferred content size; 0 means none. */
	public int prefWidth;
	public int prefHeight;
	protected int maxWidth = Integer.MAX_VALUE;
	/** The visible part of the content (CustomItem traversal). */
	protected int viewX;
	protected int viewY;
	protected int viewWidth;
	protected int viewHeight;
	/** Padding per side (inside the border). */
	protected int leftInset;
	protected int rightInset;
	protected int topInset;
	protected int bottomInset;
	protected int marginLeft;
	protected int marginRight;
	protected int marginTop;
	protected int marginBottom;
	protected int borderWidth;

	public Item2 parent;
	public Form owner;
	public Screen screen;
	public PropertySet style;
	public String styleName;
	protected String label;
	/** Draws the label on its own line above the content, in the label style (style key 3). */
	private TextLabel labelItem;
	protected PropertySet normalStyle;
	protected PropertySet focusedStyle;
	protected PropertySet defaultAttributes;

	/** Kind given to the constructor (1 link, 2 button, 3 interactive); it gives no focus. */
	public int itemType;
	/** 0 plain; otherwise the item can take focus (1 link, 2 button, 3 interactive). */
	public int focusable;
	public boolean focused;
	public boolean shown;
	public boolean hidden;
	public boolean selected;
	protected boolean interactive;
	/** Visibility state set by setVisibleState; 0 shown. */
	public int visibility;
	public int flags;
	/** Layout bits (lcdui Item.LAYOUT_*, plus 256 break before and 512 break after). */
	public int layoutFlags;
	protected int verticalFlags;
	public int hint;
	protected int gap;
	protected int iconGap;
	protected int labelGap;
	public int lineSpacing;
	public int itemSpacing;
	protected int lineHeight;
	protected boolean mirrored;
	protected boolean fixedWidth;
	public boolean hasAction;
	public boolean hasNestedStyle;
	public boolean backgroundActive;
	protected boolean laidOut;
	protected boolean needsLayout;
	protected boolean needsUpdate;
	protected int availableHeight;
	/** Item this one is aligned to (TextLabel alignment bit 2048). */
	protected Item2 anchorItem;
	/** Running style animation, if any. */
	protected Object animator;
	/** z order inside an overlay. */
	public int z;

	/** Commands of this item; ButtonCommand.dispatch walks up to the first container holding one. */
	public IdentityList commandHandler;
	protected ButtonCommand defaultCommand;
	protected ElementVisitor listener;
	protected ItemListener changeListener;
	private Hashtable properties;

	private int lastFirstWidth;
	private int lastAvailWidth;
	private int lastAvailHeight;
	private int absX;
	private int absY;

	public Item2() {
		this(null, 0, 0, null);
	}

	public Item2(PropertySet style) {
		this(null, 0, 0, style);
	}

	public Item2(String label, int layout, int itemType, PropertySet style) {
		this.label = label;
		this.layoutFlags = layout;
		this.itemType = itemType;
		this.interactive = itemType != 0;
		if (style != null) {
			setStyle(style);
		}
	}

	// ---- layout ----

	/** Lays the content out; subclasses set contentWidth and contentHeight. */
	protected void layoutText(int firstLineWidth, int availWidth, int availHeight) {
	}

	/** Called after layout with the width of the content area, for alignment. */
	protected void alignHorizontally(int availableWidth) {
	}

	protected int getHorizontalInsets() {
		return marginLeft + marginRight + leftInset + rightInset + 2 * borderWidth;
	}

	protected int getVerticalInsets() {
		return marginTop + marginBottom + topInset + bottomInset + 2 * borderWidth;
	}

	/** Lays the item out for the given widths and returns its full height. */
	public int layout(int firstLineWidth, int availWidth, int availHeight) {
		int hInsets = getHorizontalInsets();
		int vInsets = getVerticalInsets();
		lastFirstWidth = firstLineWidth;
		lastAvailWidth = availWidth;
		lastAvailHeight = availHeight;
		int innerWidth = Math.min(availWidth, maxWidth) - hInsets;
		layoutText(firstLineWidth - hInsets, innerWidth, availHeight - vInsets);
		if (prefWidth > contentWidth && this instanceof BaseScreen) {
			contentWidth = Math.min(prefWidth, innerWidth);
		}
		int labelHeight = 0;
		if (label != null && label.length() > 0) {
			Object labelStyle = style == null ? null : style.getObject(3);
			if (labelItem == null || labelItem.style != labelStyle) {
				labelItem = new TextLabel(null, label, (PropertySet) labelStyle);
			}
			labelHeight = labelItem.layout(innerWidth, innerWidth, availHeight);
		}
		int w = Math.max(contentWidth, labelHeight > 0 ? labelItem.width : 0) + hInsets;
		// Expanding items and items with a fixed width take the whole width.
		if (fixedWidth || (layoutFlags & 0x800) == 0x800) {
			w = availWidth;
		}
		width = w;
		height = contentHeight + vInsets + labelHeight;
		if (prefHeight > 0 && this instanceof BaseScreen && height < prefHeight) {
			height = prefHeight;
		}
		alignHorizontally(w - hInsets);
		laidOut = true;
		needsLayout = false;
		return height;
	}

	private void ensureLayout(int firstLineWidth, int availWidth, int availHeight) {
		if (!laidOut || availWidth != lastAvailWidth || firstLineWidth != lastFirstWidth
				|| availHeight != lastAvailHeight) {
			layout(firstLineWidth, availWidth, availHeight);
		}
	}

	public int measure(int firstLineWidth, int availWidth) {
		return measureWidth(firstLineWidth, availWidth);
	}

	public int measure(int firstLineWidth, int availWidth, int availHeight) {
		ensureLayout(firstLineWidth, availWidth, availHeight);
		return height;
	}

	public int measureWidth(int firstLineWidth, int availWidth) {
		return measureWidth(firstLineWidth, availWidth, lastAvailHeight);
	}

	public int measureWidth(int firstLineWidth, int availWidth, int availHeight) {
		ensureLayout(firstLineWidth, availWidth, availHeight);
		return width;
	}

	public int measureHeight(int firstLineWidth, int availWidth) {
		return measure(firstLineWidth, availWidth, lastAvailHeight);
	}

	public void resize(int firstLineWidth, int availWidth, int availHeight) {
		layout(firstLineWidth, availWidth, availHeight);
	}

	protected void resizeTo(int firstLineWidth, int availWidth, int availHeight) {
		layout(firstLineWidth, availWidth, availHeight);
	}

	public boolean isLaidOut() {
		return laidOut;
	}

	/** Marks the layout stale and asks the parent chain to lay out again. */
	public void requestLayout() {
		laidOut = false;
		needsLayout = true;
		if (parent != null) {
			parent.requestLayout();
		} else if (owner != null && owner.isShown()) {
			owner.refresh();
		} else {
			requestRepaint();
		}
	}

	public void relayout() {
		if (laidOut) {
			int oldWidth = width;
			int oldHeight = height;
			layout(lastFirstWidth, lastAvailWidth, lastAvailHeight);
			if (oldWidth != width || oldHeight != height) {
				requestLayout();
				return;
			}
		}
		requestRepaint();
	}

	public void refreshLayout() {
		requestLayout();
	}

	public void invalidate(boolean full) {
		if (full) {
			requestLayout();
		} else {
			relayout();
		}
	}

	public void setWidth(int w) {
		prefWidth = w;
		fixedWidth = false;
		laidOut = false;
	}

	public void setHeight(int h) {
		prefHeight = h;
		height = Math.max(height, h);
	}

	protected void setBounds(int x, int y, int width, int height) {
		viewX = x;
		viewY = y;
		viewWidth = width;
		viewHeight = height;
		requestRepaint();
	}

	public int getLayoutFlags() {
		return layoutFlags;
	}

	public void setLayout(int layout) {
		if (layout != layoutFlags) {
			layoutFlags = layout;
			requestLayout();
		}
	}

	public boolean isFlexible() {
		return (layoutFlags & 0x800) == 0x800;
	}

	public boolean isCentered() {
		return (layoutFlags & 0x30) == 0x30;
	}

	public boolean isRightAligned() {
		return (layoutFlags & 0x30) == 0x20;
	}

	public int getMinWidth() {
		return width;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getAbsoluteX() {
		return absX;
	}

	public int getAbsoluteY() {
		return absY;
	}

	public int getScreenX() {
		return absX;
	}

	public int getScreenY() {
		return absY;
	}

	/** Offset of the content area from the item's left edge. */
	public int getLeftInset() {
		return marginLeft + borderWidth + leftInset;
	}

	/** Offset of the content area from the item's top edge: the label drawn above it included. */
	public int getTopInset() {
		return marginTop + borderWidth + topInset
				+ (labelItem != null && label != null && label.length() > 0 ? labelItem.height : 0);
	}

	public int getInnerWidth() {
		return width - getHorizontalInsets();
	}

	protected int getInsetStart() {
		return marginTop;
	}

	protected int getInsetEnd() {
		return marginBottom;
	}

	// ---- painting ----

	/** Draws the content at x/y; leftBorder and rightBorder bound the content area. */
	public void paintText(int x, int y, int leftBorder, int rightBorder, Graphics g) {
	}

	/** Paints the item with its top-left corner at x/y, between leftBorder and rightBorder. */
	public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		if (hidden) {
			return;
		}
		absX = x;
		absY = y;
		int boxX = x + marginLeft;
		int boxY = y + marginTop;
		int boxW = width - marginLeft - marginRight;
		int boxH = height - marginTop - marginBottom;
		if (style != null) {
			if (style.template != null) {
				style.template.paint(boxX, boxY, boxW, boxH, g);
			}
			if (style.owner != null) {
				style.owner.draw(boxX, boxY, boxW, boxH, g);
			}
		}
		int cx = boxX + borderWidth + leftInset;
		int cy = boxY + borderWidth + topInset;
		if (labelItem != null && label != null && label.length() > 0) {
			labelItem.paint(cx, cy, cx, boxX + boxW - borderWidth - rightInset, g);
			cy += labelItem.height;
		}
		paintText(cx, cy, cx, boxX + boxW - borderWidth - rightInset, g);
	}

	/** Repaints the item's own area during a tick, positioned at x/y. */
	public void paint(ClippingRegion clip, int x, int y, int w, int h) {
		render(clip, x, y, w, h);
	}

	/** Adds the w x h area at x/y (relative to this item) to the repaint region. */
	public void render(ClippingRegion clip, int x, int y, int w, int h) {
		clip.addRect(absX + x, absY + y, w, h);
	}

	/** Adds the content area at offset x/y to the repaint region. */
	public void renderTo(ClippingRegion clip, int x, int y, int w, int h) {
		clip.addRect(absX + getLeftInset() + x, absY + getTopInset() + y, w, h);
	}

	public void requestRepaint() {
		Screen s = getScreen();
		if (s != null && s.isShown()) {
			s.requestRepaint();
		}
	}

	public void repaint() {
		requestRepaint();
	}

	public void refresh() {
		requestLayout();
		requestRepaint();
	}

	// ---- animation ----

	/** Called on every animation tick while the item is shown. */
	public void update(long time, ClippingRegion clip) {
		if (tickAnimation()) {
			render(clip, 0, 0, width, height);
		}
	}

	/** DisplayManager tick for items registered as listeners. */
	public void onEvent(long time, ClippingRegion clip) {
		update(time, clip);
	}

	/** Returns true when the item changed and needs painting. */
	public boolean tickAnimation() {
		return false;
	}

	public void animate() {
		requestRepaint();
	}

	public void onTick() {
	}

	// ---- style ----

	public void setStyle(PropertySet style) {
		applyStyle(style);
		if (!focused) {
			normalStyle = style;
		}
	}

	protected void applyStyle(PropertySet style) {
		if (style == null) {
			return;
		}
		this.style = style;
		if (normalStyle == null) {
			normalStyle = style;
		}
		if (defaultAttributes == null) {
			defaultAttributes = style;
		}
		Object focus = style.getObject(1);
		if (focus instanceof PropertySet) {
			focusedStyle = (PropertySet) focus;
		}
		applyAttributes(style);
		applyStyleFull(style, true);
		laidOut = false;
	}

	/** Reads the box model and the layout bits of a style. */
	public void applyAttributes(PropertySet style) {
		if (style == null) {
			return;
		}
		// PropertySet's getPadding* read the outer spacing (keys -2..-5, default 0) and its
		// getMargin* the inner one (keys -7..-10, default key -6, else 1).
		marginLeft = style.getPaddingLeft(100);
		marginRight = style.getPaddingRight(100);
		marginTop = style.getPaddingTop(100);
		marginBottom = style.getPaddingBottom(100);
		leftInset = style.getMarginLeft(100);
		rightInset = style.getMarginRight(100);
		topInset = style.getMarginTop(100);
		bottomInset = style.getMarginBottom(100);
		// Keys -11/-12: the gap between neighbours horizontally and vertically.
		gap = style.getBorderWidth(100);
		iconGap = gap;
		labelGap = gap;
		itemSpacing = style.getBorderHeight(100);
		borderWidth = style.owner != null ? style.owner.width : 0;
		layoutFlags = style.kind;
		verticalFlags = layoutFlags;
	}

	/** Subclass hook: full restyle (reset set) or an update of the changed values only. */
	public void applyStyleFull(PropertySet style, boolean reset) {
	}

	public void applyStyleFlagged(PropertySet style, boolean reset) {
		applyStyleFull(style, reset);
	}

	public PropertySet getNormalStyle() {
		return normalStyle;
	}

	public PropertySet getAlternateStyle() {
		return focusedStyle;
	}

	protected void attachTo(PropertySet style) {
		setStyle(style);
	}

	public void setFontIndex(int index) {
		// Only 0 (the style's font) is used.
		requestLayout();
	}

	public void setAlignment(int alignment) {
		layoutFlags = (layoutFlags & ~0x33) | alignment;
		requestLayout();
	}

	public String getDefaultStyleName() {
		return getTypeName();
	}

	protected String getTypeName() {
		return "item";
	}

	// ---- focus and visibility ----

	/** Gives the item focus with the focused style; returns the style it had before. */
	protected PropertySet prepareFor(PropertySet focusStyle, int direction) {
		PropertySet old = style;
		focused = true;
		if (focusStyle == null) {
			focusStyle = focusedStyle;
		}
		if (focusStyle != null) {
			applyStyle(focusStyle);
			requestLayout();
		}
		onFocusGained();
		requestRepaint();
		return old;
	}

	/** Takes focus away and restores the normal style. */
	protected void defocus(PropertySet original) {
		focused = false;
		if (original == null || original == focusedStyle) {
			original = normalStyle;
		}
		if (original != null) {
			applyStyle(original);
			requestLayout();
		}
		requestRepaint();
	}

	protected void onFocusGained() {
	}

	public boolean isShown() {
		return shown;
	}

	public boolean isVisible() {
		return shown && !hidden;
	}

	public void setVisibleState(int state) {
		visibility = state;
		boolean hide = state != 0;
		if (hide != hidden) {
			hidden = hide;
			requestLayout();
		}
	}

	public boolean isEnabled() {
		return !hidden;
	}

	/** The item became visible. */
	protected void showNotify() {
		shown = true;
		onAttach();
	}

	protected void hideNotify() {
		onDetach();
		shown = false;
	}

	protected void onAttach() {
	}

	protected void onDetach() {
	}

	/** Removes the item from its parent container. */
	public void detach() {
		if (parent instanceof BaseScreen) {
			((BaseScreen) parent).remove(this);
		}
	}

	/** Frees what the item holds while it is not shown. */
	public void release() {
		if (shown) {
			hideNotify();
		}
	}

	public Item2 getParent() {
		return parent;
	}

	public Screen getScreen() {
		if (screen != null) {
			return screen;
		}
		if (parent != null) {
			return parent.getScreen();
		}
		return owner;
	}

	// ---- keys ----

	/** Key press with its game action; returns true when consumed. */
	protected boolean handleKey(int keyCode, int gameAction) {
		if (selectCommand() != null && (gameAction == Canvas.FIRE || keyCode == -5)) {
			invokeAction();
			return true;
		}
		return false;
	}

	protected boolean handleKeyPress(int keyCode, int gameAction) {
		return handleKey(keyCode, gameAction);
	}

	protected boolean handleKeyRelease(int keyCode, int gameAction) {
		return false;
	}

	protected boolean handleKeyRepeat(int keyCode, int gameAction) {
		return false;
	}

	/** Whether keys this item does not use go on to its container. */
	protected boolean canPropagate() {
		return true;
	}

	// ---- commands ----

	public void setCommand(ButtonCommand cmd) {
		if (defaultCommand != null && defaultCommand != cmd) {
			removeCommand(defaultCommand);
		}
		defaultCommand = cmd;
		if (cmd != null) {
			addCommand(cmd);
		}
	}

	/** An item with a command can take focus, and so can the containers holding it. */
	public void addCommand(ButtonCommand cmd) {
		if (commandHandler == null) {
			commandHandler = new IdentityList();
		}
		for (Item2 item = this; item != null && item.focusable == 0; item = item.parent) {
			item.focusable = item == this ? 1 : 3;
			item.interactive = true;
		}
		if (!commandHandler.contains(cmd)) {
			commandHandler.add(cmd);
		}
	}

	public void addItemCommand(ButtonCommand cmd) {
		addCommand(cmd);
	}

	public void removeCommand(ButtonCommand cmd) {
		if (commandHandler != null) {
			commandHandler.remove(cmd);
		}
		if (defaultCommand == cmd) {
			defaultCommand = null;
		}
	}

	public void setListener(ElementVisitor listener) {
		this.listener = listener;
	}

	public void setVisitor(ElementVisitor listener) {
		this.listener = listener;
	}

	public void setItemCommandListener(ElementVisitor listener) {
		this.listener = listener;
	}

	public void setChangeListener(ItemListener listener) {
		changeListener = listener;
	}

	/**
	 * The command select runs: the default command, else the item's only command (the chat input's
	 * Send, the emoticon icons); none for an item with several commands and no default.
	 */
	private ButtonCommand selectCommand() {
		if (defaultCommand == null && commandHandler != null && commandHandler.size() == 1) {
			return (ButtonCommand) commandHandler.get(0);
		}
		return defaultCommand;
	}

	/** Runs the select command through the listener, else through the screen. */
	public void invokeAction() {
		ButtonCommand command = selectCommand();
		if (command == null) {
			return;
		}
		if (listener != null) {
			listener.visit(command, this);
		} else {
			// Without a listener of its own, the item's screen gets the item command (the Me tab's
			// status field); AbstractScreen.visit passes on what it does not handle to handleEvent.
			Screen s = getScreen();
			if (s instanceof ElementVisitor) {
				((ElementVisitor) s).visit(command, this);
			} else if (s != null) {
				s.handleCommand(command);
			}
		}
	}

	public void activate() {
		invokeAction();
	}

	/** The item's value changed: tells its change listener, else the nearest container's. */
	protected void notifyChanged() {
		if (changeListener != null) {
			changeListener.visit(this);
			return;
		}
		Item2 p = parent;
		while (p != null) {
			if (p instanceof BaseScreen && ((BaseScreen) p).itemListener != null) {
				((BaseScreen) p).itemListener.visit(this);
				return;
			}
			p = p.parent;
		}
	}

	// ---- properties ----

	public Object getProperty(Object key) {
		return properties == null ? null : properties.get(key);
	}

	public void setProperty(Object key, Object value) {
		if (value == null) {
			removeProperty(key);
			return;
		}
		if (properties == null) {
			properties = new Hashtable();
		}
		properties.put(key, value);
	}

	public void removeProperty(Object key) {
		if (properties != null) {
			properties.remove(key);
		}
	}

	public Object getAttribute(String key) {
		return getProperty(key);
	}

	public void setAttribute(String key, Object value) {
		setProperty(key, value);
	}

	/** Whether cmd is one of the item's commands. */
	public boolean isSelectable(ButtonCommand cmd) {
		return commandHandler != null && commandHandler.contains(cmd);
	}

	public void setLabel(String label) {
		this.label = label;
		labelItem = null;
		requestLayout();
	}
}
