package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * An account made on the stand-in signs in from the welcome screen's "Log in": a wrong password
 * shows "Sign-in failed", stores no session and leads back to the form; the right one, with
 * "remember me", reaches the home tabs and stores the session.
 */
public class SignInTest {

	@Test
	public void wrongPasswordThenSignIn() throws Exception {
		System.setProperty("standin.users", "bob_sign:secret2:+447700900200");
		Emulator.startApp();
		assertTrue(shown(ModeItem.class));
		ModeItem welcome = (ModeItem) UiTheme.currentScreen;
		welcome.handleEvent(ModeItem.editCommand, welcome);
		assertTrue(shown(TextEntryForm.class));
		TextEntryForm form = (TextEntryForm) UiTheme.currentScreen;

		fill(form, "bob_sign", "wrong22");
		command(TextEntryForm.okCommand);
		assertTrue(dialog(9));
		assertEquals(Localization.getString(8), text(UiTheme.currentScreen));
		assertFalse(SignUpTest.sessionStored());

		// OK on the notice, then Cancel on the progress dialog under it: the form again.
		command(((TimedScreen) UiTheme.currentScreen).exitCommand);
		assertTrue(dialog(153));
		command(TimedScreen.defaultCommand);
		assertTrue(shown(TextEntryForm.class));
		fill((TextEntryForm) UiTheme.currentScreen, "bob_sign", "secret2");
		command(TextEntryForm.okCommand);
		// The first requests after sign-in may each wait for a held poll (see Emulator.signUpAndIn).
		assertTrue(shown(ContactsView.class) || shown(ContactsView.class));
		assertTrue(SignUpTest.sessionStored());
	}

	static void fill(TextEntryForm form, String user, String password) throws Exception {
		((StandardCommands) Emulator.field(form, "primaryField")).setText(user);
		((StandardCommands) Emulator.field(form, "secondaryField")).setText(password);
		((SelectableItem) Emulator.field(form, "checkBox")).selected = true;
	}

	/** The user picks the command on the shown screen (a soft key). */
	static void command(ButtonCommand command) {
		AppCanvas.getExisting().commandAction(command, AppCanvas.getExisting());
	}

	static boolean shown(final Class type) throws Exception {
		return Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(type.isInstance(UiTheme.currentScreen));
			}
		});
	}

	/** Whether a dialog titled with string id is shown. */
	static boolean dialog(final int id) throws Exception {
		return Emulator.waitFor(new Callable() {
			public Object call() {
				Object s = UiTheme.currentScreen;
				return Boolean.valueOf(s instanceof TimedScreen && Localization.getString(id).equals(((Screen) s).getTitle()));
			}
		});
	}

	/** The message of a dialog: its second label. */
	static String text(Object dialog) {
		return ((TextLabel) ((Form) dialog).getItem(1)).getText();
	}
}
