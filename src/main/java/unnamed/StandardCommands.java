package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The editable text field item. While active it takes typed characters: keypad digits cycle
 * through their letters (multi-tap, one second to repeat) unless the input mode is numbers, other
 * printable key codes insert themselves, CLEAR/backspace deletes, '#' steps the input mode. Fields
 * start in lower case unless their constraints ask for initial capitals. The text never grows past
 * maxSize; numeric and phone-number constraints allow only their characters (where '*' taps on to
 * '+') and the password modifier shows stars. An empty field shows its hint.
 */
public class StandardCommands extends TextLabel {

	/** Digit counts of the day, month and year segments of a dd.MM.yyyy date. */
	public static final int[] DATE_SEGMENTS = { 2, 2, 4 };

	/** Input modes: lower case, sentence case, upper case, numbers. */
	public static final int MODE_LOWER = 0;
	public static final int MODE_SENTENCE = 1;
	public static final int MODE_UPPER = 2;
	public static final int MODE_NUMBERS = 3;

	private static final String[] KEY_CHARS = { " 0", ".,?!'\"-()@/:_1", "abc2", "def3", "ghi4", "jkl5",
			"mno6", "pqrs7", "tuv8", "wxyz9" };

	private static final int NUMERIC = 2;
	private static final int PHONENUMBER = 3;
	private static final int PASSWORD = 0x10000;
	private static final int INITIAL_CAPS = 0x300000;

	protected StringBuffer value = new StringBuffer();
	protected int maxSize;
	protected int constraints;
	protected int inputMode = MODE_LOWER;
	protected String hint;
	protected boolean active = true;
	private boolean allSelected;
	private int lastKey;
	private int tapIndex;
	private long lastKeyTime;

	public StandardCommands(String label, String text, int maxSize, int constraints, PropertySet style) {
		super(label, null, 3, style);
		focusable = 3;
		this.maxSize = maxSize;
		this.constraints = constraints;
		int kind = constraints & 0xFFFF;
		if (kind == NUMERIC || kind == PHONENUMBER) {
			inputMode = MODE_NUMBERS;
		} else if ((constraints & INITIAL_CAPS) != 0) {
			inputMode = MODE_SENTENCE;
		}
		setText(text);
	}

	protected String getTypeName() {
		return "textfield";
	}

	public String getText() {
		return value.toString();
	}

	public String getValue() {
		return value.toString();
	}

	public int getLength() {
		return value.length();
	}

	/** Replaces the text; it is cut to maxSize. */
	public void setText(String text) {
		value.setLength(0);
		if (text != null) {
			value.append(text.length() > maxSize ? text.substring(0, maxSize) : text);
		}
		allSelected = false;
		lastKey = 0;
		showValue();
	}

	public void setHint(String hint) {
		this.hint = hint;
		showValue();
	}

	public void setPlaceholder(String placeholder) {
		setHint(placeholder);
	}

	public int getInputMode() {
		return inputMode;
	}

