/*
 * Formats a Calendar's day as the date plus the short weekday name in the Chinese locale.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 一天的说明文字：日期与星期，如 "2027-01-05 周二"
 */
public class CalendarInfo {

    private final Calendar calendar;

    public CalendarInfo(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public String toString() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd EE", Locale.CHINA).format(calendar.getTime());
    }
}
