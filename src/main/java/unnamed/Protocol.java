package unnamed;

import java.io.IOException;

import javax.microedition.io.StreamConnection;

/**
 * Opens addresses of one URL scheme for a TagCollector (for example "resource:/help.html").
 */
public abstract class Protocol {

	protected final String scheme;

	protected Protocol(String scheme) {
		this.scheme = scheme;
	}

	public abstract StreamConnection openConnection(String url) throws IOException;
}
