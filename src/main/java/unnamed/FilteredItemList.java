/*
 * Keeps a list of ItemList entries together with a filtered and sorted view of them, and reports
 * each change as an event in context 5 through the controller. The items vector's monitor guards
 * all state. Filter and sorter changes go through applyFilters, which rebuilds the view and
 * re-sorts it. Single-item changes keep the view's partitions in place by using showItem and
 * hideItem. The sorter is static, so every instance shares it, and any instance can replace it.
 */
package unnamed;

import java.util.Vector;

public class FilteredItemList
{
    private final Vector items;
    private Action primaryFilter;
    private Action secondaryFilter;
    /**
     * Shared by all instances, and null leaves the view in build order. findByText also uses it to
     * compare items against encoded text.
     */
    static IntArrayComparator sorter;
    // The first displayCount entries pass both filters; entries up to filteredCount pass the primary filter.
    private ItemList[] visibleItems;
    private int filteredCount;
    private int displayCount;
    private long timestamp;
    private final Connector2 controller;
    
    public FilteredItemList(final Connector2 controller) {
        this.items = new Vector();
        this.visibleItems = new ItemList[0];
        this.filteredCount = 0;
        this.displayCount = 0;
        this.controller = controller;
    }
    
    /**
     * Appends the non-null entries to whatever items already holds, then rebuilds the view with
     * both filters cleared. sorterType 1 or 2 installs a new shared sorter, and any other value
     * keeps the current one.
     */
    public void setItems(final int sorterType, final ItemList[] incomingItems) {
        synchronized (this.items) {
            for (int i = 0; i < incomingItems.length; ++i) {
                if (incomingItems[i] != null) {
                    this.items.addElement(incomingItems[i]);
                }
            }
            // Sized exactly to items so that every entry can sit in the view.
            this.visibleItems = new ItemList[this.items.size()];
            this.primaryFilter = null;
            this.filteredCount = 0;
            this.rebuildVisible();
            this.secondaryFilter = null;
            // With the secondary filter now null, every entry passing the primary filter is
            // displayed, and applySecondaryFilter changes nothing.
            this.displayCount = this.filteredCount;
            this.applySecondaryFilter();
            if (sorterType == 1) {
                FilteredItemList.sorter = new HomeScreen();
            }
            else if (sorterType == 2) {
                FilteredItemList.sorter = new StringReplacer();
            }
            this.sortVisible();
        }
    }
    
    public void setFilter(final Action newFilter) {
        // A delayed call is requested before the work and cancelled after it. Event 1 is sent if
        // anything changed or if that call had already fired.
        final DelayedCall future = this.controller.request((byte)5, 2, 2000L);
        Action action;
        // A filter whose id is 1 is treated as clearing the primary filter.
        if (newFilter != null && newFilter.getId() == 1) {
            action = null;
        }
        else {
            action = newFilter;
        }
        final boolean emit = this.applyFilters(action, this.secondaryFilter, FilteredItemList.sorter);
        future.cancel();
        if (emit || future.isFired()) {
            this.fireEvent(1);
        }
    }
    
    public void setSorter(final IntArrayComparator newSorter) {
        final DelayedCall future = this.controller.request((byte)5, 2, 2000L);
        // Both filters are passed unchanged, so only the sorter comparison in applyFilters can
        // differ.
        final boolean emit = this.applyFilters(this.primaryFilter, this.secondaryFilter, newSorter);
        future.cancel();
        if (emit || future.isFired()) {
            this.fireEvent(1);
        }
    }
    
    public ItemList findByText(final String text) {
        if (null == text || null == FilteredItemList.sorter) {
            return null;
        }
        final int[] encoded = LanguageCharTable.getInstance().encode(text);
        ItemList result = null;
        synchronized (this.items) {
            // Returns the first displayed item, in current order, that the sorter compares as not
            // less than the encoded text. Returns null when no item does, or when the text or the
            // sorter is null.
            for (int i = 0; i < this.displayCount && null == result; ++i) {
                if (FilteredItemList.sorter.compare(this.visibleItems[i], encoded) >= 0) {
                    result = this.visibleItems[i];
                }
            }
        }
        return result;
    }
    
    public ItemList getFirst() {
        ItemList result = null;
        synchronized (this.items) {
            if (this.displayCount != 0) {
                result = this.visibleItems[0];
            }
        }
        return result;
    }
    
    public ItemList getLast() {
        ItemList result = null;
        synchronized (this.items) {
            if (this.displayCount != 0) {
                result = this.visibleItems[this.displayCount - 1];
            }
        }
        return result;
    }
    
    /**
     * Example: if the id sits at index 10, size 5 gives indexes 8 to 12 and size 4 gives 9 to 12.
     * An unknown id gives 0 to size-1. Clamping moves the start up and the end down but never
     * shifts the window, so an id at index 1 with size 5 gives 0 to 3.
     */
    public ArraySlice getRange(final long id, final int size) {
        ArraySlice result = null;
        synchronized (this.items) {
            int startIndex = this.indexOfId(id);
            int endIndex;
            if (startIndex == -1) {
                startIndex = 0;
                endIndex = size - 1;
            }
            else {
                endIndex = startIndex + size / 2;
                startIndex -= (size - 1) / 2;
            }
            if (startIndex < 0) {
                startIndex = 0;
            }
            if (endIndex > this.displayCount - 1) {
                endIndex = this.displayCount - 1;
            }
            result = new ArraySlice(this.visibleItems, startIndex, endIndex, this.displayCount);
        }
        return result;
    }
    
