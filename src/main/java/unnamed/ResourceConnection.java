package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

/**
 * A read-only connection to a resource of the application's jar.
 */
public class ResourceConnection implements StreamConnection {

	private final String path;

	public ResourceConnection(String path) {
		this.path = path.startsWith("/") ? path : "/" + path;
	}

	public InputStream openInputStream() throws IOException {
		InputStream in = getClass().getResourceAsStream(path);
		if (in == null) {
			throw new IOException("no resource " + path);
		}
		return in;
	}

	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	public OutputStream openOutputStream() throws IOException {
		throw new IOException("read only");
	}

	public DataOutputStream openDataOutputStream() throws IOException {
		throw new IOException("read only");
	}

	public void close() {
	}
}
