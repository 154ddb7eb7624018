package unnamed;

import javax.microedition.io.StreamConnection;

public class ResourceProtocol extends Protocol {

	/**
	 * <p>Creates the resource protocol handler for the 'resource' scheme</p>
	 */
	
	public ResourceProtocol() {
		this("resource");
	}
	
	/**
	 * <p>Creates the resource scheme protocol
	 * 
	 * @param type Something like 'resource'
	 */
	
	public ResourceProtocol(String type) {
		super(type);
	}

	public StreamConnection openConnection(String name) {
		String pos  = name.substring (scheme.length()+":/".length());
		return new ResourceConnection(pos);
	}

}
