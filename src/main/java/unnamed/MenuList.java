package unnamed;

/**
 * A list selection handed on through the event bus (event 5/9 from DataBoundList): the ItemList
 * chosen. A selection made on a timer is passed to the list that owns it.
 */
public class MenuList {

	protected ItemList selectedItem;
	protected MenuList owner;

	public MenuList(MenuList owner, ItemList selectedItem) {
		this.owner = owner;
		this.selectedItem = selectedItem;
	}

	public ItemList getSelectedItem() {
		return selectedItem;
	}

	static MenuList getOwner(MenuList list) {
		return list.owner != null ? list.owner : list;
	}

	/** The timer fired for source: its selection becomes this list's selection. */
	void onTimer(MenuList source) {
		selectedItem = source.selectedItem;
	}
}
