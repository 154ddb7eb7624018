/*
 * Reacts to events addressed to status 16. It opens contact screens, shows progress dialogs while
 * the screen updates, removes or adds a record, and swaps those for result dialogs when a later
 * action code arrives. The progress dialog stays in activeDialog until a result case, or the clear
 * command in handleEvent, hands it back to the controller with code 6 and clears the field. Case 2
 * stores the editing screen in dataPanel, and case 3 later validates and reads its texts to call
 * updateContact, so case 3 relies on case 2 having run first.
 */
package unnamed;

public class ActionPanel extends BaseComponent implements EventHandler {
	/**
	 * Contact screen created by case 1 and handed to the controller with code 4.
	 */
	private ContactScreen infoPanel;
	/**
	 * Editing screen built by case 2; validateInput and case 3 read its primary and secondary
	 * text.
	 */
	private ContactScreen2 dataPanel;
	/**
	 * Progress dialog currently shown, or null; cases 3 to 6 replace it, and each result case from
	 * 8 to 19 closes it before showing its own dialog.
	 */
	private TimedScreen activeDialog;
	protected final ButtonCommand confirmCommand = new ButtonCommand(
			Localization.getString(410), 4,
			0);
	protected final ButtonCommand cancelCommand = new ButtonCommand(
			Localization.getString(403), 3,
			0);
	/**
	 * Put on the progress dialog of case 3; it is the only command handleEvent acts on.
	 */
	protected final ButtonCommand clearCommand = new ButtonCommand(
			Localization.getString(408), 8,
			0);
	/**
	 * Put on the progress dialogs of cases 4 to 6; handleEvent compares commands by identity, so
	 * this one does not match there, though it is built with the same arguments as clearCommand.
	 */
	protected final ButtonCommand searchCommand = new ButtonCommand(
			Localization.getString(408), 8,
			0);

	public ActionPanel(final ChatHost context, final ChannelController state,
			final DisplayHistory memory) {
		super(context, state, memory);

	}

	/**
	 * Runs as the listener of case 3's progress dialog. Locking on context makes closing
	 * activeDialog and the dispatch a single step, and the event argument is not used.
	 */
	public void handleEvent(final ButtonCommand command, final SizeChangeListener event) {
		if (clearCommand == command) {
			synchronized (context) {
				if (activeDialog != null) {
					getController().handleEvent((byte) 4, 6, activeDialog);
					activeDialog = null;
				}
				// Dispatched even when no dialog was open.
				getController().dispatch((byte) 4, 2);
			}
		}
	}

	public byte getStatus() {
		return 16;
	}

