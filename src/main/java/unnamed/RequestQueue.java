/*
 * Process-wide queue of requests that a worker drains in batches. enqueue assigns ids from 1
 * upward under the object's lock and wakes the registered listener. takeBatch marks up to 15
 * untaken requests as taken: priority 2 first, then 1, then 0, keeping queue order within each
 * priority. Taken requests stay in the vector, where findRequest and hasRequest still see them,
 * until removeRequest drops them. hasPending counts only untaken requests.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Queue of pending requests, handed out in batches ordered by priority.
 */
public class RequestQueue {
    private static RequestQueue instance;

    /**
     * Request objects in insertion order; starts with capacity 8 and grows by 4.
     */
    private Vector requests = new Vector(8, 4);
    /**
     * Last id handed out; it is incremented before use, so the first id is 1.
     */
    private int nextId = 0;
    private BaseWorkerThread listener;

    protected RequestQueue() {
    }

    public static RequestQueue getInstance() {
        if (null == instance)
            instance = new RequestQueue();

        return instance;
    }

    /**
     * Adds a request to the queue, wakes the listener and returns the new
     * request's id.
     */
    public synchronized int enqueue(byte command,
            byte priority, byte retries, HashtableProvider[] sessionId, Hashtable matchedKey, boolean isResultSet) {
        nextId += 1;
        requests.addElement(new Request(nextId, command,
                priority, retries, sessionId, matchedKey, isResultSet));

        // listener.execute is called while this queue's lock is still held.
        if (null != listener) {
            listener.execute();
        }

        return nextId;
    }

    public synchronized int enqueue(byte command, String urlSuffix) {
        nextId += 1;

        // Builds the request with fixed byte values and an empty Hashtable.
        requests.addElement(new Request(nextId, command, urlSuffix, (byte) 1, (byte) 9, null, new Hashtable()));

        if (null != listener) {
            listener.execute();
        }

        return nextId;
    }

    /**
     * Marks up to 15 pending requests as taken and returns them, highest
     * priority first.
     */
    public synchronized Request[] takeBatch() {
        int count2 = 0;
        int count1 = 0;
        int count0 = 0;

        int count = 0;
        Request[] requestArr = null;

        // This first pass only counts untaken requests, to size the result array.
        for (int ii = 0; ii < requests.size(); ii++) {
            Request request = (Request) requests.elementAt(ii);

            if ((null != request) && (!request.isTaken())) {
                switch (request.getPriority()) {
                    case 0:
                        count0 += 1;
                        break;
                    case 1:
                        count1 += 1;
                        break;
                    case 2:
                        count2 += 1;
                        break;
                    default:
                }

                count += 1;
            }
        }

        // Example: 20 untaken requests, 3 at priority 2, 5 at priority 1 and 12 at priority 0. The
        // array holds 15: 3, then 5, then the first 7 at priority 0; the other 5 stay untaken for
        // the next call. With no untaken requests, it returns null.
        if (0 != count) {
            if (count > 15)
                requestArr = new Request[15];
            else
                requestArr = new Request[count];

            // Each collect resumes at the index the previous one returned. Slots not filled by
            // priorities 2, 1 and 0 stay null.
            count = collect(0, requestArr, (byte) 2);
            count = collect(count, requestArr, (byte) 1);
            count = collect(count, requestArr, (byte) 0);
        }

        return requestArr;
    }

    /**
     * Returns the next free index, or -1 for a null container or an out-of-range index. It stops
     * as soon as the container is full.
     */
    private int collect(int index, Request[] container, byte priority) {
        if ((null == container) || (index > container.length) || (index < 0))
            return -1;

        for (int ii = 0; ((ii < requests.size()) && (index < container.length));
                ii++) {
            Request request = (Request) requests.elementAt(ii);

            if ((null != request) && (!request.isTaken()) &&
                    (request.getPriority() == priority)) {
                request.setTaken(true);
                container[index] = request;
                index += 1;
            }
        }

        return index;
    }

    /**
     * Finds a request by its id.
     */
    public synchronized Request findRequest(int id) {
        Request request = null;

        for (int ii = 0; ii < requests.size(); ii++) {
            try {
                request = (Request) requests.elementAt(ii);
            } catch (Exception e) {
            }

            if ((null != request) && (request.getId() == id))
                return request;
            else
                request = null;
        }

        return null;
    }

    /**
     * Indicates whether there are any remaining pending requests in the queue.
     */
    public synchronized boolean hasPending() {
        boolean check = false;
        Request request = null;

        for (int ii = 0; ii < requests.size(); ii++) {
            try {
                request = (Request) requests.elementAt(ii);
            } catch (Exception e) {
            }

            if ((null != request) && (!request.isTaken())) {
                check = true;
                break;
            }
        }

        return check;
    }

    /**
     * Indicates whether a specific request exists.
     */
    public synchronized boolean hasRequest(int id) {
        boolean check = false;
        Request request = null;

        for (int ii = 0; ii < requests.size(); ii++) {
            try {
                request = (Request) requests.elementAt(ii);
            } catch (Exception e) {
            }

            if ((null != request) && (request.getId() == id)) {
                check = true;
                break;
            }
        }

        return check;
    }

    /**
     * Removes a specific request from the queue.
     */
    public synchronized boolean removeRequest(int id) {
        boolean check = false;
        Request request = null;

        for (int ii = 0; ii < requests.size(); ii++) {
            try {
                request = (Request) requests.elementAt(ii);
            } catch (Exception e) {
            }

            if ((null != request) && (request.getId() == id)) {
                requests.removeElementAt(ii);
                check = true;
            }

            request = null;
        }

        return check;
    }

    public void setListener(BaseWorkerThread listener) {
        this.listener = listener;
    }
}
