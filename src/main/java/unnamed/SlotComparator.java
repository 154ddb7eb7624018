package unnamed;

/**
 * Orders ContactDetails newest timestamp first, so that RecordCache keeps the latest ones.
 */
public class SlotComparator implements Comparator {

    public int compare(Object first, Object second) {
        long a = ((ContactDetails) first).getTimestamp();
        long b = ((ContactDetails) second).getTimestamp();
        if (a == b) {
            return 0;
        }
        return a > b ? -1 : 1;
    }
}
