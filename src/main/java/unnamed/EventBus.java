/*
 * Process-wide event dispatcher with one eagerly created instance. dispatch first notifies the
 * global listeners and then those registered under the event name. It repeats this once for each
 * signature in the event's alias entry, passing that alias as the signature. Exceptions from
 * handlers are caught and ignored, so one failing handler does not stop the others.
 */
package unnamed;

import java.util.Hashtable;

public class EventBus {

    private static EventBus instance = new EventBus();
    private final Hashtable keyedListeners = new Hashtable();
    private final IdentityList globalListeners = new IdentityList();
    private Hashtable aliases;

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    /**
     * The first round carries the caller's eventSignature. Alias rounds keep the same event name
     * and target, so keyed handlers see the event once per alias.
     */
    public static void dispatch(String event, Object eventSignature, Object target) {
        instance.notifyListeners(event, eventSignature, target);
        if (instance.aliases != null) {
            Object[] aliassedItem = (Object[]) instance.aliases.get(event);
            if (aliassedItem != null) {
                for (int i = 0; i < aliassedItem.length; i++) {
                    Object el = aliassedItem[i];
                    instance.notifyListeners(event, el, target);
                }
            }
        }
    }

    private void notifyListeners(String event, Object signature, Object target) {
        Object[] listeners = globalListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            // A null entry ends the scan of the global list, so no later global handler is called
            // in this round.
            EventHandler3 eh = (EventHandler3) listeners[i];
            if (eh == null) {
                break;
            }
            try {
                eh.onEvent(event, signature, target);
            } catch (Exception e) {
            }
        }

        EventHandler3[] sub = (EventHandler3[]) keyedListeners.get(event);
        if (sub != null) {
            for (int i = 0; i < sub.length; i++) {
                EventHandler3 eh = sub[i];
                try {
                    eh.onEvent(event, signature, target);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A null event registers the handler for every event. Keyed handlers live in an array that is
     * replaced by a longer copy on each add, so a dispatch already holding the old array is
     * unaffected. Adding the same handler twice makes it run twice.
     */
    public void addListener(String event, EventHandler3 handler) {
        if (event == null) {
            globalListeners.add(handler);
        } else {
            EventHandler3[] sub = (EventHandler3[]) keyedListeners.get(event);
            if (sub == null) {
                keyedListeners.put(event, new EventHandler3[]{handler});
            } else {
                EventHandler3[] newSub = new EventHandler3[sub.length + 1];
                System.arraycopy(sub, 0, newSub, 0, sub.length);
                newSub[sub.length] = handler;
                keyedListeners.put(event, newSub);
            }
        }
    }
}
