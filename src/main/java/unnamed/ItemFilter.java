package unnamed;

/**
 * Keeps the contacts that are members of the service: sync modes 2 and 3 (a user id on the
 * server), not 4 (phone-book only, PacketFilter).
 */
public class ItemFilter extends Action {

    public ItemFilter() {
        super(3);
    }

    public String getTitle() {
        return Localization.getString(190);
    }

    public String getDescription() {
        return null;
    }

    public boolean perform(ItemList data) {
        return (data.getSyncMode() == 2) || (data.getSyncMode() == 3);
    }

    public boolean equals(Object obj) {
        return (obj instanceof ItemFilter);
    }
}
