/*
 * Contract for holding PropertySet content and registering a ClippingRegion listener.
 */
package unnamed;

public interface ContentHolder {
	void setContent(PropertySet style, boolean force);
	PropertySet getContent();
	void setListener(ClippingRegion listener);
}
