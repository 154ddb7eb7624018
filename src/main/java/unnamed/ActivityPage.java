package unnamed;

public class ActivityPage extends PeopleBaseScreen {
	public static final ButtonCommand loadMoreCommand = new ButtonCommand(Localization.getString(336), 4, 0);

	static int PAGE_SIZE = 15;
	int rowCount = 15;

	TextLabel moreItem;
	TextLabel noResultsItem;
	IdentityList itemList;
	/** Navbar look when this page's tab is active; none is set. */
	static PropertySet navbarActiveImage;

	public ActivityPage(ChatHost host, ChannelController controller, PropertySet attrs) {
		super(host, controller, 5, 1, attrs);

		this.setListener(this);

		highlightedItem = new IconField(null, null, UiTheme.peoplepageNavbarItemStatus);
		highlightedItem = new IconField(null, null, UiTheme.peoplepageNavbarItemStatusfocused);
		// The page's own style (Screen.style), as the base class the call was written against held it.
		highlightedItem.applyAttributes(style);
		this.setHighlightedItem(highlightedItem);

		title = Localization.getString(195);

		// setup heading
		this.setTitle(title);

		// Setup items
		String moreItemText = Localization.getFormatted(5, "" + PAGE_SIZE);

		moreItem = new TextLabel(null, moreItemText, UiTheme.activitylistRequestButton);
		moreItem.setCommand(loadMoreCommand);

		noResultsItem = new TextLabel(null, Localization.getString(338), UiTheme.activitylistNoresults);

		itemList = new IdentityList();
	}

	public byte getGroupId() {
		return 1;
	}

	/***
	 * @see unnamed.PeopleBaseScreen#createSecondaryMenu()
	 */
	protected Item2 createSecondaryMenu() {
		return null;
	}

	protected String getHeaderText() {
		return null;
	}

	protected Item2 createPrimaryMenu() {
		return null;
	}

	/***
	 * Show screen
	 */
	public void show() {
		loadPage(rowCount, false);
		super.show();
	}

	/***
	 * Update items for this screen
	 */
	synchronized void loadPage(int count, boolean queueIfRefreshing) {
		ArraySlice argStart = getController().getViewAt(0, count);

		ContactDetails prev = null;
		// The focused record is read before clearItems(), since clearing the form drops the focus.
		if (emptySlot.getFocusedItem() instanceof ContactDetailsForm) {
			prev = ((ContactDetailsForm) emptySlot.getFocusedItem()).getItem();
		}

		// Clear up the form and repopulate it
		emptySlot.clearItems();
		updateItems(argStart);
		// Focus is restored only while this form is on screen; otherwise selection goes back to
		// the first item.
		if (focused == emptySlot) {
			updateList(argStart, prev);
		} else {
			updateList(argStart, null);
		}

	}

	/***
	 * Update the items cached for activity form. This only holds the activity items and their
	 * respective back commands
	 * @param sliceView
	 */
	void updateItems(ArraySlice sliceView) {
		ContactDetailsForm currentFrm = null;
		Object oldItem = null;

		// Add all the items of the page
		Object recs[] = sliceView.getValues();

		if (recs != null) {
			int i;
			for (i = 0; (i < recs.length); i++) {
				ContactDetails rs = (ContactDetails) recs[i];

				// Check if the item is already in the page
				if (i >= itemList.size()) {
					currentFrm = new ContactDetailsForm(rs);
					itemList.add(currentFrm);
				} else {
					currentFrm = (ContactDetailsForm) itemList.get(i);
					currentFrm.setItem(rs);
				}

				// Check if the record is disabled (deleted here)
				// And set the commands for this item

				// If the record is not enabled do not allow any operations on this item
				oldItem = currentFrm.getFirstDetail();
				// A disabled first detail gets the back command only as an extra command instead of
				// as its default command, so no back action is bound to selecting that row.
				if ((null != oldItem) && (oldItem instanceof LockableRecord) && ((LockableRecord) oldItem).isRemoved()) {
					currentFrm.addCommand(PeopleBaseScreen.backCommand);
				} else {
					currentFrm.setCommand(PeopleBaseScreen.backCommand);
				}

				currentFrm.setListener(this);
			}

			// Remove remaining items if they are still in the cached list
			while (i < itemList.size()) {
				itemList.removeAt(i);
			}
		}
	}