    /**
     * Collects the ids of dirty items across all of items, hidden ones included, in list order,
     * trimmed to the number found.
     */
    public long[] getSelectedIds() {
        long[] result = null;
        long[] selected = null;
        synchronized (this.items) {
            selected = new long[this.items.size()];
            int index = 0;
            for (int i = 0; i < this.items.size(); ++i) {
                final ItemList item = (ItemList)this.items.elementAt(i);
                if (item.isDirty()) {
                    selected[index++] = item.getId();
                }
            }
            result = ArrayUtils.copyOf(selected, index);
        }
        return result;
    }
    
    /**
     * statuses is read at each index of ids; entries whose status is not 1 stay null.
     */
    public ItemList[] lookupAll(final long[] ids, final int[] statuses) {
        if (ids == null) {
            return new ItemList[0];
        }
        final ItemList[] result = new ItemList[ids.length];
        for (int i = 0; i < result.length; ++i) {
            if (statuses[i] == 1) {
                result[i] = this.findById(ids[i]);
            }
        }
        return result;
    }
    
    /**
     * Searches all items, not just displayed ones, and returns the first match. findByOrder and
     * findByKey do the same with getVersion and getUpdatedAt.
     */
    public ItemList findById(final long id) {
        ItemList result = null;
        synchronized (this.items) {
            for (int i = 0; i < this.items.size() && null == result; ++i) {
                final ItemList item = (ItemList)this.items.elementAt(i);
                if (item.getId() == id) {
                    result = item;
                }
            }
        }
        return result;
    }
    
    public ItemList findByOrder(final long id) {
        ItemList result = null;
        synchronized (this.items) {
            for (int i = 0; i < this.items.size() && null == result; ++i) {
                final ItemList item = (ItemList)this.items.elementAt(i);
                if (item.getVersion() == id) {
                    result = item;
                }
            }
        }
        return result;
    }
    
