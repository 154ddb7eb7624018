package unnamed;

/**
 * Read-only view of one item's name, details, count, owner, label and style.
 */
public interface Lookup {

	/**
	 * Gets the name
	 */
	
	public String getName();

	/**
	 * Gets associated details
	 */
	
	public ThumbnailSource getDetails();

	/**
	 * Returns the number of items
	 */

	public int getCount();

	/**
	 * Gets the owner
	 */

	public Contact2 getOwner();

	/**
	 * Gets the label for this item
	 */

	public String getLabel();
	
	/**
	 * Gets the style
	 */
	
	public RecentEntries getStyle();
}
