/*
 * Lays out a row of child screens, draws the focused one centred and shifted by a decaying scroll
 * offset, and, while the field has focus, fans the others out to its right and left, with optional
 * icons at both edges. Key handling moves focusIndex and passes it to the adapter. handleInput
 * records the last horizontal direction, which decides which side is drawn first at each distance.
 * layoutItems must run before painting, because it creates innerItem and computes the
 * contentHeight and icon widths that paintItems reads.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A container that emphasizes one of its children at a time, and allows the user to scroll through the entire
 * list of children by pressing LEFT/RIGHT.
 *
 */
public class CarouselField extends ContainerView {

	/** Icon at left */
	protected Image leftIcon;

	/** Icon at right */
	protected Image rightIcon;

	/** Spacing between icon and carousel item. */
	protected LengthValue iconSpacing;

	protected int itemIndex = 0;

	/** Offset of currently selected item from center. */
	protected int scrollOffset;

	/** Last horizontal navigation direction (game action). */
	protected int navigationKeyMode = Canvas.RIGHT;

	/** Dynamic data */
	private int leftIconWidth;
	private int rightIconWidth;

	/**
	 * Style for innerItem. applyAttributes sets it to the nested property set when one exists, or
	 * else to the field's own style.
	 */
	private PropertySet itemStyle;
	/**
	 * Empty label, recreated on every layout and drawn centred while focused. It also receives key
	 * presses, and its width sets where the neighbours start.
	 */
	protected Item2 innerItem;

	/**
	 * Horizontal, focusable container with wrapAround on: LEFT on the first item jumps to the
	 * last, and RIGHT on the last jumps to the first.
	 */
	public CarouselField() {
		focusable = true;
		scrollable = false;
		wrapAround = true;
		vertical = false;
		clipContent = false;
	}

    /**
     * Row height is the tallest child's laid-out height, and innerItem is forced to that height.
     * Each icon width includes one spacing, resolved against the full layout width.
     */
    protected void layoutItems(Item2 container, int context, int w, int h) {
        super.layoutItems(container, context, w, h);
        layoutWidth = w;
        contentHeight = 0;

        Item2[] ls = ((BaseScreen) container).getChildren();
        for (int i = 0; i < ls.length; i++) {
            Item2 item2 = ls[i];
            contentHeight = Math.max(contentHeight, item2.layout(context, w, h));
        }

        // Inner item
        innerItem = new TextLabel(null, "", itemStyle);
        innerItem.setAlignment(0);
        innerItem.layout(context, w, h);
        innerItem.setHeight(contentHeight);

        // Icons
        leftIconWidth = (leftIcon != null) ? leftIcon.getWidth() + iconSpacing.resolve(layoutWidth) : 0;
        rightIconWidth = (rightIcon != null) ? rightIcon.getWidth() + iconSpacing.resolve(layoutWidth) : 0;
    }