	/**
	 * Acts only when manager equals getStatus(), that is 16; other managers and unlisted action
	 * codes are ignored.
	 */
	public void onEvent(final byte manager, final int action, final Object method) {
		if (manager == getStatus()) {
			switch (action) {
			case 2: {
				// The payload must be an Object[] of at least two entries: a Contact2 at index 0
				// and a ContactItem at index 1. Either entry may be null and is passed on as null.
				if (null != method && method instanceof Object[]) {
					Contact2 recipients = null;
					ContactItem categories = null;

					Object[] array = (Object[]) (Object[]) method;
					if (null != array[0]) {
						recipients = (Contact2) array[0];
					}
					if (null != array[1]) {
						categories = (ContactItem) array[1];
					}
					dataPanel = new ContactScreen2(this.getScreen(), this.getController(), recipients, categories,
							UiTheme.baseForm);
					this.getController().handleEvent((byte) 4, 4, dataPanel);
				}
				break;
			}
			case 4: {
				// Cases 4, 5 and 6 differ only in their texts and in which screen method receives
				// the ContactItem. The dialog is shown before that call, and it stays in
				// activeDialog until a result case closes it.
				activeDialog = new TimedScreen(this.screen, super.controller, Localization.getString(379),
						Localization.getString(378), searchCommand, -1, true, (byte) 0, UiTheme.notificationFormProgress);
				this.getController().handleEvent((byte) 4, 9, activeDialog);
				this.getScreen().updateRecord((ContactItem) method);
				break;
			}
			case 5: {
				activeDialog = new TimedScreen(this.screen, super.controller, Localization.getString(393),
						Localization.getString(392), searchCommand, -1, true, (byte) 0, UiTheme.notificationFormProgress);
				this.getController().handleEvent((byte) 4, 9, activeDialog);
				this.getScreen().removeRecord((ContactItem) method);
				break;
			}
			case 6: {
				activeDialog = new TimedScreen(this.screen, super.controller, Localization.getString(398),
						null, searchCommand, -1, true, (byte) 0, UiTheme.notificationFormProgress);
				this.getController().handleEvent((byte) 4, 9, activeDialog);
				this.getScreen().addRecord((ContactItem) method);
				break;
			}
			case 7: {

				// Both keys carry status 16, with codes 1 and 21, the same numbers as cases 1 and
				// 21 of this switch.
				final ItemKey track = new ItemKey((byte) 16, 1, null);
				final ItemKey key2 = new ItemKey((byte) 16, 21, null);

				final InputField inputView = new InputField(this.getScreen(), this.getController(),
						Localization.getString(377), Localization.getString(376), confirmCommand, this.cancelCommand,
						track, key2, UiTheme.notificationFormBase);

				getController().handleEvent((byte) 4, 9, inputView);

				break;
			}
			case 8: {
				if (activeDialog != null) {
					this.getController().handleEvent((byte) 4, 6, activeDialog);
					activeDialog = null;
				}
				// Code 2 with a null payload goes out after the progress dialog is closed and
				// before the result dialog is shown.
				this.getController().handleEvent((byte) 4, 2, null);
				final TimedScreen dialog = new TimedScreen(this.screen, super.controller,
						Localization.getString(397), Localization.getString(396), confirmCommand, -1,
						UiTheme.notificationFormBase);
				this.getController().handleEvent((byte) 4, 9, dialog);
				break;
			}
			case 9:
			case 10: {
				if (activeDialog != null) {
					this.getController().handleEvent((byte) 4, 6, activeDialog);
					activeDialog = null;
				}
				final TimedScreen dialog = new TimedScreen(this.screen, super.controller,
						Localization.getString(395), Localization.getString(394), confirmCommand, -1,
						UiTheme.notificationFormBase);
				this.getController().handleEvent((byte) 4, 9, dialog);
				break;
			}
			case 11: {
				if (activeDialog != null) {
					this.getController().handleEvent((byte) 4, 6, activeDialog);
					activeDialog = null;
				}
				SizeChangeListener panel;
				// drop history entries until a ContactScreen is on top
				while (null != ActionPanel.this.context.currentEntry() && null != (panel = ActionPanel.this.context
						.currentEntry().target) && !(panel instanceof ContactScreen))
					ActionPanel.this.context.clearAll();
				final TimedScreen dialog = new TimedScreen(this.screen, super.controller,
						Localization.getString(391), Localization.getString(390), confirmCommand, -1,
						UiTheme.notificationFormBase);
				this.getController().handleEvent((byte) 4, 9, dialog);
				break;
			}
			case 12:
			case 13: {
				if (activeDialog != null) {
					this.getController().handleEvent((byte) 4, 6, activeDialog);
					activeDialog = null;
				}
				final TimedScreen dialog = new TimedScreen(this.screen, super.controller,
						Localization.getString(389), Localization.getString(388), confirmCommand, -1,
						UiTheme.notificationFormBase);
				this.getController().handleEvent((byte) 4, 9, dialog);
				break;
			}
			case 14: {
				if (activeDialog != null) {
					this.getController().handleEvent((byte) 4, 6, activeDialog);
					activeDialog = null;
				}
				final Slot2 MessageEntry = ActionPanel.this.context.currentEntry();
				// Action 2 is sent only when a history entry exists and is not a ContactScreen.
				if (null != MessageEntry && !(MessageEntry.target instanceof ContactScreen))
					this.getController().handleEvent((byte) 4, 2, null);
				final TimedScreen dialog = new TimedScreen(this.screen, super.controller,
						Localization.getString(383), Localization.getString(382), confirmCommand, -1,
						UiTheme.notificationFormBase);
				this.getController().handleEvent((byte) 4, 9, dialog);
				break;
			}
			case 15:
			case 16: {
				if (activeDialog != null) {
					this.getController().handleEvent((byte) 4, 6, activeDialog);
					activeDialog = null;
				}
				final TimedScreen dialog = new TimedScreen(this.screen, super.controller,
						Localization.getString(381), Localization.getString(380), confirmCommand, -1,
						UiTheme.notificationFormBase);
				this.getController().handleEvent((byte) 4, 9, dialog);
				break;
			}
			case 17: {
				if (activeDialog != null) {
					this.getController().handleEvent((byte) 4, 6, activeDialog);
					activeDialog = null;
				}
				final TimedScreen dialog = new TimedScreen(this.screen, super.controller,
						Localization.getString(387), Localization.getString(386), confirmCommand, -1,
						UiTheme.notificationFormBase);
				this.getController().handleEvent((byte) 4, 9, dialog);
				break;
			}
			case 18:
			case 19: {
				if (activeDialog != null) {
					this.getController().handleEvent((byte) 4, 6, activeDialog);
					activeDialog = null;
				}
				final TimedScreen dialog = new TimedScreen(this.screen, super.controller,
						Localization.getString(385), Localization.getString(384), confirmCommand, -1,
						UiTheme.notificationFormBase);
				this.getController().handleEvent((byte) 4, 9, dialog);
				break;
			}
			case 20: {
				// Dispatches code 1 before the screen refreshes its view.
				this.getController().dispatch((byte) 4, 1);
				this.getScreen().refreshView();
				break;
			}
			case 21: {
				this.getScreen().flush();
				break;
			}
			case 1: {
				this.infoPanel = new ContactScreen(this.getScreen(), this.getController(), UiTheme.baseForm);
				this.getController().handleEvent((byte) 4, 4, infoPanel);
				break;
			}
			case 3: {
				// Stops here with no progress dialog when validateInput has already shown its
				// error.
				if (!this.validateInput())
					return;

				activeDialog = new TimedScreen(this.screen, super.controller, Localization.getString(393),
						Localization.getString(392), this.clearCommand, -1, true, (byte) 0, UiTheme.notificationFormProgress);
				// Registering this panel as listener lets handleEvent close the dialog when
				// clearCommand is pressed.
				activeDialog.setListener(this);
				this.getController().handleEvent((byte) 4, 9, activeDialog);
				// Passes dataPanel's target and both texts as set by case 2, with true as the last
				// argument, after the dialog is shown.
				this.getScreen().updateContact(this.dataPanel.getTarget(), this.dataPanel.getPrimaryText(),
						this.dataPanel.getSecondaryText(), true);
			}
			}
		}
	}

	/**
	 * Returns true when there is no dataPanel, or when both texts are non-null and not blank after
	 * trim. Otherwise it shows string 151 as an error and returns false. For example, a primary
	 * text of three spaces trims to "" and fails before the secondary text is checked.
	 */
	private boolean validateInput() {
		if (dataPanel != null) {
			if (dataPanel.getPrimaryText() == null
					|| "".equals(dataPanel.getPrimaryText().trim())) {
				this.showError(Localization.getString(151));
				return false;
			}
			if (dataPanel.getSecondaryText() == null
					|| "".equals(dataPanel.getSecondaryText().trim())) {
				this.showError(Localization.getString(151));
				return false;
			}
		}
		return true;
	}

	/**
	 * Shows msg under title string 290 with the confirm command. Unlike the other dialogs here, it
	 * goes to the controller with code 3 rather than 9.
	 */
	private void showError(final String msg) {
		final TimedScreen dialog = new TimedScreen(getScreen(), getController(),
				Localization.getString(290), msg, this.confirmCommand, -1, UiTheme.notificationFormDelete);
		getController().handleEvent((byte) 4, 3, dialog);
	}

}
