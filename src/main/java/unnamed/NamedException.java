package unnamed;

/**
 * Adds no behaviour to BaseException beyond an optional message.
 */
public class NamedException extends BaseException {
	
	/** default constructor */
	public NamedException() {
		super();
	}
	
	/** constructor 
	 * @param m the message*/
	public NamedException(String m) {
		super(m);
	}
}