    protected void paintItems(BaseScreen s, Item2[] ls, int x, int y, int x1, int x2, int clipX,
			int clipY, int clipWidth, int clipHeight, Graphics g) {
		// Sanity.
		if (null == ls || ls.length == 0) {
			return;
		}

		// Available width.
		int width = x2 - x1;

		// Paint icons.
		if (leftIcon != null) {
			// Icons sit one spacing in from the outer edges, centred on half the row height. x1
			// and x2 then shrink by the icon width plus spacing.
			g.drawImage(leftIcon,
			            x + iconSpacing.resolve(width),
			            y + (contentHeight >> 1),
			            Graphics.VCENTER | Graphics.LEFT);
			x1 += leftIconWidth;
		}
		if (rightIcon != null) {
			g.drawImage(rightIcon,
			            x + width - iconSpacing.resolve(width),
			            y + (contentHeight >> 1),
			            Graphics.VCENTER | Graphics.RIGHT);
			x2 -= rightIconWidth;
		}

		// Clip.
		g.clipRect(x1 + 1, clipY, x2 - x1 - 2, clipHeight);

		// Paint inner item.
		int renderedItems = 0;
		if (focused) {
			paintChild(innerItem, 0,
			  x + ((width - innerItem.measureWidth(width,width)) >> 1),
			  y, x1, x2, clipX, clipY, clipWidth, clipHeight, g);
		}

		// If no currently selected item, return.
		if (focusedItem == null) {
			g.setClip(clipX, clipY, clipWidth, clipHeight);
			return;
		}

		// Paint middle.
		// Ensure the current item is painted selected.
		if (!focusedItem.selected && focusedItem instanceof ImageTile) {
			ImageTile imageTile = (ImageTile) focusedItem;
			imageTile.setSelected(true);
		}
		// The centre position is shifted by scrollOffset, which updateAnimation moves toward zero.
		paintChild(focusedItem, focusIndex, x + scrollOffset + ((width - focusedItem.measureWidth(width,width)) >> 1),
		  y, x1, x2, clipX, clipY, clipWidth, clipHeight, g);
		renderedItems++;
		if (renderedItems == ls.length) {
			g.setClip(clipX, clipY, clipWidth, clipHeight);
			return;
		}

		if (focused) {
			// Initialize left/right carousel positions.
			int center = scrollOffset + (width >> 1);
			int leftPos = center - (innerItem.measureWidth(width,width) >> 1);
			int rightPos = center + (innerItem.measureWidth(width, width) >> 1) + spacing;

			// Paint left/right carousel items.
			for (int i = 1; renderedItems < ls.length; i++) {
				// The side of the last move is drawn first, so with an even child count the extra
				// item lands on that side.
				if (navigationKeyMode == Canvas.RIGHT) {
					// Right.
					Item2 rightItem = pickItem(true, ls, i);

					// Draw.
					if (rightItem != null) {
						paintChild(rightItem, 0,
						  x + rightPos,
						  y, x1, x2, clipX, clipY, clipWidth, clipHeight, g);
						rightPos += (rightItem.measureWidth(width,width) + spacing);
						renderedItems++;
						if (renderedItems == ls.length) {
							break;
						}
					}

					// Left.
					Item2 leftItem = pickItem(false, ls, i);

					// Draw.
					if (leftItem != null) {
						leftPos -= (leftItem.measureWidth(width, width) + spacing);
						paintChild(leftItem, 0,
						  x + leftPos,
						  y, x1, x2, clipX, clipY, clipWidth, clipHeight, g);
						renderedItems++;
						if (renderedItems == ls.length) {
							break;
						}
					}
				} else {
					// Left.
					Item2 leftItem = pickItem(false, ls, i);

					// Draw.
					if (leftItem != null) {
						leftPos -= (leftItem.measureWidth(width, width) + spacing);
						paintChild(leftItem, 0,
						  x + leftPos,
						  y, x1, x2, clipX, clipY, clipWidth, clipHeight, g);
						renderedItems++;
						if (renderedItems == ls.length) {
							break;
						}
					}

					// Right.
					Item2 rightItem = pickItem(true, ls, i);

					// Draw.
					if (rightItem != null) {
						paintChild(rightItem, 0,
						  x + rightPos,
						  y, x1, x2, clipX, clipY, clipWidth, clipHeight, g);
						rightPos += (rightItem.measureWidth(width,width) + spacing);
						renderedItems++;
						if (renderedItems == ls.length) {
							break;
						}
					}
				}
			}
		}

		// Clip.
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}


	/**
	 * Steps distance places from focusIndex and wraps once. Example: focusIndex 0, distance 1 to
	 * the left, 5 children gives -1 + 5 = 4. One wrap is enough while distance does not exceed the
	 * child count.
	 */
	private Item2 pickItem(boolean rightFlag, Item2[] ls, int distance) {
		// Sanity.
		if (null == ls || ls.length == 0) {
			return null;
		}

		// Fetch current index.
		int position = focusIndex + (rightFlag ? ((int) distance) : -((int) distance));

		// Ensure a valid index.
		if (position < 0) {
			position += ls.length;
		}
		if (position >= ls.length) {
			position -= ls.length;
		}

		// Return specified item.
		return ls[position];
	}

	/**
	 * Runs under the field's monitor. With fewer than two items it returns null. LEFT and RIGHT
	 * that come from numeric keys 4 and 6 skip these branches and fall through to the base class.
	 * At an end with wrapAround off, the index stays put but is still passed to the adapter.
	 */
	protected Item2 handleKey(int keyCode, int gameAction) {
		// Select the next item based on the direction key.
        synchronized (this) {
            if (adapter.getItemCount() > 1) {
                if (gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4) {
                    if (focusIndex - 1 >= 0) {
                        focusIndex--;
                    } else if (wrapAround) {
                        focusIndex = adapter.getItemCount() - 1;
                    }
                    // Propagate index to adapter.
                    adapter.setSelectedIndex(focusIndex);
                    return focusedItem;
                }
                if (gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6) {
                    if (focusIndex + 1 < adapter.getItemCount()) {
                        focusIndex++;
                    } else if (wrapAround) {
                        focusIndex = 0;
                    }
                    // Propagate index to adapter.
                    adapter.setSelectedIndex(focusIndex);
                    return focusedItem;
                }
                if (gameAction == Canvas.UP && keyCode != Canvas.KEY_NUM2
                        || gameAction == Canvas.DOWN && keyCode != Canvas.KEY_NUM8) {
                    return null;
                }
                return super.handleKey(keyCode, gameAction);
            }
            return null;
        }
	}

