package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Help in an Options menu opens the in-app web page: the help page the stand-in serves, with links
 * to the terms and the privacy policy; a link loads its page in place, and Back closes the page.
 */
public class HelpPageTest {

	@Test
	public void helpShowsTheServedPageAndFollowsItsLinks() throws Exception {
		Emulator.startApp();
		assertTrue(Emulator.signUpAndIn("gina_1", "secret1", "+441234504"));
		assertTrue(HomeTabsTest.shown(ContactsView.class));
		HomeTabsTest.command(PeopleBaseScreen.openCommand);
		assertTrue(HomeTabsTest.shown(ToolbarBuilder.class));
		((ToolbarBuilder) AppCanvas.getExisting().currentPanel).handleEvent(ToolbarBuilder.KEY_CONFIRM, null);
		// The page's form (not the loading dialog, also a Form) is under the dialog until the page is in.
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(AppCanvas.getExisting().currentPanel.getClass() == Form.class);
			}
		}));
		Form page = (Form) AppCanvas.getExisting().currentPanel;
		TextPanel browser = null;
		for (int i = 0; i < page.itemList.size(); i++) {
			if (page.itemList.getItem(i) instanceof TextPanel) {
				browser = (TextPanel) page.itemList.getItem(i);
			}
		}
		assertTrue(showsLink(browser, Localization.getString(285)));
		assertTrue(showsLink(browser, Localization.getString(283)));

		link(browser, Localization.getString(285)).invokeAction();
		assertTrue(showsLink(browser, Localization.getString(46)));
		HomeTabsTest.command((ButtonCommand) page.commands.get(0));
		assertTrue(HomeTabsTest.shown(ContactsView.class));
	}

	/** The link item with this text on the page, or null. */
	static Item2 link(TextPanel page, String text) {
		for (int i = 0; i < page.size(); i++) {
			Item2 item = page.getItem(i);
			if (item.defaultCommand == TagCollector.OPEN_LINK && text.equals(((TextLabel) item).getText())) {
				return item;
			}
		}
		return null;
	}

	static boolean showsLink(final TextPanel page, final String text) throws Exception {
		return Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(link(page, text) != null);
			}
		});
	}
}
