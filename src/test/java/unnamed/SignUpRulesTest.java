package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

/**
 * The sign-up form's rules: each bad field shows its message, nothing is sent, and the typed
 * input stays in the form; once every field is right, the account is made.
 */
public class SignUpRulesTest {

	static final Date ADULT = new Date(0);

	@Test
	public void badFieldsShowTheirMessages() throws Exception {
		Emulator.startApp();
		assertTrue(SignInTest.shown(ModeItem.class));
		final ModeItem form = (ModeItem) UiTheme.currentScreen;
		form.handleEvent(ModeItem.deleteCommand, form);

		assertEquals(msg(305), submit(form, "bob", "secret1", ADULT, "+447700900300", true));
		assertEquals(msg(303) + " !", submit(form, "bob!smith", "secret1", ADULT, "+447700900300", true));
		assertEquals(msg(301), submit(form, "bob_smith", "abc", ADULT, "+447700900300", true));
		assertEquals(msg(299) + " $", submit(form, "bob_smith", "secret$1", ADULT, "+447700900300", true));
		assertEquals(msg(288), submit(form, "bob_smith", "secret1", null, "+447700900300", true));
		assertEquals(msg(293), submit(form, "bob_smith", "secret1", new Date(), "+447700900300", true));
		assertEquals(msg(297), submit(form, "bob_smith", "secret1", ADULT, " ", true));
		assertEquals(msg(295), submit(form, "bob_smith", "secret1", ADULT, "447700900300", true));
		assertEquals(msg(291), submit(form, "bob_smith", "secret1", ADULT, "+447700900300", false));
		assertEquals("bob_smith", form.getName());

		// Nothing was sent: the user name is still free, and the right form makes the account.
		assertEquals(null, submit(form, "bob_smith", "secret1", ADULT, "+447700900300", true));
		assertTrue(Emulator.waitFor(new java.util.concurrent.Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(Emulator.field(form, "flagBox") != null);
			}
		}));
	}

	static String msg(int id) {
		return Localization.getString(id);
	}

	/** Fills the form, picks Continue and returns the message of the error shown (closing it), or null. */
	static String submit(ModeItem form, String name, String password, Date birth, String phone, boolean terms)
			throws Exception {
		((StandardCommands) Emulator.field(form, "nameField")).setText(name);
		((StandardCommands) Emulator.field(form, "valueField")).setText(password);
		((DateField) Emulator.field(form, "dateField")).setDate(birth);
		((StandardCommands) Emulator.field(form, "textField")).setText(phone);
		((SelectableItem) Emulator.field(form, "checkBox")).selected = terms;
		SignInTest.command(ModeItem.upCommand);
		SignInTest.shown(TimedScreen.class);
		Object shown = UiTheme.currentScreen;
		if (!(shown instanceof TimedScreen) || ((TimedScreen) shown).exitCommand == null) {
			return null;
		}
		String message = SignInTest.text(shown);
		SignInTest.command(((TimedScreen) shown).exitCommand);
		assertTrue(SignInTest.shown(ModeItem.class));
		return message;
	}
}
