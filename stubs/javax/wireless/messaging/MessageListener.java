// Stand-in for JSR-120 javax.wireless.messaging.MessageListener (not the real API): the member the app implements.
package javax.wireless.messaging;

public interface MessageListener {

    void notifyIncomingMessage(MessageConnection conn);
}
