package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

/**
 * Listens for the activation SMS on a port and gives the code it carries to the AuthManager.
 */
public class SmsReceiver implements MessageListener {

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
     * Opens sms://:port and listens on it: each message that arrives is read on a MessageReceiver thread.
     */
    public void open(int port) {
        try {
            connection = (MessageConnection) Connector.open("sms://:" + port);
            connection.setMessageListener(this);
        } catch (Exception e) {
        }
    }

    public void notifyIncomingMessage(MessageConnection conn) {
        new MessageReceiver(this).start();
    }

    static MessageConnection connectionOf(SmsReceiver receiver) {
        return receiver.connection;
    }

    static AuthManager handlerOf(SmsReceiver receiver) {
        return receiver.handler;
    }
}
