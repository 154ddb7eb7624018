package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Hands a contact's entries to the phone: a call (tel:), an SMS (sms:), an MMS (mms:), an e-mail
 * (mailto:) or a link (http:), and any URL such as an upgrade. Chat entries start and stop a
 * conversation through the roster instead. CodedException code 1 means the platform must close
 * the app before it can handle the request.
 */
public class PlatformLinkHandler {
	private final PlatformServices platform;
	private final SyncController controller;

	public PlatformLinkHandler(PlatformServices platform, SyncController controller) {
		this.platform = platform;
		this.controller = controller;
	}

	public void openUri(String url) throws CodedException {
		try {
			if (platform.platformRequest(url)) {
				throw new CodedException(1);
			}
		} catch (ConnectionNotFoundException e) {
			// Code 2: the phone cannot handle this URL.
			throw new CodedException(2);
		}
	}

	public void dispatch(RecentEntries entry) throws CodedException {
		String address = entry.getSubtitle();
		if (address == null) {
			address = "";
		}
		switch (entry.getIndex()) {
			case 1:
				openUri("tel:" + address);
				break;
			case 2:
				openUri("sms:" + address);
				break;
			case 3:
				openUri("mms:" + address);
				break;
			case 4:
				controller.getRoster().startConversation(entry);
				break;
			case 5:
				openUri("mailto:" + address);
				break;
			case 6:
				openUri(address.startsWith("http://") || address.startsWith("https://") ? address
						: "http://" + address);
				break;
		}
	}

	/** Ends the chat of a conversation that is being closed. */
	public void forwardRequest(RecentEntries entry) {
		if (entry.getIndex() == 4) {
			controller.getRoster().stopConversation(entry);
		}
	}
}
