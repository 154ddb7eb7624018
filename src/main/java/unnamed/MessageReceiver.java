/*
 * Runs as a thread that waits for one message on the owner's SMS connection and reads its binary
 * payload as a table. It takes the string stored under key "r" inside the nested "e" table and
 * passes it to the owner's handler through activate. Each run handles at most one message, and
 * every exception or error is swallowed, so a failed receive or parse just ends the thread.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;

public class MessageReceiver extends Thread {
    
    private final SmsReceiver owner;
    
    public MessageReceiver(SmsReceiver owner) {
        this.owner = owner;
    }
    
    /**
     * Returns null when no table is read, when either key is missing, or when reading or casting
     * throws.
     */
    private String parseReply(byte[] rawData) {
        ResponseReader parser = new ResponseReader(new ByteArrayInputStream(rawData), null, -1, true, (byte) 0, (byte) 0);
        String result = null;
        try {
            Hashtable packet = parser.readTable();
            if (null != packet && packet.containsKey("e")) {
                Hashtable e = (Hashtable) packet.get("e");
                if (null != e && e.containsKey("r")) {
                    result = (String) e.get("r");
                }
            }
        } catch (Exception ignored) {}
        return result;
    }
    
    public void run() {
        try {
            MessageConnection connection = SmsReceiver.connectionOf(this.owner);
            // Blocks until a message arrives on the owner's connection.
            Message message = connection.receive();
            // A non-binary message fails this cast, and the catch below silently ends the run.
            byte[] rawData = ((BinaryMessage) message).getPayloadData();
            String stringData;
            if (null != rawData && null != (stringData = parseReply(rawData))) {
                SmsReceiver.handlerOf(this.owner).activate(stringData);
            }
            message = null;
            rawData = null;
        } catch (Exception ignored) {
        } catch (Throwable ignored) {
        }
    }
}
