/*
 * Opens an input stream for a URL given as a string.
 */
package unnamed;

import java.io.InputStream;

public interface ResourceOpener
{

	
	public abstract InputStream open (String url);
	
	
	
}