	/**
	 * Uses the same numeric-key exclusions as handleKey. The key then goes to innerItem, and the
	 * base class decides the result.
	 */
	public boolean handleInput(int keyCode, int gameAction) {
		// Remember navigation direction.
		if (gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4 ||
		    gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6) {
			navigationKeyMode = gameAction;
		}

		// Pass through to inner content.
		if (null != innerItem) {
			innerItem.handleKeyPress(keyCode, gameAction);
		}

		// Let the base class handle the input too.
		return super.handleInput(keyCode, gameAction);
	}

	/**
	 * An icon or the spacing keeps its previous value when the style lacks it or when loading
	 * fails, because the IOException is dropped.
	 */
	protected void applyAttributes(PropertySet style) {
		super.applyAttributes(style);

		String value = style.getString(32712);
        if (value != null) {
            try {
                leftIcon = UiTheme.loadImage(value, this, true);
            } catch (IOException ex) {
            }
        }
		value = style.getString(32715);
        if (value != null) {
            try {
                rightIcon = UiTheme.loadImage(value, this, true);
            } catch (IOException ex) {
            }
        }

		LengthValue spacingValue = (LengthValue) style.getObject(32722);
		if (spacingValue != null) {
			iconSpacing = spacingValue;
		}

		if (style.getObject(32721) != null) {
			itemStyle = (PropertySet) style.getObject(32721);
		} else {
			itemStyle = style;
		}
	}

    protected boolean acceptsItem(Item2 item, PropertySet style) {
		return item instanceof BaseScreen;
	}

    /**
     * Updates the scroll animation of the current item and the dirty region.
     */
    public void updateAnimation(long time, ClippingRegion region) {
        // With an owner, only the owner animates; the offset decay below applies only to carousels
        // without an owner.
        if (null != owner) {
            owner.animate();
            return;
        }

        super.updateAnimation(time, region);
        boolean updateNeeded = false;

        // If there is no focus item, set offset to 0 and return.
        if (!focused || null == focusedItem) {
            // Without focus or a focused item, the offset snaps straight to zero.
            if (scrollOffset != 0) {
                scrollOffset = 0;
            }
            return;
        }

		// Update inner item's animation.
		innerItem.animate();

        // Current offset from center?
        if (scrollOffset > 0) {
            int delta = (scrollOffset >> 1);
            if (delta == 0) delta = 1;
            scrollOffset -= delta;
            updateNeeded = true;
        } else if (scrollOffset < 0) {
            int delta = Math.abs(scrollOffset >> 1);
            if (delta == 0) delta = 1;
            scrollOffset += delta;
            updateNeeded = true;
        }

        // Add the owner's area to the dirty region, if an update was necessary.
        if (updateNeeded && null != owner) {
            region.addRect(owner.getScreenX(), owner.getScreenY(), owner.width, ((Item2) owner).height);
        }
    }

	public void onActivate() {
		super.onActivate();
	}

	public void onDeactivate() {
		super.onDeactivate();
	}

	public void attachAttributes(PropertySet style, int state) {
		super.attachAttributes(style, state);
	}

	protected void resetState(PropertySet style) {
		super.resetState(style);
	}

	/**
	 * Reads the fields in exactly the order write emits them after the base data. Changing one
	 * method without the other shifts every later field. Icon widths are restored as stored, not
	 * recomputed.
	 */
	public void read(DataInputStream in) throws IOException {
		super.read(in);

		itemIndex = in.readInt();
		scrollOffset = in.readInt();
		iconSpacing = (LengthValue) Serializer.readObject(in);
		navigationKeyMode = in.readInt();

		leftIcon = (Image) Serializer.readObject(in);
		leftIconWidth = in.readInt();
		rightIcon = (Image) Serializer.readObject(in);
		rightIconWidth = in.readInt();

		itemStyle = (PropertySet) Serializer.readObject(in);
	}

	public void write(DataOutputStream out) throws IOException {
		super.write(out);

		out.writeInt(itemIndex);
		out.writeInt(scrollOffset);
		Serializer.writeObject(iconSpacing, out);
		out.writeInt(navigationKeyMode);

		Serializer.writeObject(leftIcon, out);
		out.writeInt(leftIconWidth);
		Serializer.writeObject(rightIcon, out);
		out.writeInt(rightIconWidth);

		Serializer.writeObject(itemStyle, out);
	}
}
