/*
 * Shows child screens side by side as a scrolling carousel. layout places the children and sets
 * the row height, updateLayout works out the scroll limits and centering from the child widths,
 * and left or right keys change selectedIndex and set scrollOffset. Each tick, updateAnimation
 * moves scrollTarget toward scrollOffset and the selection cursor toward the selected item,
 * halving the gap every time. paintItems draws the cursor behind the children at these moving
 * positions, between optional edge icons. writeState and readState save and restore the layout
 * state in the same field order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CarouselRow extends ContainerView {
	protected Image leftIcon;
	protected Image rightIcon;
	protected LengthValue margin;
	protected int totalWidth = 0;
	/**
	 * This is the offset used for painting, and updateAnimation moves it step by step toward
	 * scrollOffset. So scrollOffset is the goal and this is the current value on its way there.
	 */
	protected int scrollTarget;
	/**
	 * Set by updateLayout: the width taken by as many average-width items, each with its spacing,
	 * as fit in the paint space, minus one spacing.
	 */
	protected int maxOffset = 0;
	protected int scrollOffset;
	/**
	 * Half of the paint space left over after maxOffset. It is added to every painted x so that
	 * the span of whole items sits in the middle.
	 */
	protected int centerOffset = 0;
	/**
	 * A label that is rebuilt on every layout and painted behind the items as the highlight. Its x
	 * moves toward the selected item's x.
	 */
	protected Item2 selectionCursor;
	protected PropertySet attributes;
	private boolean navigated = false;
	// cache of number of children in our list at the time we last performd a
	// layout
	private int itemCountCache = 0;
	/**
	 * The icon width plus the resolved margin, or 0 when there is no icon. It is subtracted from
	 * availWidth to get the paint space.
	 */
	private int leftIconSpace;
	private int rightIconSpace;
	/**
	 * Makes layout call updateLayout and adjustSelection(0) on the first pass only.
	 */
	private boolean initialized = false;

	/**
	 * wrapAround lets the left and right keys go past either end and continue from the other end.
	 */
	public CarouselRow() {
		focusable = true;
		hoverable = false;
		wrapAround = true;
		clickable = false;
		repeatable = false;
	}

	/**
	 * Each child is placed at i * (own width + spacing), so positions line up only when children
	 * share a width. With width 40 and spacing 4 the x values are 0, 44 and 88. maxItemSize is the
	 * largest measured size of any child, and the row's height.
	 */
	protected void layout(Item2 target, int paintWidth, int width, int height) {
		super.layout(target, paintWidth, width, height);
		availWidth = width;
		maxItemSize = 0;
		contentHeight = 0;
		maxItemSize = 0;
		Item2[] children = ((BaseScreen) target).getChildren();
		for (int i = 0; i < children.length; i++) {
			Item2 item = children[i];
			item.x = i * (item.measure(paintWidth, width) + spacing);
			item.y = 0;
			maxItemSize = Math.max(maxItemSize, item.measure(paintWidth, width,
					height));
		}
		contentHeight = maxItemSize;
		// A new cursor is built on each layout from the current attributes, with the row's height
		// as its width.
		selectionCursor = new TextLabel(null, "", attributes);
		selectionCursor.setFontIndex(0);
		selectionCursor.setWidth(maxItemSize);

		// adjustSelection does nothing while navigated is false, which holds until the first left
		// or right key unless state was restored.
		if (!initialized) {
			updateLayout(((BaseScreen) target).getChildren());
			adjustSelection(0);
			initialized = true;
		}
	}

	/**
	 * Does nothing unless listContainer exists and its child count differs from itemCountCache. A
	 * call with the same count keeps the earlier values.
	 */
	private synchronized void updateLayout(Item2[] list) {
		if (null != listContainer
				&& itemCountCache != listContainer.getChildCount()) {
			itemCountCache = listContainer.getChildCount();
			leftIconSpace = leftIcon != null ? leftIcon.getWidth()
					+ margin.resolve(availWidth) : 0;
			rightIconSpace = rightIcon != null ? rightIcon.getWidth()
					+ margin.resolve(availWidth) : 0;
			int paintSpace = availWidth - leftIconSpace - rightIconSpace;
			int total = 0;
			// Starts at -spacing so that n items add n spacings but the total keeps only the n-1
			// gaps between them. Widths 40, 40 and 40 with spacing 4 give 128.
			totalWidth = -spacing;
			Item2 last = null;
			for (int i = 0; i < list.length; i++) {
				if ((last = list[i]) != null) {
					totalWidth += last.measure(paintSpace, paintSpace) + spacing;
					total += last.measure(paintSpace, paintSpace);
				}
			}

			// compute maximum horizontal offset
			int average = (total << 10) / list.length >> 10;
			maxOffset = -spacing;
			// Adds one average item plus spacing for as long as another one fits. With paintSpace
			// 100, average 40 and spacing 4 the values go -4, 40, 84 and stop because 84 > 56;
			// centerOffset is then (100 - 84) >> 1 = 8.
			while (maxOffset <= paintSpace - (average + spacing)) {
				maxOffset += average + spacing;
			}
			centerOffset = (paintSpace - maxOffset) >> 1;
			// When all the children fit, scrolling is set back to rest at the start at once.
			if (totalWidth < paintSpace) {
				scrollOffset = 0;
				scrollTarget = scrollOffset;
			}
		}
	}

	/**
	 * Returns null to leave the key unhandled when there is at most one child, and for up or down.
	 * Left and right move selectedIndex and return selectedItem.
	 */
	protected Item2 handleNavigationKey(int code, int type) {
		synchronized (this) {
			if (listContainer.getChildCount() <= 1) {
				return null;
			}
			if (!navigated) {
				navigated = true;
			}
			// Direction events that come from the number keys 4, 6, 2 and 8 skip these branches
			// and go to the super class handler.
			if (type == Canvas.LEFT && code != Canvas.KEY_NUM4) {
				if (selectedIndex - 1 >= 0) {
					selectedIndex--;
				} else if (wrapAround) {
					selectedIndex = listContainer.getChildCount() - 1;
				}
			} else if (type == Canvas.RIGHT
					&& code != Canvas.KEY_NUM6) {
				if (selectedIndex + 1 < listContainer.getChildCount()) {
					selectedIndex++;
				} else if (wrapAround) {
					selectedIndex = 0;
				}
			} else if ((type == Canvas.UP && code != Canvas.KEY_NUM2)
					|| (type == Canvas.DOWN && code != Canvas.KEY_NUM8)) {
				return null;
			} else {
				return super.handleNavigationKey(code, type);
			}

			// The container index must be set before adjustSelection, which reads
			// listContainer.focusIndex.
			listContainer.setCurrentIndex(selectedIndex);
			adjustSelection(type);
			selectionCursor.x = selectedItem.x;
			// Making scrollTarget equal to scrollOffset applies the new offset at once, so the
			// scroll is not animated after a key.
			scrollTarget = scrollOffset;

			return selectedItem;
		}
	}

	/**
	 * Acts only after a key has been used to navigate. When the content is wider than the paint
	 * space, the first item sets scrollOffset to 0 and the last sets it to maxOffset - totalWidth.
	 * A middle item shifts the row by one item width plus spacing when it lies left of the left
	 * icon space or right of availWidth minus the right icon space.
	 */
	private synchronized void adjustSelection(int type) {
		if (navigated) {
			int paintSpace = availWidth - leftIconSpace - rightIconSpace;
			if (totalWidth > paintSpace) {
				if (selectedIndex == 0) {
					scrollOffset = 0;
				} else if (selectedIndex == listContainer
						.getChildCount() - 1) {
					// With maxOffset 84 and totalWidth 128 this gives -44.
					scrollOffset = maxOffset - totalWidth;
				} else if (null != selectedItem) {
					int relX = (scrollOffset + selectedItem.x);
					if (relX + selectedItem.width < leftIconSpace) {
						scrollOffset += selectedItem.width + spacing;
					} else if (relX > availWidth - rightIconSpace) {
						scrollOffset -= selectedItem.width + spacing;
					}
				}
			} else if (scrollOffset != centerOffset) {
				scrollOffset = 0;
				scrollTarget = scrollOffset;
			}
			// At either end, the cursor is moved just outside the row so that a wraparound slides
			// it in from the far side. After wrapping left to the last item it starts past the
			// right end, and after wrapping right to the first item it starts before the left end.
			// slack is the cursor's measured width.
			if (listContainer.getChildCount() > 1
					&& (selectedIndex == 0 || selectedIndex == listContainer
							.getChildCount() - 1)) {
				int slack = selectionCursor.measure(totalWidth, totalWidth);
				if (selectionCursor.x < slack >> 2
						&& listContainer.focusIndex == listContainer
								.getChildCount() - 1
						&& type == Canvas.LEFT) {
					selectionCursor.x = scrollOffset + totalWidth
							+ spacing + rightIconSpace;
				} else if (selectionCursor.x + slack > totalWidth
						- (slack >> 2)
						&& listContainer.focusIndex == 0
						&& type == Canvas.RIGHT) {
					selectionCursor.x = scrollOffset - slack
							- spacing - leftIconSpace;
				}
			}
		}
	}

	protected void paintItems(BaseScreen parent, Item2[] children, int paintX,
			int paintY, int paintLeft, int paintRight, int clipX, int clipY,
			int clipWidth, int clipHeight, Graphics g) {
		// top is the x origin and item the y origin, taken from paintX and paintY.
		int top = paintX, left = paintLeft, right = paintRight, item = paintY, clipH = paintY;
		if (null == children || children.length == 0) {
			return;
		}

		// Runs on every paint, so a changed child count is picked up here.
		updateLayout(children);
		if (null != selectedItem && !selectedItem.hidden) {
			onSelectionChanged(selectedIndex, selectedItem);
		}
		int width = right - left;

		g.clipRect(top, clipH, width, clipHeight);
		// paint selection cursor behind the items
		if ((null != selectionCursor)) {
			// Before any navigation the cursor jumps straight to the selected item instead of
			// sliding there.
			if (null != selectedItem && !navigated
					&& selectionCursor.x != selectedItem.x) {
				selectionCursor.x = selectedItem.x;
			}
			if (selectionCursor.measureHeight(width, width) < maxItemSize) {
				selectionCursor.setWidth(maxItemSize);
			}
			paintItem(selectionCursor, 0, top + leftIconSpace
					+ centerOffset + scrollTarget + selectionCursor.x,
					item + selectionCursor.y, left, right, clipX, clipY,
					clipWidth, clipHeight, g);
		}
		if (leftIcon != null) {
			g
					.drawImage(leftIcon, top + margin.resolve(width),
							item + (maxItemSize >> 1), Graphics.LEFT
									| Graphics.VCENTER);
			// left and right are narrowed by the icon spaces only after the cursor has been
			// painted, so the cursor's bounds still include the icon areas.
			left += leftIconSpace;
		}
		if (rightIcon != null) {
			g.drawImage(rightIcon, top + width - margin.resolve(width), item
					+ (maxItemSize >> 1), Graphics.RIGHT | Graphics.VCENTER);
			right -= rightIconSpace;
		}
		// The children are clipped to the space between the icons, with one more pixel trimmed on
		// each side.
		g.clipRect(left + 1, clipY, right - left - 2, clipHeight);
		for (int i = 0; i < children.length; i++) {
			Item2 child = children[i];
			paintItem(child, i, top + leftIconSpace + centerOffset + scrollTarget
					+ child.x, item + child.y, left, right, clipX, clipY,
					clipWidth, clipHeight, g);
		}
		// Puts back the caller's clip, which both clipRect calls above had narrowed.
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * Icons are loaded from the strings under keys 32712 and 32715. An IOException leaves the
	 * earlier icon in place. The margin is kept unless 32722 holds a value. The cursor attributes
	 * come from the set under 32736, or from args itself when that key is absent.
	 */
	protected void applyAttributes(PropertySet args) {
		super.applyAttributes(args);
		String srcSmall = args.getString(32712);
		if (srcSmall != null) {
			try {
				leftIcon = UiTheme.loadImage(srcSmall, this, true);
			} catch (IOException ex) {
			}
		}
		srcSmall = args.getString(32715);
		if (srcSmall != null) {
			try {
				rightIcon = UiTheme.loadImage(srcSmall, this, true);
			} catch (IOException ex) {
			}
		}
		LengthValue val = (LengthValue) args
				.getObject(32722);
		if (val != null) {
			margin = val;
		}
		if (args.getObject(32736) != null) {
			PropertySet propertySet = (PropertySet) args
					.getObject(32736);
			attributes = propertySet;
		} else {
			attributes = args;
		}
	}

	protected boolean acceptsItem(Item2 item, PropertySet args) {
		return item instanceof BaseScreen;
	}

	/**
	 * When focusTarget is set, it is removed from the DisplayManager listeners and nothing
	 * animates on this tick. Otherwise the cursor x and scrollTarget each move half of the
	 * remaining gap, and at least 1: a gap of 9 moves by 4, 2, 1, 1 and 1.
	 */
	public void updateAnimation(long deltaTime, ClippingRegion region) {
		if (null != focusTarget) {
			DisplayManager.removeListener(focusTarget);
			return;
		}
		super.updateAnimation(deltaTime, region);
		boolean dirty = false;
		if (null != selectedItem && null != selectionCursor) {
			selectionCursor.onTick();
			if (selectionCursor.x > selectedItem.x) {
				int delta = (selectionCursor.x - selectedItem.x) >> 1;
				if (delta == 0) {
					delta = 1;
				}
				selectionCursor.x -= delta;
				dirty = true;
			} else if (selectionCursor.x < selectedItem.x) {
				int delta = (selectedItem.x - selectionCursor.x) >> 1;
				if (delta == 0) {
					delta = 1;
				}
				selectionCursor.x += delta;
				dirty = true;
			}
		}
		if (scrollTarget > scrollOffset) {
			int delta = (scrollTarget - scrollOffset) >> 1;
			if (delta == 0) {
				delta = 1;
			}
			scrollTarget -= delta;
			dirty = true;
		} else if (scrollTarget < scrollOffset) {
			int delta = (scrollOffset - scrollTarget) >> 1;
			if (delta == 0) {
				delta = 1;
			}
			scrollTarget += delta;
			dirty = true;
		}
		if (dirty && null != focusTarget) {
			region.addRect(focusTarget.getX(), focusTarget.getY(),
					focusTarget.width, focusTarget.height);
		}
	}

	public void onActivate() {
		super.onActivate();
	}

	public boolean handleInput(int keyCode, int type) {
		boolean result = super.handleInput(keyCode, type);
		return result;
	}

	public void onDeactivate() {
		super.onDeactivate();
	}

	public void attachAttributes(PropertySet propertySet, int mask) {
		super.attachAttributes(propertySet, mask);
	}

	protected void resetState(PropertySet attrs) {
		// Clearing navigated brings back the cursor's jump to the item and turns off
		// adjustSelection until the next key.
		navigated = false;
		super.resetState(attrs);
	}

	/**
	 * Must read the fields in exactly the order writeState writes them, after the super class
	 * state.
	 */
	public void readState(DataInputStream in) throws IOException {
		super.readState(in);
		totalWidth = in.readInt();
		scrollTarget = in.readInt();
		margin = (LengthValue) Serializer.readObject(in);
		initialized = in.readBoolean();
		scrollOffset = in.readInt();
		centerOffset = in.readInt();
		navigated = in.readBoolean();
		itemCountCache = in.readInt();
		leftIcon = (Image) Serializer.readObject(in);
		leftIconSpace = in.readInt();
		rightIcon = (Image) Serializer.readObject(in);
		rightIconSpace = in.readInt();
		attributes = (PropertySet) Serializer.readObject(in);
		maxOffset = in.readInt();
	}

	public void writeState(DataOutputStream out) throws IOException {
		super.writeState(out);
		out.writeInt(totalWidth);
		out.writeInt(scrollTarget);
		Serializer.writeObject(margin, out);
		out.writeBoolean(initialized);
		out.writeInt(scrollOffset);
		out.writeInt(centerOffset);
		out.writeBoolean(navigated);
		out.writeInt(itemCountCache);
		Serializer.writeObject(leftIcon, out);
		out.writeInt(leftIconSpace);
		Serializer.writeObject(rightIcon, out);
		out.writeInt(rightIconSpace);
		Serializer.writeObject(attributes, out);
		out.writeInt(maxOffset);
	}
}
