/*
 * Date helpers built on java.util.Calendar in the default time zone, with toCalendar as the shared
 * way to turn millisecond timestamps into calendars. They check an age by year, month and day and
 * format dates as dd.MM.yyyy and times as HH:mm. formatTimestamp picks a relative label through a
 * fixed order of checks: within the last hour, the same day, yesterday, within the last week
 * (weekday name), and otherwise the full date.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Example: someone born on the 15th of a month, checked on the 14th of the same month 18
     * calendar years later, gets years 18 - 1 = 17, so minAge 18 yields false; checked on the
     * 15th, the result is true.
     */
    public static boolean isAgeAtLeast(Date dob, Date referenceDate, int minAge) {

        Calendar dobCal = Calendar.getInstance();
        dobCal.setTime(dob);

        Calendar refCal = Calendar.getInstance();

        // With a null reference date, refCal keeps the current time that Calendar.getInstance
        // starts with.
        if (referenceDate != null) {
            refCal.setTime(referenceDate);
        }

        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; the raw year difference is reduced
        // by one while the birthday has not yet been reached in the reference year.
        int years = refCal.get(1) - dobCal.get(1);

        if (dobCal.get(2) > refCal.get(2)) {
            --years;
        } else if (dobCal.get(2) == refCal.get(2)
                && dobCal.get(5) > refCal.get(5)) {
            --years;
        }

        return years >= minAge;
    }

    public static String formatTimestamp(long ts, boolean isNotification) {

        Calendar now = toCalendar(System.currentTimeMillis());
        Calendar past = toCalendar(ts);

        // A timestamp in the future gives a negative difference and so also counts as within the
        // last hour.
        if (isNotification && isWithinLastHour(ts)) {
            return Localization.getString(73);
        }
        if (!isNotification && isWithinLastHour(ts)) {
            return Localization.getString(77);
        }
        if (isSameDay(now, past)) {
            return Localization.getString(77);
        }
        if (isYesterday(past)) {
            return Localization.getString(80);
        }
        if (isWithinLastWeek(ts)
                && isBefore(toCalendar(now.getTimeInMillis() - 604800000L), past)) {
            return getDayName(past);
        }

        return formatDate(past);
    }

    public static boolean isWithinLastHour(long ts) {
        // 3600000 ms is one hour.
        return System.currentTimeMillis() - ts < 3600000L;
    }

    /**
     * Compares calendar dates only, ignoring time of day; two timestamps on the same date give
     * false.
     */
    public static boolean isBefore(Calendar a, Calendar b) {

        if (a.get(1) < b.get(1)) {
            return true;
        }

        if (a.get(1) == b.get(1) && a.get(2) < b.get(2)) {
            return true;
        }

        return a.get(1) == b.get(1)
                && a.get(2) == b.get(2)
                && a.get(5) < b.get(5);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(5) == b.get(5)
                && a.get(2) == b.get(2)
                && a.get(1) == b.get(1);
    }

    public static boolean isYesterday(Calendar c) {

        // "Yesterday" is the date 86400000 ms (24 hours) before now, compared by day, month and
        // year.
        Calendar yesterday = toCalendar(
                System.currentTimeMillis() - 86400000L);

        return yesterday.get(5) == c.get(5)
                && yesterday.get(2) == c.get(2)
                && yesterday.get(1) == c.get(1);
    }

    public static boolean isWithinLastWeek(long ts) {
        return System.currentTimeMillis() - ts < 604800000L;
    }

    public static String formatDate(Calendar c) {

        int day = c.get(5);
        // Calendar months are zero-based, hence the +1 below; for example day 5 of month 0 becomes
        // "05.01." followed by the year.
        int month = c.get(2);
        int year = c.get(1);

        StringBuffer sb = new StringBuffer();

        sb.append(padTwoDigits(day))
          .append('.')
          .append(padTwoDigits(month + 1))
          .append('.')
          .append(year);

        return sb.toString();
    }

    public static String formatTime(long ts) {

        Calendar c = toCalendar(ts);

        // Fields 11 and 12 are HOUR_OF_DAY (0 to 23) and MINUTE, so the result is a 24-hour
        // "HH:mm".
        int hour = c.get(11);
        int minute = c.get(12);

        StringBuffer sb = new StringBuffer();

        sb.append(padTwoDigits(hour))
          .append(':')
          .append(padTwoDigits(minute));

        return sb.toString();
    }

    static String padTwoDigits(int value) {

        String text = Integer.toString(value);

        // Single-digit values get a leading zero, as in 7 becoming "07"; values of 10 and above
        // are left as they are.
        if (value < 10) {
            text = new StringBuffer().append("0").append(text).toString();
        }

        return text;
    }

    public static String getDayName(Calendar c) {

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); each maps to a localized string, and
        // any other value returns null.
        switch (c.get(7)) {
        case 1:
            return Localization.getString(75);
        case 2:
            return Localization.getString(72);
        case 3:
            return Localization.getString(78);
        case 4:
            return Localization.getString(79);
        case 5:
            return Localization.getString(76);
        case 6:
            return Localization.getString(71);
        case 7:
            return Localization.getString(74);
        default:
            return null;
        }
    }

    public static Calendar toCalendar(long ts) {

        Calendar c = Calendar.getInstance();
        c.setTime(new Date(ts));

        return c;
    }
}
