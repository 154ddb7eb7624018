/*
 * Form that docks up to four BaseScreen slots (start, end, top, bottom) around its own content and
 * routes focus and keys among them. Slots are created on first use by setSlotWithStyle and
 * released by removeSlot or clearItems. layoutSlots measures the slots, shrinks
 * contentX/Y/Width/Height and saves the rectangle that paintSlots later uses to place each slot,
 * so a layout must come before painting. Keys and commands reach the focused slot first; unhandled
 * directional codes move focus through ordered candidate lists. Tick, size, refresh and invalidate
 * calls are forwarded to each existing slot after the base form.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class DockPanel extends Form {

	/**
	 * Dock slots; each stays null until setSlotWithStyle first fills it, and clearItems or
	 * removeSlot set it back to null.
	 */
	protected BaseScreen startSlot;
	protected BaseScreen endSlot;
	protected BaseScreen topSlot;
	protected BaseScreen bottomSlot;

	/**
	 * Rectangle last passed to layoutSlots; paintSlots positions the dock slots from it, so it
	 * only holds real values after a layout.
	 */
	private int availHeight;
	private int availWidth;

	/**
	 * Copied from bit 8192 of the end slot's style kind on each layout; when set, paintSlots draws
	 * the style's template and owner over the available height.
	 */
	private boolean endSlotTall;

	/**
	 * Same as endSlotTall, for the start slot.
	 */
	private boolean startSlotTall;

	/**
	 * When set, moving between slots also focuses the first or last focusable child of the target,
	 * and candidate lists may fall back to emptySlot or the current slot.
	 */
	protected boolean autoFocus;
	/**
	 * The BaseScreen that gets keys and commands first; it starts as emptySlot and is reassigned
	 * only in setFocusItem.
	 */
	protected BaseScreen focused = emptySlot;

	/**
	 * Length from theme property 0x0177; when present it maps the bottom slot's height in layout
	 * and limits its painting to that height.
	 */
	private LengthValue clipper;

	private int offsetY;
	private int offsetX;

	/**
	 * Set when a dock slot is focused with force; while set, handleKeyPress skips slot navigation
	 * and getFocused reports emptySlot's item.
	 */
	private boolean focusLocked;

	public DockPanel(String key, PropertySet style) {
		super(key, style);
	}

	// Slot ids: 4 start, 8 end, 16 top, 32 bottom.
	private BaseScreen slotFor(int slotId) {
		switch (slotId) {
			case 4:
				return startSlot;
			case 8:
				return endSlot;
			case 16:
				return topSlot;
			case 32:
				return bottomSlot;
			default:
				return emptySlot;
		}
	}

	/**
	 * Re-adds item and its ancestors to their parents, outermost first. A hidden item is skipped,
	 * and unless excuteFlag is set, the call is abandoned if the item or any ancestor below the
	 * root is not enabled.
	 */
	public void addChain(Item2 item, boolean excuteFlag) {

		if (item.hidden) {
			return;
		}

		IdentityList chainNodes = new IdentityList();
		Item2 blockHost = item;

		// Collects the item and its ancestors up to but not including the root, innermost first: C
		// inside B inside root A gives [C, B] and leaves blockHost at A.
		while (blockHost.parent != null) {

			if (!excuteFlag && !blockHost.isEnabled()) {
				return;
			}

			chainNodes.add(blockHost);
			blockHost = blockHost.parent;
		}

		BaseScreen focusHost = null;
		int indexMark = 0;

		// A root BaseScreen that is not focused is focused during the insertion (forced if focus
		// is locked), and its focus index is saved beforehand.
		if ((blockHost != focused) && (blockHost instanceof BaseScreen)) {
			BaseScreen candidate = (BaseScreen) blockHost;
			focusHost = candidate;
			indexMark = candidate.getFocusIndex();
			setFocusItem(candidate, focusLocked, 0);
		}

		int layerIndex = chainNodes.size();

		// Walks backwards so each parent is added before its child: for [C, B] it adds B into A,
		// then C into B. A hidden ancestor is not added but still becomes the parent for the next
		// step.
		while (--layerIndex >= 0) {

			Item2 child = (Item2) chainNodes.get(layerIndex);
			if (!child.hidden && blockHost instanceof BaseScreen) {
				BaseScreen parent = (BaseScreen) blockHost;
				parent.addChildAt(parent.findChildSlot(child), child, 0, excuteFlag);
			}

			blockHost = child;
		}

		// Puts back the focus index the root had before setFocusItem changed it.
		if (focusHost != null) {
			focusHost.setFocusIndex(indexMark, false);
		}
	}

	/**
	 * Clears the base form's items, then disposes and releases every dock slot before a single
	 * invalidate.
	 */
	public void clearItems() {
		super.clearItems();

		if (startSlot != null) {
			startSlot.dispose();
			startSlot = null;
		}

		if (endSlot != null) {
			endSlot.dispose();
			endSlot = null;
		}

		if (topSlot != null) {
			topSlot.dispose();
			topSlot = null;
		}

		if (bottomSlot != null) {
			bottomSlot.dispose();
			bottomSlot = null;
		}

		invalidate();
	}

	public void clearSlot(int position) {
		BaseScreen screen = slotFor(position);
		if (screen != null) {
			screen.dispose();
			removeSlot(position);
		}
	}

	public void setSlot(int position, Item2 item) {
		setSlotWithStyle(position, item, null);
	}

	/**
	 * Empties the field for id 4, 8, 16 or 32 and detaches the slot it held; returns false for any
	 * other id or for an empty slot.
	 */
	public boolean removeSlot(int slot) {

		BaseScreen screen;
		switch (slot) {
			case 4:
				screen = startSlot;
				startSlot = null;
				break;
			case 8:
				screen = endSlot;
				endSlot = null;
				break;
			case 16:
				screen = topSlot;
				topSlot = null;
				break;
			case 32:
				screen = bottomSlot;
				bottomSlot = null;
				break;
			default:
				return false;
		}

		if (screen == null) {
			return false;
		}

		// Focus moves to emptySlot first so focused does not keep pointing at the slot being
		// detached.
		if (screen == focused) {
			focusItem(emptySlot);
		}

		screen.detach();
		invalidate();
		return true;
	}

	/**
	 * Puts item into the dock slot for the id, creating the slot screen on first use with the
	 * frame style for its edge; both side slots use UiTheme.frame. A given style is applied to the
	 * item before it is placed.
	 */
	public void setSlotWithStyle(int slot, Item2 item, PropertySet style) {
		BaseScreen targetSlot;

		if (style != null) {
			item.applyStyle(style);
		}

		switch (slot) {
			case 4:
				if (startSlot == null) {
					startSlot = new BaseScreen(false, UiTheme.frame);
				}
				targetSlot = startSlot;
				break;
			case 8:
				if (endSlot == null) {
					endSlot = new BaseScreen(false, UiTheme.frame);
				}
				targetSlot = endSlot;
				break;
			case 16:
				if (topSlot == null) {
					topSlot = new BaseScreen(false, UiTheme.topframe);
				}
				targetSlot = topSlot;
				break;
			case 32:
				if (bottomSlot == null) {
					bottomSlot = new BaseScreen(false, UiTheme.bottomframe);
				}
				targetSlot = bottomSlot;
				break;
			// Any other id adds the item to the form body through insertItem instead.
			default:
				super.insertItem(item, style);
				return;
		}

		targetSlot.owner = this;
		targetSlot.addItem(item);

		// Layout is only invalidated while the panel is on screen.
		if (isShown()) {
			invalidate();
		}
	}

	/**
	 * Measures each present slot and shrinks the content rectangle: side slots take width, the top
	 * and bottom slots take height. For x 0, width 240, start 40 and end 30, contentX is 40 and
	 * contentWidth 170. For height 320, top 20 and bottom 30, contentY is y+20 and contentHeight
	 * 270. Side slots are measured with half the width in both width arguments.
	 */
	protected void layoutSlots(int x, int y, int width, int height, BaseScreen contentHost) {

		offsetX = x;
		offsetY = y;
		availWidth = width;
		availHeight = height;

		int leftLimit = x;
		int rightLimit = width;
		int topLimit = y;
		int bottomLimit = height;

		if (startSlot != null) {
			// Bit 8192 of the style kind is cached for paintSlots; when it is set, the style is
			// reapplied with true before measuring.
			startSlotTall = (startSlot.style.kind & 8192) == 8192;
			if (startSlotTall) {
				startSlot.applyStyle(startSlot.style, true);
			}

			int desired = startSlot.measureWidth(width / 2, width / 2, height);
			leftLimit += desired;
			rightLimit -= desired;
		}

		if (endSlot != null) {
			endSlotTall = (endSlot.style.kind & 8192) == 8192;
			if (endSlotTall) {
				endSlot.applyStyle(endSlot.style, true);
			}

			int desired = endSlot.measureWidth(availWidth / 2, availWidth / 2, availHeight);
			rightLimit -= desired;
		}

		if (topSlot != null) {
			int desired = topSlot.measure(availWidth, availWidth, availHeight);
			topLimit += desired;
			bottomLimit -= desired;
		}

		if (bottomSlot != null) {
			int desired = bottomSlot.measure(availWidth, availWidth, availHeight);
			// The themed clipper turns the bottom slot's measured height into the height actually
			// reserved.
			if (clipper != null) {
				desired = clipper.resolve(desired);
			}

			bottomLimit -= desired;
		}

		contentX = leftLimit;
		contentY = topLimit;
		contentWidth = rightLimit;
		contentHeight = bottomLimit;

		// When the content is scrolled (scroll y below zero) and its host ends above bottomLimit,
		// the host is scrolled by bottomLimit minus its height: height 200 and bottomLimit 270
		// scroll by 70.
		if (contentHost != null && getScrollY() < 0 && (getScrollY() + contentHost.getHeight() < bottomLimit)) {
			contentHost.scrollBy(-(contentHost.getHeight() - bottomLimit));
		}
	}

	/**
	 * Paints the base form and the dock slots, storing each slot's posX/posY as it goes. With a
	 * dock slot focused the base is painted first; with emptySlot focused it is painted last, or
	 * just before a clipped bottom slot.
	 */
	protected void paintSlots(Graphics g) {

		boolean needsSuper = focused == emptySlot;

		if (!needsSuper) {
			super.paintSlots(g);
		}

		if (startSlot != null) {
			PropertySet style = startSlot.style;

			// A tall start slot's template and owner are drawn from its top padding down to its
			// bottom padding across the available height, with startSlot.x as the third argument.
			if (startSlotTall) {
				if (style.template != null) {
					style.template.paint(style.getPaddingLeft(viewWidth), style.getPaddingTop(viewHeight),
							startSlot.x, availHeight - style.getPaddingTop(viewHeight) - style.getPaddingBottom(viewHeight), g);
				}

				if (style.owner != null) {
					style.owner.draw(style.getPaddingLeft(viewWidth), style.getPaddingTop(viewHeight),
							startSlot.x, availHeight - style.getPaddingTop(viewHeight) - style.getPaddingBottom(viewHeight), g);
				}

			}

			// Bits 0x30 of style kind set the vertical place: both bits centre the slot in the
			// height minus bottom padding, 0x20 alone puts it at that bottom, and otherwise it
			// stays at offsetY. With height 300, padding 10 and slot height 50, these add 120 and
			// 240.
			int paintY = offsetY;
			if ((style.kind & 0x30) == 0x30) {
				paintY += (availHeight - style.getPaddingBottom(viewHeight) - startSlot.height) / 2;
			} else if ((style.kind & 0x20) == 0x20) {
				paintY += availHeight - style.getPaddingBottom(viewHeight) - startSlot.height;
			}

			startSlot.posX = 0;
			startSlot.posY = paintY;

			startSlot.paint(0, paintY, 0, contentWidth, g);

		}

		if (endSlot != null) {
			PropertySet style = endSlot.style;

			if (endSlotTall) {
				// This local shadows the field and holds the start slot's width, passed as the
				// third paint argument.
				int offsetX = 0;

				if (startSlot != null) {
					offsetX = startSlot.getWidth();
				}

				if (style.template != null) {
					style.template.paint(contentX + contentWidth + style.getPaddingLeft(viewWidth),
							style.getPaddingTop(viewHeight),
							offsetX,
							availHeight - style.getPaddingTop(viewHeight) - style.getPaddingBottom(viewHeight) , g);
				}

				if (style.owner != null) {
					style.owner.draw(contentX + contentWidth + style.getPaddingLeft(viewWidth),
							style.getPaddingTop(viewHeight),
							offsetX,
							availHeight - style.getPaddingTop(viewHeight) - style.getPaddingBottom(viewHeight), g);
				}
			}

			int paintY = offsetY;
			if ((style.kind & 0x30) == 48) {
				paintY += (availHeight - style.getPaddingBottom(viewHeight) - endSlot.height) / 2;
			} else if ((style.kind & 0x20) == 32) {
				paintY += availHeight - style.getPaddingBottom(viewHeight) - endSlot.height;
			}

			// The end slot starts where the content rectangle ends.
			endSlot.posX = contentX + contentWidth;
			endSlot.posY = paintY;

			endSlot.paint(contentX + contentWidth, paintY, contentX + contentWidth, viewWidth, g);

		}

		if (topSlot != null) {
			topSlot.posX = offsetX;
			topSlot.posY = offsetY;

			topSlot.paint(offsetX, offsetY, offsetX, offsetX + availWidth, g);
		}

		if (bottomSlot != null) {
			bottomSlot.posX = offsetX;
			bottomSlot.posY = contentY + contentHeight;

			int paintY = contentY + contentHeight;
			int clipX = 0;
			int clipY = 0;
			int clipWidth = 0;
			int clipHeight = 0;

			// The current clip is saved, narrowed to a band of height clipper.resolve(slot height)
			// starting at the slot's top, and restored after painting so that later drawing is not
			// cut off.
			if (clipper != null) {

				// The base must be painted before the clip is narrowed, so a deferred base paint
				// happens here.
				if (needsSuper) {
					super.paintSlots(g);
					needsSuper = false;
				}

				clipX = g.getClipX();
				clipY = g.getClipY();
				clipWidth = g.getClipWidth();
				clipHeight = g.getClipHeight();

				int slotHeight = bottomSlot.height;

				int clampedBottom = clipper.resolve(slotHeight);
				g.clipRect(clipX, paintY, clipWidth, clampedBottom);
			}

			bottomSlot.paint(offsetX, paintY, offsetX, offsetX + availWidth, g);

			if (clipper != null) {
				g.setClip(clipX, clipY, clipWidth, clipHeight);
			}
		}

		if (needsSuper) {
			super.paintSlots(g);
		}

	}

	/**
	 * The focused slot sees the key first. If it declines and isHandled does not claim the key,
	 * locked focus hands the key to the base form; otherwise findFocusTarget picks a slot for the
	 * gameAction and focus moves there.
	 */
	protected boolean handleKeyPress(int keyCode, int gameAction) {
		boolean result = focused.handleKey(keyCode, gameAction);

		if (result || isHandled(keyCode)) {
			return result;
		}

		if (focusLocked) {
			return super.handleKeyPress(keyCode, gameAction);
		}

		BaseScreen targetRoot = findFocusTarget(gameAction);
		if (targetRoot != null) {
			setFocusItem(targetRoot, false, gameAction);
			// Counts as handled even if targetRoot is already focused, since pickFocusTarget can
			// return the current slot and setFocusItem then does nothing.
			boolean focusMoved = true;

			if (autoFocus) {
				moveFocus(gameAction, targetRoot);
			}

			return focusMoved;
		}

		return false;
	}

	// Focuses the last focusable child for 1, the first one for 2, 5 and 6.
	public void moveFocus(int d, BaseScreen slot) {
		int childIndex;
		Item2 newFocus;

		switch (d) {
			case 2:
			case 5:
			case 6:
				// Focus is left unchanged when no child is focusable.
				for (childIndex = 0; childIndex < slot.childCount(); childIndex++) {
					newFocus = (Item2) slot.getChild(childIndex);
					if (newFocus.focusable != 0) {
						slot.focusChild(childIndex);
						break;
					}
				}
				break;
			case 1:
				// Scans from the last child down and returns without change if none is focusable.
				childIndex = slot.childCount();
				do {
					if (--childIndex < 0) {
						return;
					}
					newFocus = (Item2) slot.getChild(childIndex);
				} while (newFocus.focusable == 0);
				slot.focusChild(childIndex);
		}
	}

	/**
	 * Chooses the slot that a directional code should move focus to, or null to keep focus where
	 * it is.
	 */
	BaseScreen findFocusTarget(int gestureCode) {
		BaseScreen root = null;

		if (focused == emptySlot) {
			// With emptySlot focused, code 1 tries top, start, end, bottom in turn, so with no top
			// slot and a focusable start slot, the start slot is chosen.
			root = pickFocusTarget(gestureCode, new BaseScreen[]{bottomSlot, startSlot, endSlot, topSlot},
					new BaseScreen[]{topSlot, startSlot, endSlot, bottomSlot},
					new BaseScreen[]{startSlot, topSlot, bottomSlot, endSlot},
					new BaseScreen[]{endSlot, topSlot, bottomSlot, startSlot});

		} else if (autoFocus) {
			// With autoFocus, each focused dock slot has two-entry lists: from the bottom slot,
			// code 1 picks emptySlot if it is focusable, else the top slot, and if neither
			// qualifies pickFocusTarget keeps the current slot.
			if (focused == bottomSlot) {
				root = pickFocusTarget(gestureCode, new BaseScreen[]{topSlot, emptySlot},
						new BaseScreen[]{emptySlot, topSlot}, new BaseScreen[]{startSlot, emptySlot}, new BaseScreen[]{endSlot, emptySlot});

			} else if (focused == topSlot) {
				root = pickFocusTarget(gestureCode, new BaseScreen[]{emptySlot, bottomSlot},
						new BaseScreen[]{bottomSlot, emptySlot}, new BaseScreen[]{startSlot, emptySlot}, new BaseScreen[]{endSlot, emptySlot});

			} else if (focused == startSlot) {
				root = pickFocusTarget(gestureCode, new BaseScreen[]{bottomSlot, emptySlot},
						new BaseScreen[]{topSlot, emptySlot}, new BaseScreen[]{endSlot, emptySlot}, new BaseScreen[]{emptySlot, endSlot});

			} else if (focused == endSlot) {
				root = pickFocusTarget(gestureCode, new BaseScreen[]{bottomSlot, emptySlot},
						new BaseScreen[]{topSlot, emptySlot}, new BaseScreen[]{emptySlot, startSlot}, new BaseScreen[]{startSlot, emptySlot});
			}

		} else if (((BaseScreen) emptySlot).focusable != 0
				&& ((gestureCode == 1 && focused == bottomSlot) || (gestureCode == 6 && focused == topSlot)
				|| (gestureCode == 2 && focused == endSlot) || (gestureCode == 5 && focused == startSlot))) {
			// Without autoFocus, focus returns to a focusable emptySlot only for code 1 from the
			// bottom slot, 6 from the top, 2 from the end or 5 from the start.
			root = emptySlot;

		}

		return root;
	}

	/**
	 * Maps the code to one list (6 first, 1 second, 2 third, 5 fourth) and returns its first
	 * non-null focusable entry. If none qualifies, the result is the current slot under autoFocus
	 * and null otherwise; other codes give null.
	 */
	BaseScreen pickFocusTarget(int gestureCode, BaseScreen[] primaryCandidates,
							   BaseScreen[] secondaryCandidates, BaseScreen[] tertiaryCandidates, BaseScreen[] fallbackCandidates) {

		BaseScreen[] candidates;
		switch (gestureCode) {
			case 2:
				candidates = tertiaryCandidates;
				break;
			case 5:
				candidates = fallbackCandidates;
				break;
			case 6:
				candidates = primaryCandidates;
				break;
			case 1:
				candidates = secondaryCandidates;
				break;
			default:
				return null;
		}

		BaseScreen selected = null;
		if (autoFocus) {
			selected = focused;
		}

		for (int i = 0; i < candidates.length; ++i) {
			BaseScreen candidate = candidates[i];
			if (candidate != null && candidate.focusable != 0) {
				selected = candidate;
				break;
			}
		}

		return selected;
	}

	/**
	 * Release and repeat events go to the focused slot and reach the base form only when the slot
	 * does not consume them.
	 */
	protected boolean handleKeyRelease(int keyCode, int gameAction) {
		return focused.handleKeyRelease(keyCode, gameAction) || super.handleKeyRelease(keyCode, gameAction);
	}

	protected boolean handleKeyRepeat(int keyCode, int gameAction) {
		return focused.handleKeyRepeat(keyCode, gameAction) || super.handleKeyRepeat(keyCode, gameAction);
	}

	/**
	 * Commands go to a focused dock slot first; emptySlot is skipped here and left to the base
	 * dispatch.
	 */
	protected boolean dispatchEvent(ButtonCommand evt) {

		if (focused != emptySlot && focused != null && focused.handleCommand(evt)) {
			return true;
		}

		return super.dispatchEvent(evt);
	}

	/**
	 * While focus is locked on a dock slot, this reports emptySlot's focused item instead of the
	 * slot's.
	 */
	public Item2 getFocused() {
		if (!focusLocked && focused != null) {
			return focused.focusedItem;
		}

		return emptySlot.focusedItem;
	}

	public void focusSlot(int slotId) {
		focusSlot(slotId, false);
	}

	/**
	 * Ids other than 4, 8, 16 and 32 focus emptySlot, through slotFor's default.
	 */
	public void focusSlot(int slotId, boolean force) {
		focusItem(slotFor(slotId), force);
	}

	private void focusItem(BaseScreen screen) {
		focusItem(screen, false);
	}

	/**
	 * Derives the gesture code for setFocusItem from the dock slot being left, or else from the
	 * slot being entered. Leaving the bottom slot gives 1, entering the top slot from emptySlot
	 * also gives 1, and an unfocusable target gets 0.
	 */
	protected void focusItem(BaseScreen nextSlot, boolean skipRefocus) {

		int focusGestureCode = 0;

		if (nextSlot.focusable != 0) {
			if (focused == bottomSlot) {
				focusGestureCode = 1;
			} else if (focused == topSlot) {
				focusGestureCode = 6;
			} else if (focused == startSlot) {
				focusGestureCode = 5;
			} else if (focused == endSlot) {
				focusGestureCode = 2;
			} else if (nextSlot == bottomSlot) {
				focusGestureCode = 6;
			} else if (nextSlot == topSlot) {
				focusGestureCode = 1;
			} else if (nextSlot == startSlot) {
				focusGestureCode = 2;
			} else {
				focusGestureCode = 5;
			}
		}

		setFocusItem(nextSlot, skipRefocus, focusGestureCode);
	}

	/**
	 * Null or already focused roots are ignored. Otherwise the old slot's style is reset unless
	 * force is set, and the new slot takes the focused style with the gesture code.
	 */
	protected void setFocusItem(BaseScreen root, boolean force, int gestureCode) {

		if (root != null) {
			if (root == focused) {
				return;
			}

			if (!force) {
				focused.resetStyle(focused.style);
			}

			if (root.focusable != 0) {
				root.setStyleLevel(UiTheme.focusedStyleAlt, gestureCode);
			} else {
				// A slot with nothing to focus yet has the focus all the same: rows added to it are marked.
				root.focused = true;
			}

			focused = root;

			// When emptySlot gets focus while taller than contentHeight, it is measured again at
			// the content width less the start offset and laid out again only if it then fits.
			if (root == emptySlot) {

				int emptyContentWidth = contentWidth;
				int emptyContentHeight = contentHeight;
				if (root.height > emptyContentHeight) {
					int itemWidth = emptyContentWidth - getStartOffset();
					int emptyContentHeightFinal = root.measure(itemWidth, itemWidth, emptyContentHeight);
					if (emptyContentHeightFinal <= emptyContentHeight) {
						int itemheightlimit = itemWidth + getStartOffset();
						root.layoutSlot(itemheightlimit, itemheightlimit, emptyContentHeight);
					}
				}
			}

			// Forcing focus onto a dock slot sets focusLocked, which changes how handleKeyPress
			// and getFocused behave.
			if (force) {
				if (root != emptySlot) {
					focusLocked = true;
				}
			}

			// The listener is told after each focus change made here.
			if (listener != null) {
				listener.onScreenChanged(this);
			}
		}
	}

	/**
	 * Ticks the base form, then each present slot in start, end, top, bottom order with the same
	 * clip region.
	 */
	public void handleTick(long timeStamp, ClippingRegion clipper) {
		super.handleTick(timeStamp, clipper);
		if (startSlot != null) {
			startSlot.handleTick(timeStamp, clipper);
		}
		if (endSlot != null) {
			endSlot.handleTick(timeStamp, clipper);
		}
		if (topSlot != null) {
			topSlot.handleTick(timeStamp, clipper);
		}
		if (bottomSlot != null) {
			bottomSlot.handleTick(timeStamp, clipper);
		}
	}

	/**
	 * Returns the present slots in top, bottom, start, end order, trimmed to their count: with
	 * only top and end slots the result is [top, end].
	 */
	protected Item2[] collectSlots() {
		BaseScreen[] slots = new BaseScreen[4];
		int count = 0;
		if (topSlot != null) {
			slots[count] = topSlot;
			++count;
		}
		if (bottomSlot != null) {
			slots[count] = bottomSlot;
			++count;
		}
		if (startSlot != null) {
			slots[count] = startSlot;
			++count;
		}
		if (endSlot != null) {
			slots[count] = endSlot;
			++count;
		}
		if (count < 4) {
			BaseScreen updatedSlots[] = new BaseScreen[count];
			System.arraycopy(slots, 0, updatedSlots, 0, count);
			slots = updatedSlots;
		}
		return slots;
	}

	public void applyStyle(PropertySet box) {

		super.applyStyle(box);

	}

	/**
	 * Property 0x0177, when present, replaces clipper and triggers a new layout over the whole
	 * view; when it is absent the previous clipper stays.
	 */
	public void applyTheme(PropertySet style, boolean force) {
		super.applyTheme(style, force);

		boolean layoutChanged = false;

		LengthValue length = (LengthValue) (style.getObject(0x0177));
		if (length != null) {
			clipper = length;
			layoutChanged = true;
		}

		if (layoutChanged) {
			layout(0, 0, viewWidth, viewHeight);
		}
	}

	/**
	 * Finds the root of originSlot. Outside emptySlot the chain gets emptySlot's child; inside it,
	 * each dock slot whose hidden flag is set adds its child, in top, bottom, start, end order.
	 * The base method then continues from that root.
	 */
	protected void addFocusItems(IdentityList chain, Item2 originSlot) {
		Item2 rootSlot;

		for (rootSlot = originSlot; rootSlot.parent != null; rootSlot = rootSlot.parent) {
		}

		if (rootSlot != emptySlot) {
			addItemTo(emptySlot, chain);
		} else {

			if (topSlot != null && topSlot.hidden) {
				addItemTo(topSlot, chain);
			}

			if (bottomSlot != null && bottomSlot.hidden) {
				addItemTo(bottomSlot, chain);
			}

			if (startSlot != null && startSlot.hidden) {
				addItemTo(startSlot, chain);
			}

			if (endSlot != null && endSlot.hidden) {
				addItemTo(endSlot, chain);
			}
		}

		super.addFocusItems(chain, rootSlot);
	}

	/**
	 * A slot without a child adds nothing.
	 */
	private void addItemTo(BaseScreen slot, IdentityList chain) {
		Item2 item = slot.getChild();

		if (item != null) {
			chain.add(item);
		}
	}

	/**
	 * Each slot gets the full new size, not its measured share.
	 */
	public void sizeChanged(int width, int height) {

		super.sizeChanged(width, height);

		if (startSlot != null) {
			startSlot.setSize(width, height);

		}

		if (endSlot != null) {
			endSlot.setSize(width, height);

		}

		if (topSlot != null) {
			topSlot.setSize(width, height);

		}

		if (bottomSlot != null) {
			bottomSlot.setSize(width, height);

		}
	}

	/**
	 * Refresh and invalidate are forwarded alike: base form first, then each present slot.
	 */
	public void refreshSlots() {
		super.refreshSlots();

		if (startSlot != null) {
			startSlot.refresh();
		}

		if (endSlot != null) {
			endSlot.refresh();
		}

		if (topSlot != null) {
			topSlot.refresh();
		}

		if (bottomSlot != null) {
			bottomSlot.refresh();
		}
	}

	public void invalidateSlots() {

		super.invalidateSlots();
		if (startSlot != null) {
			startSlot.invalidate();
		}

		if (endSlot != null) {
			endSlot.invalidate();
		}

		if (topSlot != null) {
			topSlot.invalidate();
		}

		if (bottomSlot != null) {
			bottomSlot.invalidate();
		}

	}

}