    public ItemList findByKey(final long id) {
        ItemList result = null;
        synchronized (this.items) {
            for (int i = 0; i < this.items.size() && null == result; ++i) {
                final ItemList item = (ItemList)this.items.elementAt(i);
                if (item.getUpdatedAt() == id) {
                    result = item;
                }
            }
        }
        return result;
    }
    
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }
    
    /**
     * Searches only the displayed region; the caller holds the lock.
     */
    private int indexOfId(final long id) {
        int result = -1;
        for (int i = 0; i < this.displayCount && result == -1; ++i) {
            if (this.visibleItems[i].getId() == id) {
                result = i;
            }
        }
        return result;
    }
    
    public void addItem(final ItemList item, final boolean silent) {
        synchronized (this.items) {
            this.items.addElement(item);
            // Growing when items outgrows the array keeps showItem's writes in bounds.
            if (this.visibleItems.length < this.items.size()) {
                this.visibleItems = ItemList.grow(this.visibleItems);
            }
            // Only an item passing both filters enters the view; otherwise it is kept in items
            // alone.
            if (this.passes(item)) {
                this.showItem(item, silent);
            }
        }
        // Id events are sent after the lock is released.
        if (!silent) {
            this.fireIdEvent(6, item.getId());
        }
    }
    
    /**
     * If both items pass, the view is re-sorted. If only the old one passes, the slot is found by
     * newItem's id, so the two items are expected to share an id. If only the new one passes, it
     * is shown. If neither passes, only event 7 is sent.
     */
    public void replaceItem(final ItemList oldItem, final ItemList newItem, final boolean silent) {
        synchronized (this.items) {
            if (this.passes(oldItem)) {
                if (this.passes(newItem)) {
                    this.sortVisible();
                    if (!silent) {
                        this.fireEvent(4);
                    }
                }
                else {
                    this.hideItem(newItem.getId(), silent);
                }
            }
            else if (this.passes(newItem)) {
                this.showItem(newItem, silent);
            }
        }
        if (!silent) {
            this.fireIdEvent(7, newItem.getId());
        }
    }
    
    /**
     * The lookup runs before the lock is taken, and event 8 is sent even when no item had that id.
     */
    public void removeItem(final long identifier, final boolean silent) {
        final ItemList item = this.findById(identifier);
        synchronized (this.items) {
            this.items.removeElement(item);
            if (item != null && this.passes(item)) {
                this.hideItem(item.getId(), silent);
            }
        }
        if (!silent) {
            this.fireIdEvent(8, identifier);
        }
    }
    
    private boolean applyFilters(final Action primaryFilter, final Action secondaryFilter, final IntArrayComparator sorter) {
        boolean emit = false;
        synchronized (this.items) {
            // A primary change nulls the secondary filter and the sorter, so the next two
            // comparisons also fail whenever the caller passed non-null values. The secondary
            // filter is then reapplied and the list re-sorted, which keeps every partition
            // consistent with the new primary set.
            if (!NullSafeEquals.nullSafeEquals(this.primaryFilter, primaryFilter)) {
                this.primaryFilter = primaryFilter;
                this.rebuildVisible();
                this.secondaryFilter = null;
                this.displayCount = this.filteredCount;
                FilteredItemList.sorter = null;
                emit = true;
            }
            if (!NullSafeEquals.nullSafeEquals(this.secondaryFilter, secondaryFilter)) {
                this.secondaryFilter = secondaryFilter;
                this.displayCount = this.filteredCount;
                this.applySecondaryFilter();
                FilteredItemList.sorter = null;
                emit = true;
            }
            // Cached ids are cleared on every item before sorting with the new comparator.
            if (!NullSafeEquals.nullSafeEquals(FilteredItemList.sorter, sorter)) {
                FilteredItemList.sorter = sorter;
                this.refreshItems();
                this.sortVisible();
                emit = true;
            }
        }
        return emit;
    }
    
    private boolean passes(final ItemList item) {
        // A null filter accepts every item.
        return (this.primaryFilter == null || this.primaryFilter.perform(item)) && (this.secondaryFilter == null || this.secondaryFilter.perform(item));
    }
    
    private void showItem(final ItemList item, final boolean silent) {
        // Example: with filteredCount 5 and displayCount 3, slot 5 takes slot 3's primary-only
        // entry, slot 3 takes the item, and the counts become 6 and 4.
        this.visibleItems[this.filteredCount++] = this.visibleItems[this.displayCount];
        this.visibleItems[this.displayCount++] = item;
        this.sortVisible();
        if (!silent) {
            this.fireEvent(3);
        }
    }
    
    private void hideItem(final long id, final boolean silent) {
        boolean found = false;
        // Example: removing slot 1 of 5 shifts slots 2–4 down to 1–3 and nulls slot 4. Both counts
        // drop by one, which assumes the item was in the displayed region.
        for (int i = 0; i < this.filteredCount; ++i) {
            if (found) {
                this.visibleItems[i - 1] = this.visibleItems[i];
            }
            else {
                found = (this.visibleItems[i].getId() == id);
                if (found && !silent) {
                    this.fireObjectEvent(5, this.visibleItems[i]);
                }
            }
        }
        if (found) {
            this.visibleItems[--this.filteredCount] = null;
            --this.displayCount;
        }
    }
    
    private void rebuildVisible() {
        // Nulls the old entries, then refills in items order; callers reset displayCount
        // afterwards.
        while (this.filteredCount > 0) {
            this.visibleItems[--this.filteredCount] = null;
        }
        if (null != this.primaryFilter) {
            for (int i = 0; i < this.items.size(); ++i) {
                final ItemList item = (ItemList)this.items.elementAt(i);
                if (this.primaryFilter.perform(item)) {
                    this.visibleItems[this.filteredCount++] = item;
                }
            }
        }
        else {
            for (int j = 0; j < this.items.size(); ++j) {
                this.visibleItems[this.filteredCount++] = (ItemList)this.items.elementAt(j);
            }
        }
    }
    
    private void applySecondaryFilter() {
        if (null != this.secondaryFilter) {
            int i = 0;
            // Example: for the displayed entries [a, b, c] where b fails, displayCount becomes 2
            // and b swaps with c, giving [a, c, b]. i is not advanced, so c is tested next.
            while (i < this.displayCount) {
                if (this.secondaryFilter.perform(this.visibleItems[i])) {
                    ++i;
                }
                else {
                    --this.displayCount;
                    final ItemList temp = this.visibleItems[i];
                    this.visibleItems[i] = this.visibleItems[this.displayCount];
                    this.visibleItems[this.displayCount] = temp;
                }
            }
        }
    }
    
    private void refreshItems() {
        synchronized (this.items) {
            for (int i = 0; i < this.items.size(); ++i) {
                ((ItemList)this.items.elementAt(i)).clearCachedIds();
            }
        }
    }
    
    private void sortVisible() {
        // Only the displayed prefix is sorted, and fewer than two entries need no sort.
        if (null != FilteredItemList.sorter && this.displayCount > 1) {
            ArrayUtils.sort(this.visibleItems, this.displayCount, FilteredItemList.sorter);
        }
    }
    
    /**
     * Event types used here: 1 for a filter or sorter change, 3 shown, 4 re-sorted, 5 hidden with
     * the item, 6 added, 7 replaced and 8 removed, the last three carrying a Long id.
     */
    private void fireEvent(final int type) {
        this.controller.sendEvent((byte)5, type);
    }
    
    private void fireIdEvent(final int type, final long id) {
        this.controller.sendEventData((byte)5, type, new Long(id));
    }
    
    private void fireObjectEvent(final int type, final Object data) {
        this.controller.sendEventData((byte)5, type, data);
    }
}
