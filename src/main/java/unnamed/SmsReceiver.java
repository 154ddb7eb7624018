package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;

/**
 * Listens for the activation SMS on a port and gives the code it carries to the AuthManager.
 */
public class SmsReceiver {

    private static SmsReceiver instance;
    private final AuthManager handler;
    private MessageConnection connection;

    private SmsReceiver(AuthManager handler) {
        this.handler = handler;
    }

    public static SmsReceiver getInstance(AuthManager handler) {
        if (null == instance) {
            instance = new SmsReceiver(handler);
        }
        return instance;
    }

    /**
     * Opens sms://:port and waits for one message on a MessageReceiver thread.
     */
    public void open(int port) {
        try {
            connection = (MessageConnection) Connector.open("sms://:" + port);
            new MessageReceiver(this).start();
        } catch (Exception e) {
        }
    }

    static MessageConnection connectionOf(SmsReceiver receiver) {
        return receiver.connection;
    }

    static AuthManager handlerOf(SmsReceiver receiver) {
        return receiver.handler;
    }
}
