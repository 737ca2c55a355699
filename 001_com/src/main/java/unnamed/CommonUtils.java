/*
 * Static helpers shared across the app: hex and MD5 digests, dp and sp to pixel conversion,
 * lenient number and date parsing, day-difference and date-label calculations, stream and text
 * reading, and checks on the running process and installed packages. No method keeps state between
 * calls except the two shared date formats used by getDateLabel. Most parsers swallow errors and
 * return a fallback such as 0, -1, null or an empty string, so callers must treat that value as a
 * possible failure.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.netease.railwayticket.context.AppSession;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class CommonUtils {

	public static final String CLASS_NAME = CommonUtils.class.getName();

	private final static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * These are built once with Locale.CHINA and reused by every getDateLabel call, which compares
	 * only their output against fixed digit patterns.
	 */
	private static SimpleDateFormat DATE_FORMAT_YMD = new SimpleDateFormat(
			"yyyyMMdd", Locale.CHINA);
	private static SimpleDateFormat DATE_FORMAT_MD = new SimpleDateFormat(
			"MMdd", Locale.CHINA);

	/**
	 * Each byte becomes two uppercase hex digits, high nibble first. A byte 0x3A gives "3A", and a
	 * negative byte such as 0xF0 gives "F0" because the mask strips the sign extension. A null
	 * array throws.
	 */
	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	public static String md5Hex(String s) {
		String result = "";
		// If md5 fails it returns null, toHexString then throws, and the catch leaves the result
		// as "". Otherwise the 32 hex digits are lowercased with AppSession.locale.
		try {
			byte[] md5 = md5(s);
			result = toHexString(md5);
			result = result.toLowerCase(AppSession.locale);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] md5(String s) {
		byte[] result = null;
		try {
			// The string is hashed as its UTF-8 bytes. Any exception, including one from a null
			// input, is printed and null is returned.
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(s.getBytes("UTF-8"));
			result = messageDigest.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for non-negative values: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px instead of truncating to 4.
		int pixel = (int) (dp * density + 0.5f);
		return pixel;
	}

	public static int dip2px(Context context, int dp) {
		return dpToPx(context, dp);
	}

	public static int spToPx(Context context, int sp) {
		// Same rounding as dpToPx, but scaledDensity also includes the user's font-size setting.
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/**
	 * 将String转化为millis
	 * 
	 * @param dateStr
	 *            形式要是yyyy-MM-dd
	 */
	public static long parseDateToMillis(String dateStr) {
		// A new format is built on each call, so no parser state is shared between calls. parse
		// reads from the start and ignores trailing text, so "yyyy-MM-dd HH:mm" input still gives
		// midnight of that day. Unparseable text is printed and gives -1.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				AppSession.locale);
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date != null ? date.getTime() : -1;
	}

	public static byte[] readStream(InputStream inStream) {
		byte[] picture = null;
		if (inStream != null) {
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int len = -1;
			try {
				// Reads in 512-byte chunks until read returns -1 at end of stream; a 0 return also
				// ends the loop. The stream is not closed here, so the caller still owns it.
				while ((len = inStream.read(buffer, 0, 512)) > 0) {
					outstream.write(buffer, 0, len);
				}
			} catch (IOException e) {
				// On a read error, bytes gathered so far are dropped and null is returned, the
				// same as for a null stream.
				return picture;
			}
			picture = outstream.toByteArray();
		}
		return picture;
	}

	public static boolean isEmpty(Object obj) {
		// Only null or a String equal to "" counts as empty. A whitespace-only string or an empty
		// non-String object such as an empty StringBuilder does not.
		return obj == null || "".equals(obj);
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	/** 车站名用于比较和显示：去掉空白，null 为空串 */
	public static String cleanName(String name) {
		return nullToEmpty(name).trim();
	}

	public static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

	public static String stackTraceToString(Throwable t) {
		String stackTrace = null;
		// A null throwable gives null. Each frame gets its own trailing newline, so an empty trace
		// gives "", and the message and causes are never included.
		if (t != null && t.getStackTrace() != null) {
			stackTrace = "";
			StackTraceElement[] elements = t.getStackTrace();
			for (StackTraceElement stackTraceElement : elements) {
				stackTrace += stackTraceElement.toString();
				stackTrace += "\n";
			}
		}
		return stackTrace;
	}

	public static String[] splitByChar(String original, int keyChar) {
		Vector words = new Vector();
		int keyPosition;
		do {
			// Unlike String.split, empty pieces are kept, including leading and trailing ones.
			// Splitting ",a,,b," on ',' gives "", "a", "", "b", "". An empty input gives one empty
			// string, and a null input throws.
			keyPosition = original.indexOf(keyChar);
			if (keyPosition > 0) {
				words.addElement(original.substring(0, keyPosition));
				original = original.substring(keyPosition + 1);
			} else if (keyPosition == 0) {
				words.addElement("");
				original = original.substring(keyPosition + 1);
			} else {
				words.addElement(original);
				break;
			}
		} while (true);
		// end of do-while

		String result[] = new String[words.size()];
		words.copyInto(result);
		return result;
	}

	public static String formatTimestamp(String msg, SimpleDateFormat format) {
		String time = "";
		long timeStamp = 0;
		try {
			// msg is read as epoch milliseconds. A non-numeric or null message and a value of 0
			// all leave the result as "".
			timeStamp = Long.valueOf(msg);
		} catch (Exception e) {
		}
		if (timeStamp != 0) {
			Calendar calendar = Calendar.getInstance();
			Date date = new Date(timeStamp);
			calendar.setTime(date);
			time = format.format(calendar.getTime());
		}
		return time;
	}

	public static float parseFloat(String floatStr) {
		// A failure is printed and gives 0, which looks the same as a parsed zero; parseDouble
		// below behaves the same way.
		float floatValue = 0;
		try {
			floatValue = Float.parseFloat(floatStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return floatValue;
	}

	public static double parseDouble(String doubleStr) {
		double doubleValue = 0;
		try {
			doubleValue = Double.parseDouble(doubleStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doubleValue;
	}

	public static long parseLong(String longStr) {
		// A failure gives -1 without logging, so it looks the same as a parsed -1.
		long ret = -1;
		try {
			ret = Long.parseLong(longStr);
		} catch (Exception e) {
		}
		return ret;
	}

	public static int parseInt(Object intStr) {
		int ret = 0;
		try {
			// The object is turned into text first, so an Integer 5 parses to 5. null becomes
			// "null" and, like any non-integer text or a value outside int range, yields 0.
			ret = Integer.parseInt(intStr + "");
		} catch (Exception e) {
		}
		return ret;
	}

	public static String getDateLabel(Date date) {
		String ymdFormatTime = DATE_FORMAT_YMD.format(date);
		String mdFormatTime = DATE_FORMAT_MD.format(date);
		String resultStr = "";
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Checks run in order: day offsets 0, 1 and 2 from AppUtils.daysBetween, then month-day
		// matches, then exact yyyyMMdd matches, and finally the weekday name in AppSession.locale.
		// A date that fits several rules gets the first matching label.
		int i = AppUtils.daysBetween(new Date(), date);
		if (i == 0)
			resultStr = "今天";
		else if (AppUtils.daysBetween(new Date(), date) == 1)
			resultStr = "明天";
		else if (AppUtils.daysBetween(new Date(), date) == 2)
			resultStr = "后天";
		else if (mdFormatTime.equals("0101"))
			resultStr = "元旦";
		else if (mdFormatTime.equals("1001"))
			resultStr = "国庆";
		else if (ymdFormatTime.equals("20140405"))
			resultStr = "清明";
		else if (mdFormatTime.equals("0501"))
			resultStr = "五一";
		else if (ymdFormatTime.equals("20140602"))
			resultStr = "端午";
		else if (ymdFormatTime.equals("20140908"))
			resultStr = "中秋";
		else if (ymdFormatTime.equals("20140910"))
			resultStr = "教师";
		else
			resultStr = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,
					AppSession.locale);
		return resultStr;
	}

	/**
	 * 根据日期获取相隔的天数
	 */
	public static int daysBetweenStrings(String startString,
			String endString, SimpleDateFormat format) {
		// The result is start minus end in whole days, the opposite sign to daysBetweenDates: a
		// start three days after the end gives 3. If either string fails to parse, the method
		// returns 0, the same as for equal days.
		Date startDate = new Date();
		Date endDate = new Date();
		try {
			startDate = format.parse(startString);
			endDate = format.parse(endString);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(endDate);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(startDate);
		//清零小时 分钟 秒
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal2.set(Calendar.HOUR_OF_DAY, 0);
		cal2.set(Calendar.MINUTE, 0);
		cal2.set(Calendar.SECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);
		long time1 = cal.getTime().getTime();
		long time2 = cal2.getTime().getTime();
		
		// Rounding instead of truncating copes with 23- or 25-hour days around daylight-saving
		// changes: 23 hours gives 0.958, which rounds to 1.
		long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));

		return (int) between_days;
	}
	
	/**
	 * 根据日期获取相隔的天数
	 */
	public static int daysBetweenDates(Date startDate,
			Date endDate) {
		// Here the result is end minus start, so an end two days after the start gives 2. A null
		// date throws.
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(endDate);
		//清零小时 分钟 秒
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal2.set(Calendar.HOUR_OF_DAY, 0);
		cal2.set(Calendar.MINUTE, 0);
		cal2.set(Calendar.SECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);
		long time1 = cal.getTime().getTime();
		long time2 = cal2.getTime().getTime();
		
		// This uses the same rounding as daysBetweenStrings, for the same daylight-saving reason.
		long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));

		return (int) between_days;
	}
	
    /**
     * 本APP是否处于前台？
     */
    public static boolean isAppInForeground(Context context) {
        String pkgName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list from the system counts as not in the foreground. Only a process named
        // exactly like the package counts, so processes with other names are ignored.
        List<RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        if (appProcessInfos != null) {
            for (RunningAppProcessInfo runningAppProcessInfo : appProcessInfos) {
                if (runningAppProcessInfo.processName.equals(pkgName)
                        // 判断当前进程的重要性
                        && runningAppProcessInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 手机是否安装了指定包名的APK？
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        boolean t = false;
        if (!TextUtils.isEmpty(pkgName)) {
            PackageInfo pkgInfo = null;
            try {
                // A missing package throws NameNotFoundException, which is printed and leaves the
                // answer false. A null or empty name skips the lookup.
                pkgInfo = context.getPackageManager().getPackageInfo(pkgName,
                        0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (pkgInfo != null) {
                t = true;
            }
        }
        return t;
    }
    
    public static String formatDecimal(float value) {
        // The pattern always gives two decimals and at least one integer digit: 0.5f gives "0.50"
        // and 3f gives "3.00", with the default locale's decimal separator.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String ret = decimalFormat.format(value);
        return ret;
    }
    
    public static String readTextSkippingComments(InputStream inputStream) {
        // Reads with the platform default charset. Blank lines and lines whose trimmed text starts
        // with "//" are dropped. Kept lines stay untrimmed and each gets '\n', so a comment after
        // code on the same line remains.
        InputStreamReader reader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer stringBuffer = new StringBuffer();

        String tempString = null;
        try {
            while ((tempString = bufferedReader.readLine()) != null) {
                String testString = tempString.trim();
                if (!TextUtils.isEmpty(testString) && !testString.startsWith("//")) {
                    stringBuffer.append(tempString).append('\n');
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the reader also closes the stream passed in, so the caller must not
                // reuse it. After a read error, the lines read so far are still returned.
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return stringBuffer.toString();
    }
}
