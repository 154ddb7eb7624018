package unnamed;

/**
 * The "all contacts" filter. Its id 1 makes FilteredItemList clear the primary filter, so every
 * list passes.
 */
public class DummyItem extends Action {

    public DummyItem() {
        super(1);
    }

    public String getTitle() {
        return Localization.getString(189);
    }

    public String getDescription() {
        return null;
    }

    public boolean perform(ItemList list) {
        return true;
    }

    public boolean equals(Object obj) {
        return (obj instanceof DummyItem);
    }
}
