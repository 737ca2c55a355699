/*
 * Turns a date string into a short Chinese display label. A fixed table of calendar dates maps to
 * holiday names. Other dates get a label for today, tomorrow or the day after tomorrow, and
 * anything else gets its weekday name. The three reference strings are computed once, when the
 * class loads, and are kept for the life of the process.
 */
package unnamed;

import com.common.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Each format is one shared static instance using Locale.CHINA, which is why weekdayFormat's
     * "EE" yields Chinese weekday names.
     */
    public static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    public static SimpleDateFormat weekdayFormat = new SimpleDateFormat("EE", Locale.CHINA);
    public static String today = "";
    public static String tomorrow = "";
    public static String dayAfterTomorrow = "";

    static {
        // tomorrow and dayAfterTomorrow add one and two days of milliseconds (86400000 per day) to
        // the same captured instant.
        long now = System.currentTimeMillis();
        today = compactDateFormat.format(new Date());
        tomorrow = compactDateFormat.format(new Date(now + 86400000L));
        dayAfterTomorrow = compactDateFormat.format(new Date(now + 172800000L));
    }

    /**
     * Dashes are removed first, so both yyyyMMdd and yyyy-MM-dd input compare against the compact
     * reference strings. Empty input gives an empty label. Input that matches nothing and cannot
     * be parsed logs the exception and also returns an empty label.
     */
    public static String getDateLabel(String dateInput) {
        String result = "";
        if (CommonUtil.isEmpty(dateInput)) {
            result = "";
        } else {
            String trimmed = dateInput.replace("-", "");
            // fixed holiday dates take precedence over relative day and weekday labels
            switch (trimmed) {
                case "20150101":
                    result = "元旦";
                    break;
                case "20150218":
                    result = "除夕";
                    break;
                case "20151001":
                    result = "国庆";
                    break;
                case "20150501":
                    result = "五一";
                    break;
                case "20150620":
                    result = "端午";
                    break;
                case "20150404":
                    result = "清明";
                    break;
                case "20150927":
                    result = "中秋";
                    break;
                case "20150910":
                    result = "教师节";
                    break;
                case "20150305":
                    result = "元宵节";
                    break;
                case "20150214":
                    result = "情人节";
                    break;
                case "20150308":
                    result = "妇女节";
                    break;
                case "20150601":
                    result = "儿童节";
                    break;
                case "20150621":
                    result = "父亲节";
                    break;
                case "20150510":
                    result = "母亲节";
                    break;
                default:
                    if (trimmed.equals(today)) {
                        result = "今天";
                    } else if (trimmed.equals(tomorrow)) {
                        result = "明天";
                    } else if (trimmed.equals(dayAfterTomorrow)) {
                        result = "后天";
                    } else {
                        try {
                            // SimpleDateFormat is lenient by default, so an out-of-range part such
                            // as month 13 rolls over into a real date instead of failing.
                            Date dateInput1 = compactDateFormat.parse(trimmed);
                            result = weekdayFormat.format(dateInput1);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
            }
        }

        return result;
    }
}
