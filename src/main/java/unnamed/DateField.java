package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * A date or time field (mode as in lcdui DateField: 1 date, 2 time, 3 both). The value shows as
 * dd.MM.yyyy and/or HH:mm. Editing types digits; the separators follow the segment lengths given
 * by setSegments, and getDate reads the digits back. Without a date, a time field shows the
 * current time and follows the clock.
 */
public class DateField extends StandardCommands {

	public static final int DATE = 1;
	public static final int TIME = 2;

	protected int mode;
	protected Date date;
	protected int[] segments;
	private long shownMinute;

	public DateField(String label, int mode) {
		this(label, mode, null);
	}

	public DateField(String label, int mode, PropertySet style) {
		super(label, null, 16, 2, style);
		this.mode = mode;
		if ((mode & TIME) != 0) {
			// The title bar's clock only shows the time: it takes no focus.
			focusable = 0;
			showClock(System.currentTimeMillis());
		}
	}

	protected String getTypeName() {
		return "datefield";
	}

	public Date getDate() {
		if (segments != null && value.length() > 0) {
			return parse();
		}
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
		setText(date == null ? null : format(date.getTime()));
	}

	/** Digit counts of the date's parts (day, month, year) for typed input. */
	public void setSegments(int[] segments) {
		this.segments = segments;
		maxSize = 0;
		for (int i = 0; i < segments.length; i++) {
			maxSize += segments[i] + (i > 0 ? 1 : 0);
		}
	}

	private String format(long time) {
		String text = "";
		if ((mode & DATE) != 0) {
			text = DateUtils.formatDate(DateUtils.toCalendar(time));
		}
		if ((mode & TIME) != 0) {
			text = text.length() > 0 ? text + " " + DateUtils.formatTime(time) : DateUtils.formatTime(time);
		}
		return text;
	}

	private void showClock(long now) {
		shownMinute = now / 60000;
		setText(format(now));
	}

	/** Accepts digits, and the separator where a segment ends. */
	protected boolean accepts(char c) {
		if (segments == null) {
			return false;
		}
		return (c >= '0' && c <= '9') || (c == '.' && atSegmentEnd());
	}

	private boolean atSegmentEnd() {
		int pos = 0;
		for (int i = 0; i < segments.length - 1; i++) {
			pos += segments[i];
			if (value.length() == pos) {
				return true;
			}
			pos++;
		}
		return false;
	}

	protected boolean insert(char c) {
		boolean inserted = super.insert(c);
		// A finished segment gets its separator at once.
		if (inserted && c != '.' && atSegmentEnd() && value.length() < maxSize) {
			super.insert('.');
		}
		return inserted;
	}

	/** Reads day, month and year from the typed digits; null if they are not a date. */
	private Date parse() {
		int[] parts = new int[segments.length];
		int part = 0;
		for (int i = 0; i < value.length() && part < parts.length; i++) {
			char c = value.charAt(i);
			if (c == '.') {
				part++;
			} else {
				parts[part] = parts[part] * 10 + (c - '0');
			}
		}
		if (part < parts.length - 1 || parts[0] < 1 || parts[0] > 31 || parts[1] < 1 || parts[1] > 12) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, parts[2]);
		c.set(Calendar.MONTH, parts[1] - 1);
		c.set(Calendar.DAY_OF_MONTH, parts[0]);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public void update(long time, ClippingRegion clip) {
		super.update(time, clip);
		if (date == null && segments == null && (mode & TIME) != 0 && time / 60000 != shownMinute) {
			showClock(time);
			render(clip, 0, 0, width, height);
		}
	}
}