	/***
	 * Update list for the form. A list is the itemList in a form that will be
	 * rendered to the screen. This is add/remove/update itemList that are relative to
	 * the form on the screen
	 * @param sliceView
	 * @param prev
	 */
	void updateList(ArraySlice sliceView, ContactDetails prev) {
		String lastDate = null;
		Object recs[] = sliceView.getValues();
		int selectedIndex = 0;
		int added = 0;

		if (recs != null && recs.length != 0) {
			setStyle(UiTheme.findStyle("activitylist"));

			for (int i = 0; (i < itemList.size()); i++) {
				// Cache calculations of the date
				ContactDetailsForm header = (ContactDetailsForm) itemList.get(i);
				ContactDetails rs = header.getItem();
				String date = DateUtils.formatTimestamp(rs.getTimestamp(), true);
				// A header is added only when the date changes from the previous row, so a date
				// that recurs after another one gets a second header.
				if ((null != date) && (!date.equals(lastDate))) {
					addSectionHeader(date);
					lastDate = date;
				}

				emptySlot.addItem(header);

				// Set the selected index to the current row if the forms match
				if (rs == prev) {
					// The index counts section headers too, because it is taken from the form's
					// item count rather than from i.
					selectedIndex = emptySlot.getItemCount() - 1;
				}

				added++;
			}

			emptySlot.setSelectedIndex(selectedIndex);
			// The load-more row appears only while fewer rows were added than the slice's flags
			// value.
			if (added < sliceView.getFlags()) {
				emptySlot.addItem(moreItem);
			}
			// Remembers how many rows are shown, so show() and the refresh event reload the same
			// number rather than shrinking back to one page.
			rowCount = added;
		} else {
			setStyle(UiTheme.findStyle("activitylist_noresults"));
			emptySlot.addItem(noResultsItem);
		}
	}

	/***
	 * Add a section header to the form
	 * @param value
	 */
	void addSectionHeader(String value) {
		TextLabel header = new TextLabel(null, value, UiTheme.activitylistSection);
		emptySlot.addItem(header);
	}

	/***
	 * Handle commands issued, necessary for handling buttons
	 */
	public void handleEvent(ButtonCommand cmd, SizeChangeListener source) {
		if (cmd == loadMoreCommand) {
			// Asks for one more page than is shown: with rowCount 15, the next load requests 30
			// rows.
			loadPage(rowCount + PAGE_SIZE, true);
		} else {
			// Handle current form
			Object rs = getController().getCurrentItem();

			// The selected row's first detail, when present, replaces the controller's current
			// data as the event payload.
			if ((null != getFocusedItem()) && (getFocusedItem() instanceof ContactDetailsForm)) {
				Object curView = ((ContactDetailsForm) getFocusedItem()).getFirstDetail();
				if (curView != null) {
					rs = curView;
				}
			}

			if (cmd == backCommand) {
				// Back is ignored while the navigation bar shows its focused image.
				if (navBar.getImage() != navbarFocusedImage) {
					navigator.handleEvent((byte) 6, 1, rs);
				}
			} else if (cmd == openCommand) {
				navigator.handleEvent((byte) 8, 95, rs);
			} else {
				super.handleEvent(cmd, source);
			}
		}
	}

	/***
	 * @see unnamed.PeopleBaseScreen#refreshContent()
	 */
	protected void refreshContent() {
		// The label style depends on both the navigation bar image and whether the highlighted
		// item has focus.
		if ((navBar.getImage() != navbarActiveImage) && (navBar.getImage() != navbarActiveDefocusImage)) {
			if ((navBar.getImage() == navbarFocusedImage)) {
				if (!highlightedItem.focused) {
					highlightedItem.setStyle(UiTheme.findStyle("peoplepage_navbar_item_status"));
				} else {
					highlightedItem.setStyle(UiTheme.findStyle("peoplepage_navbar_item_statusfocused"));
				}
			}
		} else if (!highlightedItem.focused) {
			highlightedItem.setStyle(UiTheme.findStyle("peoplepage_navbar_item_status_active_defocused"));
		} else {
			highlightedItem.setStyle(UiTheme.findStyle("peoplepage_navbar_item_status_active_defocusedfocused"));
		}
	}

	/***
	 * HandlePointer events
	 */
	protected boolean handleKeyPress(int keyCode, int gameAction) {
		return super.handleKeyPress(keyCode, gameAction);
	}

	public void onEvent(byte event, int type, Object source) {
		// For event 18, only type 2 reloads the page; other types are dropped without reaching the
		// base class.
		if (event == 18) {
			switch (type) {
			case 2:
				loadPage(rowCount, false);
				break;

			default:
				break;
			}
		}
		// Do base event handling
		else {
			super.onEvent(event, type, source);
		}
	}

}
