// Stand-in for JSR-120 javax.wireless.messaging.Message (not the real API): no members are called.
package javax.wireless.messaging;

public interface Message {
}
