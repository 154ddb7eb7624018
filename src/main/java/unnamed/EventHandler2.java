package unnamed;

/**
 * Receives the events of a bus as (type, code, value). getStatus() is the key a handler is
 * registered under on ChannelController, and the filter MessageDispatcher applies to type 3.
 */
public interface EventHandler2 {
    byte getStatus();

    void onEvent(byte type, int code, Object value);
}
