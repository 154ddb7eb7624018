/*
 * Provides the base for decorations attached to an Item2, which receive layout and paint calls and
 * take alignment flags from a PropertySet. attach stores the owner and runs layout. applyStyle
 * copies the owner's spacing and derives expanded and styled from the low two bits of the style's
 * kind. detach clears the owner's backgroundActive flag and drops the owner. write and read save
 * and restore position, size, state and flags in the same field order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class Widget2 implements StreamSerializable
{
	protected int height;
	protected int width;
	protected int y;
	protected int x;
	protected int offsetX;
	protected int offsetY;
	protected int flags;
	protected boolean expanded;
	protected boolean styled;
	/**
	 * Neither written by write nor read by read.
	 */
	protected transient Item2 owner;
	protected boolean dirty;

	protected void attach(final Item2 owner, final int mode, final int layoutWidth, final int layoutHeight) {
		this.owner = owner;
		this.y = layoutWidth;
		this.x = layoutHeight;
		this.layout(owner, mode, layoutWidth, layoutHeight);
	}

	protected abstract void layout(final Item2 item, final int mode, final int width, final int height);

	protected abstract void paint(final Item2 styleResolver, final int x, final int y, final int width, final int height, final Graphics graphics);

	public void setAttributes(final PropertySet style, final int updateMode) {
		// setAttributes marks the widget dirty and applyStyleNow clears the flag; both apply the
		// style only when it is non-null.
		this.dirty = true;
		if (style != null) {
			this.applyStyle(style);
		}
	}

	protected void applyStyleNow(final PropertySet style) {
		this.dirty = false;
		if (style != null) {
			this.applyStyle(style);
		}
	}

	protected void applyStyle(final PropertySet style) {
		if (this.owner != null) {
			this.offsetY = this.owner.itemSpacing;
			this.offsetX = this.owner.lineSpacing;
		}
		this.flags = style.kind;
		// Low bits equal to 3 set expanded, 2 sets styled, and 0 or 1 sets neither. Example: kind
		// 6 (binary 110) gives 2, so styled.
		if ((this.flags & 0x3) == 0x3) {
			this.expanded = true;
			this.styled = false;
		} else {
			this.expanded = false;
			if ((this.flags & 0x2) == 0x2) {
				this.styled = true;
			} else {
				this.styled = false;
			}
		}
		this.syncOwner(style, true);
	}

	protected void syncOwner(final PropertySet style, final boolean forceFlag) {
		// Returns at once when forceFlag is true or there is no owner, so the call from applyStyle
		// leaves the offsets it just set.
		if (forceFlag || this.owner == null) {
			return;
		}
		this.offsetY = this.owner.itemSpacing;
		this.offsetX = this.owner.lineSpacing;
	}

	public void update(final long time, final ClippingRegion clip) {
		// Only scrollable widgets add the owner's absolute box to the clip; the base isScrollable
		// returns false, so subclasses opt in.
		if (this.isScrollable()) {
			this.applyClip(this.owner, clip);
		}
	}

	protected void applyClip(final Item2 item, final ClippingRegion clip) {
		clip.addRect(item.getAbsoluteX(), item.getAbsoluteY(), item.width, item.height);
	}

	public boolean isScrollable() {
		return false;
	}

	public void onActivate() {
	}

	public void onDeactivate() {
	}

	public void refreshOwner() {
		if (this.owner != null) {
			this.owner.requestLayout();
		}
	}

	public void clearOwnerFlag() {
		if (this.owner != null) {
			this.owner.backgroundActive = false;
		}
	}

	public void detach() {
		this.clearOwnerFlag();
		this.owner = null;
	}

	/**
	 * Requires an attached owner.
	 */
	protected Screen getRoot() {
		return this.owner.getScreen();
	}

	public boolean onKey(final int keyCode, final int gameAction) {
		return false;
	}

	protected boolean acceptStyle(final Item2 item, final PropertySet style) {
		return true;
	}

	public void paintPart(final Widget widget, final int x, final int y, final int width, final int height, final Graphics g) {
		widget.paint(x, y, width, height, g);
	}

	public void paintPart(final BaseDrawable drawable, final int x, final int y, final int width, final int height, final Graphics g) {
		drawable.draw(x, y, width, height, g);
	}

	/**
	 * The field order must match write exactly: x, y, width, height, three booleans, flags,
	 * offsetY, offsetX.
	 */
	public void read(final DataInputStream input) throws IOException {
		this.x = input.readInt();
		this.y = input.readInt();
		this.width = input.readInt();
		this.height = input.readInt();
		this.dirty = input.readBoolean();
		this.expanded = input.readBoolean();
		this.styled = input.readBoolean();
		this.flags = input.readInt();
		this.offsetY = input.readInt();
		this.offsetX = input.readInt();
	}

	public void write(final DataOutputStream out) throws IOException {
		out.writeInt(this.x);
		out.writeInt(this.y);
		out.writeInt(this.width);
		out.writeInt(this.height);
		out.writeBoolean(this.dirty);
		out.writeBoolean(this.expanded);
		out.writeBoolean(this.styled);
		out.writeInt(this.flags);
		out.writeInt(this.offsetY);
		out.writeInt(this.offsetX);
	}
}
