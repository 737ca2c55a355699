/*
 * Holds a date string in yyyyMMdd form together with a day index, and derives startDate as the
 * parsed date moved forward by dayIndex minus one days.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateRange {
    private Date startDate;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    private Date parsedDate;
    private int dayOffset;
    private String dateString;

    public DateRange(String strDate, int dayIndex) {
        dayOffset = dayIndex;
        setDate(strDate, dayIndex);
    }

    /**
     * With dayIndex 1, startDate equals the parsed date; with 3 it is two days later. A parse
     * failure only prints the trace. dateString is already replaced, while startDate and
     * parsedDate keep their earlier values, which are null when called from the constructor.
     */
    public void setDate(String strDate, int dayIndex) {

        try {
            dateString = strDate;
            Calendar tmpCalendar = Calendar.getInstance();
            tmpCalendar.set(Calendar.HOUR_OF_DAY, 0);
            tmpCalendar.set(Calendar.MINUTE, 0);
            tmpCalendar.set(Calendar.SECOND, 0);
            tmpCalendar.set(Calendar.MILLISECOND, 0);
            parsedDate = dateFormat.parse(strDate);
            tmpCalendar.setTime(parsedDate);
            tmpCalendar.add(Calendar.DATE, dayIndex - 1);
            startDate = tmpCalendar.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
