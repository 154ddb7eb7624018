/*
 * Keeps a list of TimedRecord items with a running sum of their getType() values, which
 * isOverflowing compares against two thirds of the capacity. Subclasses supply the initial items
 * through createItems and react to changes through onItemsLoaded. compare orders records by
 * creation time.
 */
package unnamed;

public class WeightedItemList implements Comparator {
  IdentityList items;
  int totalWeight = 0;
  final int capacity;

  final int threshold;
  boolean loaded;

  public WeightedItemList(int capacity) {
    this.capacity = capacity;
    // The division comes first: capacity 10 gives 10 / 3 = 3, times 2 = 6.
    this.threshold = this.capacity / 3 * 2;

    items = new IdentityList();
    loaded = false;
  }

  /**
   * Marks the list loaded even when createItems returns null, as the default does; items added
   * here do not trigger onItemsLoaded.
   */
  protected void load() {
    IdentityList list = createItems();
    if (list != null) {
      int len = list.size();
      for (int i = 0; i < len; i++)
        addItem((TimedRecord) list.get(i));
    }
    this.loaded = true;
  }

  void addItem(TimedRecord record) {
    items.add(record);
    totalWeight += record.getType();
  }

  /**
   * The weight is subtracted before removal, whether or not the list held the record.
   */
  void removeItem(TimedRecord record) {
    totalWeight -= record.getType();
    items.remove(record);
  }

  protected boolean isLoaded() {
    return this.loaded;
  }

  protected void insertItem(TimedRecord record) {
    addItem(record);
    onItemsLoaded(items);
  }

  protected void discardItem(TimedRecord record) {
    removeItem(record);
    onItemsLoaded(items);
  }

  protected int getBaseSize() {
    return 0;
  }

  protected TimedRecord getItem(int index) {
    return (TimedRecord) items.get(index);
  }

  int getTotalWeight() {
    return totalWeight;
  }

  protected IdentityList createItems() {
    return null;
  }

  protected void onItemsLoaded(IdentityList list) {
  }

  /**
   * Matches the KeyRecord against the stored records with equals (same key hash); the list
   * itself compares by reference.
   */
  public TimedRecord findItem(KeyRecord temp) {
    for (int i = 0; i < items.size(); i++) {
      if (temp.equals(items.get(i)))
        return (TimedRecord) items.get(i);
    }
    return null;
  }

  protected boolean isOverflowing() {
    return (this.getTotalWeight() > this.threshold);
  }

  /**
   * Never returns 0: two records with equal creation times give 1 in either order.
   */
  public int compare(Object obj1, Object obj2) {
    TimedRecord queueEntry1 = (TimedRecord) obj1;
    TimedRecord queueEntry2 = (TimedRecord) obj2;
    if (isLess(queueEntry1, queueEntry2)) {
      return -1;
    } else {
      return 1;
    }
  }

  public boolean isLess(TimedRecord queueEntry1, TimedRecord queueEntry2) {
    return queueEntry1.getCreatedTime() < queueEntry2.getCreatedTime();
  }

  protected void clear() {
    items.clear();
    SortUtil.shellSort(items.toArray(), this);
  }

  public void onDestroy() {
  }

}
