/*
 * Lays out a text item either as wrapped lines or, in scrolling mode, as one line that slides back
 * and forth when it is wider than its box. layoutText computes lines and content size and caches
 * them until dirty is set or the width changes; setters and the style methods set dirty and
 * request layout. paintText draws the lines through an optional TextRenderer taken from style
 * property 88, or directly with the Font. update advances the scroll offset by one pixel per call.
 * The renderer follows the item's attach and detach.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextLabel extends Item2 {

	protected String text;
	protected String[] lines;
	protected int color;
	protected Font font;
	protected boolean scrolling;
	protected boolean overflowing;
	/**
	 * Horizontal shift for overflowing scrolling text; it stays between 0 and just past
	 * -(fullWidth - clipWidth).
	 */
	protected int scrollOffset;
	protected int fullWidth;
	/**
	 * True while the offset is moving back toward 0.
	 */
	protected boolean scrollReverse;
	protected boolean scrollEnabled = true;
	protected int clipWidth;
	protected int padding;

	protected TextRenderer textLayout;
	/**
	 * Line limit passed to wrapTextLimited; Integer.MAX_VALUE means no limit.
	 */
	protected int maxWidth = Integer.MAX_VALUE;
	protected String wrapMode;
	/**
	 * Taken from style property 388, else the style's kind; bits 0-1 choose alignment and bit 2048
	 * centres on anchorItem.
	 */
	private int alignFlags;
	protected boolean dirty;
	private int lastWidth;
	private int cachedWidth;
	private int cachedHeight;

	public TextLabel(String name, String text) {
		this(name, text, 0);
	}

	public TextLabel(String name, String text, PropertySet style) {
		this(name, text, 0, style);
	}

	public TextLabel(String name, String text, int tag) {
		this(name, text, tag, null);
	}

	public TextLabel(String name, String text, int tag, PropertySet style) {
		super(name, 0, tag, style);
		this.text = text;
	}

	public void update(long time, ClippingRegion clip) {
		super.update(time, clip);
		// The offset drops by 1 until the text's right end is inside clipWidth, then rises by 1
		// back to 0. Example: fullWidth 150, clipWidth 100: the offset runs down to -51, reverses,
		// and climbs back to 0.
		if (scrollEnabled && scrolling && overflowing) {
			int step = 1;
			if (scrollReverse) {
				scrollOffset += step;
				if (scrollOffset >= 0) {
					scrollReverse = false;
				}
			} else {
				scrollOffset -= step;
				if (scrollOffset + fullWidth < clipWidth) {
					scrollReverse = true;
				}
			}
			// The label is re-rendered on each step so the new offset is painted.
			renderTo(clip, 0, 0, contentWidth, contentHeight);
		}
		if (textLayout != null) {
			textLayout.paint(this, time, clip);
		}
	}

	protected void applyStyle(PropertySet style) {
		super.applyStyle(style);
		// A style change restarts overflowing text from its left edge.
		if (overflowing) {
			scrollOffset = 0;
		}
	}

	protected void onDetach() {
		if (textLayout != null) {
			textLayout.onDetach(this);
			textLayout.onHide();
		}
		super.onDetach();
	}

	protected void onAttach() {
		if (textLayout != null) {
			textLayout.onAttach(this);
			textLayout.onShow();
		}
		super.onAttach();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		setText(text, null);
	}

	public void setText(String newText, PropertySet style) {
		if (style != null) {
			applyAttributes(style);
		}
		// This compares references, so an equal but distinct string still triggers relayout, while
		// passing the same instance does nothing.
		if (newText != text) {
			text = newText;
			if (newText == null) {
				// With lines cleared, paintText draws nothing until the next layout.
				lines = null;
			}
			dirty = true;
			requestLayout();
		}
	}

	/** Limits the wrapped text to lines lines; 0 or less means no limit. */
	public void setMaxLines(int lines) {
		maxWidth = lines <= 0 ? Integer.MAX_VALUE : lines;
		dirty = true;
		requestLayout();
	}

	public Font getFont() {
		// Resolved lazily from the style, falling back to the default font, then cached;
		// applyStyleFull may replace it.
		if (font == null) {
			if (super.style != null) {
				font = super.style.getFont();
			}
			if (font == null) {
				font = Font.getDefaultFont();
			}
		}
		return font;
	}

	/**
	 * Going by the code, the second argument is the top of the first line, and clipY and clipW act
	 * as left and right bounds: right alignment draws at clipW and centring uses their midpoint.
	 */
	public void paintText(int x, int clipX, int clipY, int clipW, Graphics graphics) {
		String[] lines = this.lines;
		if (lines == null) {
			return;
		}
		int restoreX = 0;
		int restoreY = 0;
		int restoreW = 0;
		int restoreH = 0;
		// Overflowing scrolling text is clipped to its box, and the previous clip is restored at
		// the end.
		if (scrolling && overflowing) {
			restoreX = graphics.getClipX();
			restoreY = graphics.getClipY();
			restoreW = graphics.getClipWidth();
			restoreH = graphics.getClipHeight();
			graphics.clipRect(x, clipX, clipWidth, contentHeight);
		}
		graphics.setFont(font);
		graphics.setColor(color);
		int lineHeight = getLineHeight();
		// Padding shifts the left edge and both horizontal bounds by the same amount.
		x += padding;
		clipY += padding;
		clipW += padding;
		if (textLayout != null) {
			if (scrolling && overflowing) {
				x += scrollOffset;
			}
			// Bits 0x30 are cleared and bit 16 set before the alignment goes to the renderer.
			int flags = alignFlags & ~0x30;
			textLayout.paintLines(this, lines, color, x, clipX, clipY, clipW, lineHeight,
					contentWidth, flags | 16, graphics);
		} else {
			int anchorY = 0;
			int alignBits = alignFlags;
			// Alignment bits equal to 3 centre, 2 draws with Graphics.RIGHT at clipW, and other
			// values left-align at x.
			int centered = (alignBits & 3) == 3 ? 1 : 0;
			int bottomAligned = (alignBits & 3) == 2 ? 1 : 0;
			int hasAnchor = (alignBits & 2048) == 2048 ? 1 : 0;
			if (centered != 0) {
				if (hasAnchor != 0 && anchorItem != null) {
					int anchorLeft = anchorItem.getAbsoluteX() + anchorItem.getLeftInset();
					int anchorRight = anchorLeft + anchorItem.getInnerWidth();
					int center = anchorLeft + (anchorRight - anchorLeft) / 2;
					anchorY = center + padding;
				} else {
					// Example: clipY 10, clipW 110, padding 0 gives a centre of 10 + 100 / 2 = 60.
					int center = clipY + (clipW - clipY) / 2;
					anchorY = center + padding;
				}
			}
			int drawX = x;
			int anchor;
			if (bottomAligned != 0) {
				drawX = clipW;
				anchor = Graphics.RIGHT;
			} else if (centered != 0) {
				drawX = anchorY;
				anchor = Graphics.HCENTER;
			} else {
				anchor = Graphics.LEFT;
			}
			// Overflowing text always draws left-anchored and shifted by scrollOffset, whatever
			// the alignment bits.
			if (overflowing) {
				anchor = Graphics.LEFT;
				drawX = x + scrollOffset;
			}
			int drawFlags = anchor | Graphics.TOP;
			int drawY = clipX;
			for (int i = 0; i < lines.length; i++) {
				graphics.drawString(lines[i], drawX, drawY, drawFlags);
				drawY += lineHeight;
			}
		}
		if (scrolling && overflowing) {
			graphics.setClip(restoreX, restoreY, restoreW, restoreH);
		}
	}

	public int getLineHeight() {
		return getFontHeight() + lineSpacing;
	}

	public int measureText(String s) {
		if (textLayout != null) {
			return textLayout.measureWidth(s);
		}
		return getFont().stringWidth(s);
	}

	public int charWidth(char c) {
		return font.charWidth(c);
	}

	public int getFontHeight() {
		if (textLayout != null) {
			return textLayout.getLineHeight();
		}
		return getFont().getHeight();
	}

	protected void layoutText(int mode, int width, int height) {
		String text = this.text;
		// wrapText passes the font field directly, so it is set before wrapping.
		if (text != null && font == null) {
			font = Font.getDefaultFont();
		}
		if (text == null) {
			contentWidth = 0;
			contentHeight = 0;
			lines = null;
			return;
		}
		// When nothing changed and the width matches the last layout, the cached size and the
		// existing lines are reused.
		if (!dirty && width == lastWidth) {
			contentWidth = cachedWidth;
			contentHeight = cachedHeight;
			return;
		}
		dirty = false;
		lastWidth = width;
		// Scrolling keeps the whole text on one line; if it is wider than the box it is marked
		// overflowing and the content width is clamped to the box.
		if (scrolling) {
			clipWidth = width;
			lines = new String[] { text };
			int textWidth = measureText(text);
			if (textWidth > width) {
				overflowing = true;
				fullWidth = textWidth;
				scrollReverse = false;
				contentWidth = width;
			} else {
				overflowing = false;
				contentWidth = textWidth;
			}
			contentHeight = getFontHeight();
		} else {
			String[] wrapped = wrapText(text, mode, width);
			int fontHeight = getFontHeight();
			// Spacing is counted only between lines. Example: 3 lines, font height 12, spacing 2
			// gives 3 * 14 - 2 = 40.
			contentHeight = wrapped.length * (fontHeight + lineSpacing) - lineSpacing;
			int maxLine = 0;
			if (textLayout != null) {
				maxLine = textLayout.maxLineWidth(this, wrapped);
			} else {
				for (int i = 0; i < wrapped.length; i++) {
					int lineWidth = measureText(wrapped[i]);
					if (lineWidth > maxLine) {
						maxLine = lineWidth;
					}
				}
			}
			contentWidth = maxLine;
			lines = wrapped;
		}
		cachedWidth = contentWidth;
		cachedHeight = contentHeight;
	}

	String[] wrapText(String s, int mode, int width) {
		String[] result;
		if (textLayout != null) {
			result = textLayout.wrapText(this, s, color, font, mode, width);
		} else {
			result = StringUtils.wrapTextLimited(s, font, mode, width, maxWidth, wrapMode);
		}
		return result;
	}

	public void applyAttributes(PropertySet style) {
		super.applyAttributes(style);
		TextRenderer renderer = (TextRenderer) style.getObject(88);
		if (renderer != null) {
			// A renderer of the same class keeps the existing instance. Otherwise an enabled style
			// renderer is replaced by a fresh instance of its class, so each label gets its own;
			// if instantiation throws, the style's instance is used. The new renderer is then
			// attached to this label.
			if (textLayout != null && textLayout.getClass() == renderer.getClass()) {
				renderer = textLayout;
			} else {
				if (renderer.enabled) {
					try {
						renderer = (TextRenderer) renderer.getClass().newInstance();
					} catch (Exception ex) {
					}
				}
				textLayout = renderer;
				textLayout.onAttach(this);
			}
			renderer.setProperties(style);
			dirty = true;
		} else if (textLayout != null) {
			textLayout.onDetach(this);
			textLayout = null;
			dirty = true;
		}
		Integer integer = style.getInteger(388);
		if (integer != null) {
			alignFlags = integer.intValue();
		} else {
			alignFlags = style.kind;
		}
	}

	public void applyStyleFull(PropertySet style, boolean b) {
		super.applyStyleFull(style, b);
		// A full style resets color and font; property -17 then overrides the color whether or not
		// the style is full.
		if (b) {
			color = style.getIndex();
			font = style.getFont();
			dirty = true;
		}
		PersistentInt colorCell = style.getStyleCell(-17);
		if (colorCell != null) {
			color = colorCell.resolveValue();
		}
		Integer integer = style.getInteger(83);
		if (integer != null) {
			padding = integer.intValue();
		}
		Boolean scrollFlag = style.getBooleanValue(150);
		// Property 150 switches scrolling; a full style that lacks it turns scrolling off.
		if (scrollFlag != null) {
			if (scrollFlag.booleanValue() != scrolling) {
				scrolling = scrollFlag.booleanValue();
				dirty = true;
			}
		} else if (b && scrolling) {
			scrolling = false;
			dirty = true;
		}
		if (!b && textLayout != null) {
			textLayout.onPropertiesChanged(style, false);
		}
		Integer maxWidthValue = style.getInteger(369);
		// Property 369 sets the line limit, and 0 or less becomes unlimited.
		if (maxWidthValue != null && maxWidthValue.intValue() != maxWidth) {
			maxWidth = maxWidthValue.intValue();
			if (maxWidth <= 0) {
				maxWidth = Integer.MAX_VALUE;
			}
			dirty = true;
		}
	}

	protected String getTagName() {
		if (itemType == 2) {
			return "button";
		}
		if (itemType == 1) {
			return "a";
		}
		return "p";
	}

	public void refresh() {
		super.refresh();
		if (textLayout != null) {
			// The renderer is disposed after the base refresh.
			textLayout.onDispose();
		}
	}

}
