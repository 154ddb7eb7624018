package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Binds ItemList data to grid items built by WidgetFactory.
 */
public class DataBoundList extends DataBoundContainer {
	public DataBoundList(ChatHost dataProvider, ChannelController dispatcher,
			BaseScreen container, int itemType, int syncInterval, int itemCount) {
		super(dataProvider, dispatcher, container, itemType, syncInterval,
				itemCount);
	}

	/**
	 * Items of the new view are put online with a queued load (setOnline(false)) and items of the
	 * current set are released before the new view is returned. Returns null when the provider
	 * has no view.
	 */
	protected ArraySlice fetchItems(Object dispatcher, int count) {
		ArraySlice list;
		ItemList context = (ItemList) dispatcher;
		if ((list = getDataProvider().getViewFor(context,
				itemType)) != null) {
			for (int i = 0; i < list.getValues().length; i++) {
				((ItemList) list.getValues()[i])
						.setOnline(false);
			}
		}
		if (currentDataSet != null) {
			for (int i = 0; i < currentDataSet.getValues().length; i++) {
				((ItemList) currentDataSet.getValues()[i])
						.refresh();
			}
		}
		return list;
	}
	
	public void selectByKey(String key) {
		requestLoad(getDataProvider().findItemByName(key), true);
	}
	
	public void setBorderStyle(MenuList style) {
		getEventDispatcher().handleEvent((byte) 5, 9, style);
	}

	// create a new item from source data. This method is called when an item
	// is to be added to the layout
	protected Item2 createItem(Object source) {
		DataItem item = WidgetFactory.createGridItem(
				(ItemList) source, 2, 5, null, UiTheme.uiFactoryProfileItem);
		// Thumbnails start without syncing. backCommand is turned by onChildAction into an event
		// carrying the item's data.
		item.getHeaderLabel().setSyncEnabled(false);
		item.setCommand(PeopleBaseScreen.backCommand);
		return item;
	}

	// bind a slot in the layout to a source data item
	protected void bindItem(Item2 layer, Object source) {
		ItemList item = (ItemList) source;
		((DataItem) layer).refreshContext(item);
	}

	public void onChildAction(ButtonCommand command, Object source) {
		if (command == PeopleBaseScreen.backCommand) {
			getEventDispatcher().handleEvent(
					(byte) 6,
					1, source);
		}
	}

	protected Object getCurrentData() {
		return getDataProvider().getLastItem();
	}

	/**
	 * Selection only starts or cancels loading the thumbnail. markVisibleItems and deselectAll drive
	 * it.
	 */
	public void setItemSelected(Item2 child, boolean select) {
		ThumbnailSource image = ((DataItem) child)
				.getHeaderLabel().getModel();
		if (select) {
			image.start();
		} else {
			image.cancel();
		}
	}

	public DataBoundList() {
	}

	public void readState(DataInputStream in) throws IOException {
		super.readState(in);
	}

	public void writeState(DataOutputStream out) throws IOException {
		super.writeState(out);
	}
}
