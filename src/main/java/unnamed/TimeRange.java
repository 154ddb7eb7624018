/*
 * Stores a start and end time from the constructor; getTable always returns null.
 */
package unnamed;

import java.util.Hashtable;

public class TimeRange implements HashtableProvider {

    private long end;

    private long start;

    public TimeRange(long startDate, long endDate) {
        this.end = endDate;
        this.start = startDate;
    }

    public Hashtable getTable() {
        return null;
    }
}
