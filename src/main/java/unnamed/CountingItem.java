/*
 * A screen item that shows its current style as an image, holds a count, and is registered with
 * the display manager only between onShow and onHide.
 */
package unnamed;

public class CountingItem extends BaseScreen {
	public static int instanceCount;
	private int selectedIndex = -1;
	/** Kept in place when its screen changes. */
	public boolean pinned;
	protected int count;
	
	static {
		CountingItem.instanceCount = 0;
	}
	
	public CountingItem(final boolean flag) {
		this(flag, null);
	}
	
	public CountingItem(final boolean flag, final PropertySet propertySet) {
		super(flag, propertySet);

	}
	
	/** The style shown now. */
	public PropertySet getImage() {
		return style;
	}

	/**
	 * The repaint request follows the style change, so the next paint picks up the new image.
	 */
	public void setImage(final PropertySet image) {
		setStyle(image);
		requestRepaint();
	}

	/** Number of entries the item counts. */
	public void setCount(final int count) {
		this.count = count;
	}

	public void onShow() {
		DisplayManager.addListener(this);
		super.onShow();
	}
	
	public void onHide() {
		DisplayManager.removeListener(this);
		super.onHide();
	}
	
	@Override
	public void focusChild(final int i, final Item2 item, final int row,
		  final boolean flag) {
		// The local selection is cleared before the base class moves focus, so no earlier index
		// carries over to the newly focused child.
		this.selectedIndex = -1;
		super.focusChild(i, item, row, flag);
	}
}
