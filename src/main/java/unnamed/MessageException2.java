package unnamed;

/**
 * Checked exception that RecordStore2.add may throw when a value can't be stored.
 */
public class MessageException2 extends Exception {

    public MessageException2(String message) {
        super(message);
    }
}
