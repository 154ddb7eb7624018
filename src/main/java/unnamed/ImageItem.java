package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An item showing one image. Subclass hooks: updateSize (content size, v x h), onEnter/onExit and
 * onActivate/onDeactivate (shown/hidden), applyFrame/prepareFrame (focused/unfocused),
 * shouldAdvance and drawFrame (animation ticks), validate (release).
 */
public class ImageItem extends Item2 {

	protected Image image;
	protected String altText;
	/** Content width (v) and height (h) the image is shown at. */
	protected int v;
	protected int h;

	public ImageItem(String label, Image image, int layout, String altText, PropertySet style) {
		super(label, layout, 0, style);
		this.image = image;
		this.altText = altText;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		Image old = this.image;
		this.image = image;
		if (old == null || image == null || old.getWidth() != image.getWidth()
				|| old.getHeight() != image.getHeight()) {
			requestLayout();
		}
		requestRepaint();
	}

	protected String getTypeName() {
		return "img";
	}

	/** Sets v and h from the image for the given widths. */
	protected void updateSize(int firstLineWidth, int availWidth, int availHeight) {
		if (image != null) {
			v = image.getWidth();
			h = image.getHeight();
		} else {
			v = 0;
			h = 0;
		}
	}

	protected void layoutText(int firstLineWidth, int availWidth, int availHeight) {
		updateSize(firstLineWidth, availWidth, availHeight);
		contentWidth = v;
		contentHeight = h;
	}

	public void paintText(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		if (image != null) {
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	protected void showNotify() {
		super.showNotify();
		onEnter();
		onActivate();
	}

	protected void hideNotify() {
		onDeactivate();
		onExit();
		super.hideNotify();
	}

	public void onEnter() {
	}

	public void onExit() {
	}

	protected void onActivate() {
	}

	protected void onDeactivate() {
	}

	protected PropertySet prepareFor(PropertySet focusStyle, int direction) {
		selected = true;
		return applyFrame(focusStyle, direction);
	}

	/** Focus hook; returns the style the item had before. */
	protected PropertySet applyFrame(PropertySet focusStyle, int direction) {
		return super.prepareFor(focusStyle, direction);
	}

	protected void defocus(PropertySet original) {
		selected = false;
		prepareFrame(original);
	}

	/** Focus-lost hook. */
	protected void prepareFrame(PropertySet original) {
		super.defocus(original);
	}

	public boolean tickAnimation() {
		return shouldAdvance();
	}

	/** Whether the next animation frame is due. */
	public boolean shouldAdvance() {
		return false;
	}

	public void update(long time, ClippingRegion clip) {
		if (tickAnimation()) {
			drawFrame(time, clip);
		}
	}

	/** Shows the current frame and marks the item for repainting. */
	public void drawFrame(long time, ClippingRegion clip) {
		updateFrame(255, 100, 0);
	}

	/** Frame hook with opacity (0-255), scale (percent) and rotation (degrees). */
	protected void updateFrame(int alpha, int scaleValue, int rotation) {
	}

	public void release() {
		super.release();
		validate();
	}

	/** Frees what the item holds; true when it can still be shown. */
	public boolean validate() {
		return true;
	}
}