	public void setInputMode(int mode) {
		inputMode = mode;
		lastKey = 0;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Selects length characters from start; only a selection of the whole text is kept. */
	public void setSelection(int start, int length) {
		allSelected = start == 0 && length == value.length() && length > 0;
		requestRepaint();
	}

	private void showValue() {
		String shown;
		if (value.length() == 0 && hint != null) {
			shown = hint;
		} else if ((constraints & PASSWORD) != 0) {
			StringBuffer stars = new StringBuffer();
			for (int i = 0; i < value.length(); i++) {
				stars.append('*');
			}
			shown = stars.toString();
		} else {
			shown = value.toString();
		}
		super.setText(shown, null);
	}

	/** Whether c may be typed under the field's constraints. */
	protected boolean accepts(char c) {
		int kind = constraints & 0xFFFF;
		if (kind == NUMERIC) {
			return (c >= '0' && c <= '9') || (c == '-' && value.length() == 0);
		}
		if (kind == PHONENUMBER) {
			return (c >= '0' && c <= '9') || c == '+' || c == '*' || c == '#';
		}
		return c >= ' ';
	}

	private boolean upperCase() {
		if (inputMode == MODE_UPPER) {
			return true;
		}
		if (inputMode != MODE_SENTENCE) {
			return false;
		}
		String s = value.toString().trim();
		return s.length() == 0 || s.endsWith(".") || s.endsWith("!") || s.endsWith("?");
	}

	/** Inserts c at the end; a whole-text selection is replaced. False if it does not fit. */
	protected boolean insert(char c) {
		if (!accepts(c)) {
			return false;
		}
		if (allSelected) {
			value.setLength(0);
			allSelected = false;
		}
		if (value.length() >= maxSize) {
			return false;
		}
		value.append(c);
		showValue();
		notifyChanged();
		return true;
	}

	protected boolean deleteLast() {
		if (allSelected) {
			value.setLength(0);
			allSelected = false;
		} else if (value.length() > 0) {
			value.setLength(value.length() - 1);
		} else {
			return false;
		}
		lastKey = 0;
		showValue();
		notifyChanged();
		return true;
	}

	protected boolean handleKey(int keyCode, int gameAction) {
		if (!active) {
			return super.handleKey(keyCode, gameAction);
		}
		if (keyCode == -8 || keyCode == 8) {
			return deleteLast();
		}
		if (keyCode == '#' && (constraints & 0xFFFF) != PHONENUMBER) {
			setInputMode((inputMode + 1) % 4);
			requestRepaint();
			return true;
		}
		if (keyCode == '*' && (constraints & 0xFFFF) == PHONENUMBER) {
			return multiTap(keyCode);
		}
		if (keyCode >= '0' && keyCode <= '9') {
			if (inputMode == MODE_NUMBERS) {
				lastKey = 0;
				return insert((char) keyCode);
			}
			return multiTap(keyCode);
		}
		if (keyCode >= ' ') {
			char c = (char) keyCode;
			if (upperCase()) {
				c = Character.toUpperCase(c);
			}
			lastKey = 0;
			return insert(c);
		}
		if (gameAction == Canvas.FIRE) {
			lastKey = 0;
		}
		return super.handleKey(keyCode, gameAction);
	}

	protected boolean handleKeyRepeat(int keyCode, int gameAction) {
		if (active && (keyCode == -8 || keyCode == 8)) {
			return deleteLast();
		}
		return super.handleKeyRepeat(keyCode, gameAction);
	}

	/** Another press of the same key within a second replaces the last letter with the next one. */
	private boolean multiTap(int keyCode) {
		String chars = keyCode == '*' ? "*+" : KEY_CHARS[keyCode - '0'];
		long now = System.currentTimeMillis();
		if (keyCode == lastKey && now - lastKeyTime < 1000 && value.length() > 0) {
			tapIndex = (tapIndex + 1) % chars.length();
			value.setLength(value.length() - 1);
		} else {
			tapIndex = 0;
		}
		lastKey = keyCode;
		lastKeyTime = now;
		char c = chars.charAt(tapIndex);
		if (upperCase()) {
			c = Character.toUpperCase(c);
		}
		if (!insert(c)) {
			lastKey = 0;
			showValue();
		}
		return true;
	}

	public void paintText(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		super.paintText(x, y, leftBorder, rightBorder, g);
		// The caret follows the last character while the field is focused and editable.
		if (focused && active) {
			int caretX = x + padding;
			int caretY = y;
			if (value.length() > 0 && lines != null && lines.length > 0) {
				caretX += measureText(lines[lines.length - 1]);
				caretY += (lines.length - 1) * getLineHeight();
			}
			g.setColor(color);
			g.drawLine(caretX, caretY, caretX, caretY + getFontHeight() - 1);
		}
	}
}
