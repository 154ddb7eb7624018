package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** The widget rules the screens rest on, on MicroEmulator's device. */
public class WidgetTest {

	@BeforeClass
	public static void device() {
		Emulator.start();
	}

	@Test
	public void baseScreenStacksChildrenAndMovesFocusPastUnfocusableOnes() {
		BaseScreen screen = new BaseScreen(true);
		TextLabel first = new TextLabel("a", "First", 1), note = new TextLabel("b", "Note"), last = new TextLabel("c", "Last", 1);
		first.focusable = last.focusable = 1;
		screen.add(first);
		screen.add(note);
		screen.add(last);
		int height = screen.layout(200, 200, 300);
		assertTrue(note.getY() >= first.getY() + first.getHeight());
		assertTrue(last.getY() >= note.getY() + note.getHeight());
		assertTrue(height >= last.getY() + last.getHeight());
		screen.focusChild(0);
		assertTrue(screen.handleKey(0, Canvas.DOWN));
		assertEquals(last, screen.getFocusedItem());
		assertTrue(screen.handleKey(0, Canvas.UP));
		assertEquals(first, screen.getFocusedItem());
		assertFalse(screen.handleKey(0, Canvas.UP));
	}

	@Test
	public void textLabelWrapsToItsWidth() {
		TextLabel label = new TextLabel(null, "one two three four five six seven");
		int oneLine = label.layout(1000, 1000, 1000);
		assertEquals(label.getLineHeight(), oneLine - label.getVerticalInsets());
		// Room for the longest word but not for two short ones: one word a line.
		int narrow = Math.min(label.measureText("seven") + 2, label.measureText("one two") - 1) + label.getHorizontalInsets();
		int wrapped = label.layout(narrow, narrow, 1000);
		assertEquals(7 * label.getLineHeight(), wrapped - label.getVerticalInsets());
		// A word longer than the width is broken.
		assertEquals(8 * label.getLineHeight(), label.layout(narrow - 3, narrow - 3, 1000) - label.getVerticalInsets());
		assertTrue(label.getWidth() <= narrow);
	}

	@Test
	public void textFieldTakesTypedInputWithinItsLimits() {
		StandardCommands field = new StandardCommands("Name", "", 5, TextField.ANY, null);
		field.setActive(true);
		type(field, "ab");
		type(field, "22");
		assertEquals("abb", field.getText().toLowerCase());
		type(field, "x y z");
		assertEquals(5, field.getText().length());
		field.handleKey(-8, 0);
		assertEquals(4, field.getText().length());
		StandardCommands phone = new StandardCommands("Phone", "", 20, TextField.PHONENUMBER, null);
		phone.setActive(true);
		type(phone, "**44a1");
		assertEquals("+441", phone.getText());
	}

	private static void type(StandardCommands field, String keys) {
		for (int i = 0; i < keys.length(); i++) {
			field.handleKey(keys.charAt(i), 0);
		}
	}

	@Test
	public void multipleChoiceGroupTogglesTheFocusedItem() {
		ChoiceGroup group = new ChoiceGroup("Pick", 2, new String[] {"a", "b", "c"}, null, null, false);
		group.focusChild(0);
		group.handleCommand(ChoiceGroup.selectCommand);
		group.focusChild(2);
		group.handleCommand(ChoiceGroup.selectCommand);
		boolean[] flags = new boolean[3];
		assertEquals(2, group.getSelectedFlags(flags));
		assertTrue(flags[0] && !flags[1] && flags[2]);
		assertEquals(-1, group.getSelectedIndex());
		group.handleCommand(ChoiceGroup.deselectCommand);
		assertTrue(group.isItemSelected(0));
		assertFalse(group.isItemSelected(2));
	}
}
