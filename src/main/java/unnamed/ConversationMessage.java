package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A conversation start, stop or chat message going out, or a chat message or conversation
 * reply coming in; the keys are listed in the protocol notes.
 */
public class ConversationMessage implements HashtableProvider {

    private final Hashtable table;

    public ConversationMessage(Hashtable table) {
        this.table = table;
    }

    public ConversationMessage(String[] names, String[] addresses) {
        table = new Hashtable();
        table.put("tonames", toVector(names));
        table.put("tos", toVector(addresses));
    }

    public ConversationMessage(String conversationId) {
        table = new Hashtable();
        if (null != conversationId) {
            table.put("conversationid", conversationId);
        }
    }

    public ConversationMessage(String conversationId, String[] networks, String[] addresses, String body) {
        table = new Hashtable();
        if (null != conversationId) {
            table.put("conversationid", conversationId);
        }
        table.put("tonetworks", toVector(networks));
        table.put("tos", toVector(addresses));
        if (null != body) {
            table.put("body", body);
        }
    }

    private static Vector toVector(String[] values) {
        Vector v = new Vector();
        for (int i = 0; i < values.length; i++) {
            if (null != values[i]) {
                v.addElement(values[i]);
            }
        }
        return v;
    }

    public Hashtable getTable() {
        return table;
    }
}
