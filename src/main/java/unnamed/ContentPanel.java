/*
 * Routes events for status 12. Code 1 opens a list screen, a fixed set of codes opens a detail
 * screen for an ItemKey payload, and codes 2, 35 and 36 are forwarded to the last list screen
 * opened, which is kept in childPanel.
 */
package unnamed;

public class ContentPanel extends BaseComponent {
	private Controller childPanel;

	public ContentPanel(final ChatHost context, final ChannelController state,
			final DisplayHistory memory) {
		super(context, state, memory);
	}

	public byte getStatus() {
		return 12;
	}

	public void onEvent(final byte manager, final int action, final Object method) {
		if (manager == getStatus()) {
			switch (action) {

			case 1: {

				if (null != method && method instanceof LockableRecord)
					this.showList((LockableRecord) method);
				else
					this.showList((LockableRecord) null);
				break;
			}
			
			case 2:
			case 35: {
				// These codes are dropped until code 1 has created a list screen.
				if (childPanel != null) {
					childPanel.onEvent(manager, action, method);
				}
				break;
			}
			case 3:
			case 4:
			case 6:
			case 7:
			case 8:
			case 9:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 22:
			case 23:
			case 24:
			case 25:
			case 32:
			case 33:
			case 34: {
				// Payloads that are not an ItemKey are ignored.
				if (null != method && method instanceof ItemKey) {
					this.showMessage((ItemKey) method);
				}
				break;
			}
			case 36: {
				// The context is unwound first, so the child receives code 36 after that.
				context.unwind(true, true);
				if (childPanel != null) {
					childPanel.onEvent(manager, action, method);
				}
				break;
			}
			}

		}
	}

	/**
	 * A given record opens a list built with false; null falls back to the screen's last ItemList,
	 * opened with true.
	 */
	private void showList(final LockableRecord list) {
		if (null != list){
			this.childPanel = new Controller(this.screen, super.controller, list, false, UiTheme.baseForm);}
		else {
			final ItemList messages = this.getScreen().getLastItem();
			this.childPanel = new Controller(this.screen, super.controller, messages, true,
					UiTheme.baseForm);
		}
		if (null != this.childPanel) {
			super.getController().handleEvent((byte) 4, 4, this.childPanel);
		}
		
	}
	
	private void showMessage(final ItemKey recordKey) {
		final ConfigPanel multiContainer = new ConfigPanel(this.screen, super.controller, recordKey, UiTheme.editdetailForm);
		if (null != multiContainer) {
			super.getController().handleEvent((byte) 4, 3, multiContainer);
		}
	}
}
