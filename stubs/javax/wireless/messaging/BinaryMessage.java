// Stand-in for JSR-120 javax.wireless.messaging.BinaryMessage (not the real API): members the app calls only.
package javax.wireless.messaging;

public interface BinaryMessage extends Message {

    byte[] getPayloadData();
}
