package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A new user signs up from the welcome screen, is activated by the SMS and reaches the home tabs. */
public class SignUpTest {

	@Test
	public void signUpActivatesAndSignsIn() throws Exception {
		Emulator.startApp();
		assertTrue(Emulator.signUpAndIn("alice_1", "secret1", "+441234567"));
	}
}
