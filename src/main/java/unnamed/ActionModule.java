/*
 * Reacts only to events whose type equals this module's status (13), and each event code picks one
 * action. Codes 1, 2, 3, 5 and 6 build a settings form, a two-button prompt or a timed notice and
 * pass it to the controller with handleEvent using event type 4 and a sub-code (4 for the form, 3
 * for prompts, 9 for the notice). Code 4 repaints the screen. Code 7 adds a listener chosen by an
 * Integer payload. Code 8 sets the screen's enabled state from a Boolean payload.
 */
package unnamed;

public class ActionModule extends BaseComponent
{
	private SettingsItem screen;
	private TimedScreen listWidget;

	public ActionModule(final ChatHost app, final ChannelController channel, final DisplayHistory history) {
		super(app, channel, history);
	}

	/**
	 * Event type this module answers to; onEvent ignores every other type.
	 */
	public byte getStatus() {
		return 13;
	}

	public void onEvent(final byte eventType, final int eventCode, final Object data) {
		if (eventType == this.getStatus()) {
			InputField inputField = null;
			ItemKey key = null;
			ButtonCommand yesButton = null;
			ButtonCommand noButton = null;
			switch (eventCode) {
				case 1: {
					// The form is kept in screen before being handed to the controller with
					// sub-code 4.
					this.screen = new SettingsItem(this.getScreen(), this.getController(), UiTheme.baseForm);
					this.getController().handleEvent((byte) 4, 4, this.screen);
					return;
				}
				case 2: {
					yesButton = new ButtonCommand(Localization.getString(405), 1, 0);
					noButton = new ButtonCommand(Localization.getString(403), 3, 0);
					// Key (13, 3) pairs this module's own status with code 3, the code of the
					// prompt built in the next case.
					key = new ItemKey(this.getStatus(), 3, null);
					inputField = new InputField(this.getScreen(), this.getController(), Localization.getString(249), Localization.getString(248), yesButton, noButton, key, UiTheme.notificationFormBase);
					this.getController().handleEvent((byte) 4, 3, inputField);
					return;
				}
				case 3: {
					yesButton = new ButtonCommand(Localization.getString(247), 1, 0);
					noButton = new ButtonCommand(Localization.getString(244), 3, 0);
					// Unlike the other prompts, this key names type 1 rather than this module's
					// status.
					key = new ItemKey((byte) 1, 9, null);
					inputField = new InputField(this.getScreen(), this.getController(), Localization.getString(246), Localization.getString(245), yesButton, noButton, key, UiTheme.notificationFormBase);
					this.getController().handleEvent((byte) 4, 3, inputField);
					return;
				}
				case 4: {
					this.getScreen().repaint();
					return;
				}
				case 5: {
					yesButton = new ButtonCommand(Localization.getString(247), 1, 0);
					noButton = new ButtonCommand(Localization.getString(244), 3, 0);
					// Key (13, 4) pairs this module's status with code 4, the case that repaints
					// the screen.
					key = new ItemKey((byte) 13, 4, null);
					inputField = new InputField(this.getScreen(), this.getController(), Localization.getString(255), Localization.getString(254), yesButton, noButton, key, UiTheme.notificationFormBase);
					this.getController().handleEvent((byte) 4, 3, inputField);
					return;
				}
				case 6: {
					// The notice is kept in listWidget; after it goes to the controller with
					// sub-code 9, the screen's panel is hidden.
					this.listWidget = new TimedScreen(this.getScreen(), this.getController(), Localization.getString(263), null, null, 2000, false, (byte) 0, UiTheme.notificationFormBase);

					this.getController().handleEvent((byte) 4, 9, this.listWidget);
					this.getScreen().hidePanel();
					return;
				}
				case 7: {
					// Payload 0 adds a HomeScreen listener and 1 adds a StringReplacer; null, a
					// non-Integer or any other number does nothing.
					if (null != data && data instanceof Integer) {
						if (((Integer) data).intValue() == 0) {
							this.getScreen().addListener(new HomeScreen());
							return;
						}
						if (((Integer) data).intValue() == 1) {
							this.getScreen().addListener(new StringReplacer());
							return;
						}
					}
					return;
				}
				case 8: {
					// A null or non-Boolean payload leaves the enabled state unchanged; control
					// then falls through into the empty default.
					if (null != data && data instanceof Boolean) {
						this.getScreen().setEnabled((((Boolean) data).booleanValue()));
					}
				}
				default: {

				}
			}
		}
	}

}
