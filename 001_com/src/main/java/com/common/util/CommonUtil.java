/*
 * Static helpers shared across the app: hex and MD5 digests, dp-to-pixel conversion, yyyy-MM-dd
 * date parsing and day arithmetic, stream reading, null-tolerant number parsing and formatting,
 * pinyin initials and pinyin-based string ordering, and Android checks for foreground state,
 * installed packages and navigation bar height. Many helpers catch failures and return a fallback
 * such as "", 0, -1 or null instead of throwing. sortAirportCities chains the two airport
 * comparators, which call back into findMatchingPinyin and compareChars here. The two static date
 * formatters are shared by every getDayLabel call.
 */
package com.common.util;

import com.common.async_http.BaseResponse;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.netease.airticket.model.reference.NTFAirportCityRef;
import com.netease.railwayticket.context.AppContext;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

import unnamed.AppHelper;

/**
 * Common Util
 */
public class CommonUtil {

    public static final String TAG = CommonUtil.class.getName();

    /**
     * Hex chars
     */
    private static final char[] HEX_DIGITS = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * byte数组转化成16进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes exactly two uppercase hex chars, so the capacity is sized up front.
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift stops sign extension of negative bytes; e.g. byte 0xAB
            // (-85) gives 'A' from the high nibble and 'B' from the low one.
            sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[bytes[i] & 0xf]);
        }

        return sb.toString();
    }

    /**
     * MD5摘要算法
     */
    public static String md5Hex(String dataStr) {
        String md5Str = "";
        try {
            // Lowercases the uppercase hex from bytesToHex. If md5 returned null, bytesToHex
            // throws and the catch runs, so any failure yields "".
            md5Str = bytesToHex(md5(dataStr)).toLowerCase(AppContext.LOCALE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }

    public static byte[] md5(String dataStr) {
        MessageDigest md5 = null;
        byte[] byteResult = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            // Hashes the UTF-8 bytes, so the digest does not depend on the platform charset.
            // Returns null if the algorithm or encoding is unavailable or dataStr is null.
            md5.update(dataStr.getBytes("UTF-8"));
            byteResult = md5.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteResult;
    }

    /**
     * dp -> px(四舍五入)
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds non-negative values to the nearest pixel; e.g. 3 dp
        // at density 1.5 is 4.5 + 0.5 = 5 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Alias of dpToPx with the same rounding, as is dip2px.
     */
    public static int dipToPx(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static float dipToPxFloat(Context context, float dp) {
        // No rounding: returns the exact scaled float.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxFloor(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Truncates instead: 3 dp at density 1.5 gives 4 px, where dpToPx gives 5.
        return (int) (dp * scale);
    }

    /**
     * 解析一个日期格式字符串
     */
    public static long parseDateToMillis(String dateStr) {
        // Parses in the device's default time zone, so the result is local midnight of that date.
        // Unparseable text yields -1.
        SimpleDateFormat dateFormat
                = new SimpleDateFormat("yyyy-MM-dd", AppContext.LOCALE);
        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : -1L;
    }

    /**
     * 解析一个日期格式字符串,求解下一天
     */
    public static String nextDay(String reqDate) {
        // Null or empty input is returned unchanged, and so is text that fails to parse.
        if(!isEmpty(reqDate)) {
            SimpleDateFormat dateFormat
                    = new SimpleDateFormat("yyyy-MM-dd", AppContext.LOCALE);
            Date d = null;
            try {
                d = dateFormat.parse(reqDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(d);
                // Calendar carries over month and year boundaries, so the last day of a month
                // becomes the first of the next.
                calendar.add(Calendar.DAY_OF_MONTH,1);
                reqDate = dateFormat.format(calendar.getTime());
            }
        }
        return reqDate;
    }

    /**
     * 从stream中读取字符，放入byte[]
     * 注意：方法的调用者负责关闭stream
     */
    public static byte[] readStreamToBytes(InputStream inputStream) {
        byte[] byteArr = null;
        if (inputStream != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int count;
            try {
                // The loop ends when read returns 0 or -1.
                while ((count = inputStream.read(buffer, 0, 512)) > 0) {
                    baos.write(buffer, 0, count);
                }
            } catch (IOException e) {
                // An IOException returns null and drops the bytes already read. A null stream also
                // gives null.
                return byteArr;
            }
            byteArr = baos.toByteArray();
        }
        return byteArr;
    }

    /**
     * 判断Object是否为空, null && ""
     */
    public static boolean isEmpty(Object str) {
        // Only null and the exact empty String count as empty. Whitespace strings and other empty
        // objects, such as an empty list, do not.
        return (str == null || "".equals(str));
    }

    /**
     * 判断Object是否非空
     */
    public static boolean isNotEmpty(Object str) {
        return !isEmpty(str);
    }

    /**
     * 如果是null,就返回""
     */
    public static String nullToEmpty(String str) {
        return (str == null) ? "" : str;
    }

    /**
     * 将错误堆栈转换成字符串
     */
    public static String stackTraceToString(Throwable exception){

        // Builds one line per stack frame, without the exception message or causes. A null
        // exception gives null.
        if( exception!=null && exception.getStackTrace()!=null ){
            StackTraceElement[] ste=exception.getStackTrace();
            int len=ste.length;
            String exInfo="";
            StackTraceElement step;
            for(int i=0;i<len;i++){
                step=ste[i];
                exInfo+=step.toString();
                exInfo+="\n";
            }
            return exInfo;
        }
        return null;
    }

    /**
     * 按指定字符分割字符串
     * @param input 输入字符串
     * @param delimiterChar 指定的分割字符
     * @return 返回字符串数组
     */
    public static String[] splitByChar(String input, int delimiterChar) {

        // Splits on every occurrence and keeps empty pieces, including the trailing ones that
        // String.split drops; e.g. "a,,b," on ',' gives "a", "", "b", "". Input with no delimiter,
        // including "", yields a single-element array.
        Vector<String> cuts = new Vector<>();
        String working = input;
        while (true) {
            int cutAt = working.indexOf(delimiterChar);
            if (cutAt > 0) {
                String cut = working.substring(0, cutAt);
                cuts.addElement(cut);
                working = working.substring(cutAt + 1);
                continue;
            }
            if (cutAt == 0) {
                cuts.addElement("");
                working = working.substring(cutAt + 1);
                continue;
            }
            cuts.addElement(working);
            break;
        }
        String[] cut = new String[cuts.size()];
        cuts.copyInto(cut);
        return cut;
    }

    /**
     * 时间戳转换为指定格式的时间
     * @param dateStr 时间戳
     * @param dateformat 转换格式
     * @return 时间
     */
    public static String formatTimestamp(String dateStr, SimpleDateFormat dateformat){
        String dateString = "";
        long timestamp = 0;

        try {
            // Any parse failure, including null, leaves timestamp at 0, and a value of 0 yields
            // "".
            timestamp = Long.valueOf(dateStr);
        } catch (Exception e) {
        }

        // dateStr is read as milliseconds since the epoch and printed in dateformat's own time
        // zone.
        if(timestamp != 0){
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(timestamp));
            dateString = dateformat.format(cal.getTime());
        }

        return dateString;
    }

    /**
     * 用于大写显示城市拼音首字母
     */
    public static String getPinyinInitialUpper(String word) {

        String py = getPinyinInitial(word);
        // An empty initial, from a null or empty word, stays "".
        if(py.length() > 0 ){
            py = py.substring(0, 1);
            py = py.toUpperCase(Locale.CHINA);
        }
        return py;
    }

    /**
     * 用于拿到汉字的首字母
     */
    public static String getPinyinInitial(String word){

        if(isEmpty(word)){ return ""; }
        String pinyin = "";

        if (word.length() > 0) {
            char c = word.charAt(0);
            String[] pyStringArray = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pyStringArray != null) {
                // A character with readings gives the first letter of its first listed reading. A
                // character without readings is returned as is, so "Abc" gives "A".
                pinyin += pyStringArray[0].charAt(0);
            } else {
                pinyin += c;
            }
        }
        return pinyin;
    }

    /**
     * 添加对手机号码的校验
     * @param phoneNumber 手机号码
     * @return 手机号码为11位的数字返回true 否则返回false
     */
    public static boolean isMobileNumber(String phoneNumber){
        // Accepts exactly 11 ASCII digits, with no prefix or separators. The pattern is compiled
        // on every call, and a null input throws from matcher.
        String regex = "^\\d{11}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    /**
     * 跟常见的解析失败(NumberFormatException)，返回，不用重复加try(), catch()
     */
    public static float parseFloatSafe(String number) {
        float result = 0;
        try {
            // Null and malformed input both end at 0 after the trace is printed, so "abc" also
            // returns 0.
            result = Float.parseFloat(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析失败时返回0
     */
    public static int parseIntSafe(Object o) {
        int result = 0;
        try {
            // Concatenating with "" turns null into "null", which fails to parse, so null gives 0.
            // Text such as "12.5", or a value outside int range, also gives 0.
            result = Integer.parseInt(o + "");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 跟常见的解析失败(NumberFormatException)，返回，不用重复加try(), catch()
     */
    public static long parseLongSafe(String number) {
        long result = 0;
        try {
            result = Long.parseLong(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 格式化小数点
     */
    public static String formatNumber(float number) {
        String result = "";
        try {
            // Whole values print without decimals and others with one; e.g. 12.0 gives "12" and
            // 2.5 gives "2.5".
            if (number == (long) number) {
                result = String.format(Locale.CHINA, "%d", ((long) number));
            } else {
                result = String.format(Locale.CHINA, "%.1f", number);
            }
        } catch (Exception e) {
            // empty
        }

        return result;
    }

    /**
     * 价格、金额的显示
     */
    public static String formatPrice(float price) {
        return formatNumber(price);
    }

    public static String formatAmount(float amount) {
        return formatNumber(amount);
    }

    /** 城市名的显示：去掉末尾的“市”（两个字的名字不动） */
    public static String formatCityName(String name) {
        // A null name passes through unchanged; e.g. a three-character name ending in 市 loses that
        // last character.
        return name != null && name.length() > 2 && name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    /**
     * 接口返回了可以提示给用户的错误信息
     */
    public static boolean hasErrorMessage(BaseResponse response) {
        // Only a non-null response with a non-empty getRetdesc counts.
        return response != null && isNotEmpty(response.getRetdesc());
    }

    /**
     * Both formatters are static and shared by every getDayLabel call.
     */
    private static SimpleDateFormat DATE_FORMAT_YYYYMMDD = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    private static SimpleDateFormat DATE_FORMAT_MMDD = new SimpleDateFormat("MMdd", Locale.CHINA);

    public static String getDayLabel(Date date) {
        String dateStr = DATE_FORMAT_YYYYMMDD.format(date);
        String shortDateStr = DATE_FORMAT_MMDD.format(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String week;

        // Relative labels come from AppHelper.daysBetween with new Date() as the first argument.
        // Up to three calls are made, each with its own current time.
        if (AppHelper.daysBetween(new Date(), date) == 0) {
            week = "今天";
        } else if (AppHelper.daysBetween(new Date(), date) == 1) {
            week = "明天";
        } else if (AppHelper.daysBetween(new Date(), date) == 2) {
            week = "后天";
        } else {
            // The month-day checks apply in every year, while the other holiday checks each match
            // one full yyyyMMdd date only. Any other date gets its weekday name in
            // AppContext.LOCALE.
            if (shortDateStr.equals("0101")) {
                week = "元旦";// 元旦
            } else if (shortDateStr.equals("1001")) { // 国庆
                week = "国庆";
            } else if (dateStr.equals("20140405")) { // 清明
                week = "清明";
            } else if (shortDateStr.equals("0501")) { // 五一
                week = "五一";
            } else if (dateStr.equals("20140602")) {//端午
                week = "端午";
            } else if (dateStr.equals("20140908")) { //中秋
                week = "中秋";
            } else if (dateStr.equals("20140910")) { //教师节
                week = "教师";
            } else {
                week = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, AppContext.LOCALE);
            }
        }
        return week;
    }

    public static int daysBetween(Date smdate, Date bdate) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(smdate);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(bdate);

        // Clearing the time of day makes the result count calendar days, so 23:00 on one day to
        // 01:00 the next gives 1, not 0.
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        long time1 = cal1.getTime().getTime();
        long time2 = cal2.getTime().getTime();
        // The result is negative when bdate is before smdate. It is rounded, as a day across a
        // daylight-saving change lasts 23 or 25 hours.
        long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));
        return (int) between_days;
    }

    /**
     * 判断app是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        // Only a process named exactly like the package, which is the app's default main process
        // name, counts. Other processes of the app are ignored, and a null process list returns
        // false.
        String getPackageName = context.getPackageName();

        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos
                = activityManager.getRunningAppProcesses();
        if (appProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
                //(APP必须运行,在前台,且进程名与包名一致)
                if (appProcess.processName.equals(getPackageName)
                        && appProcess.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断手机是否安装指定包名的apk
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null or empty name returns false without a lookup. NameNotFoundException leaves
        // packageInfo null, which also returns false.
        if (!TextUtils.isEmpty(packageName)) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return packageInfo != null;
        }
        return false;
    }

    /**
     * 获取底部虚拟导航栏的高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Looks up the framework dimen by name. getIdentifier returns 0 when the dimen is absent,
        // which gives a height of 0. The code does not check whether a bar is actually shown.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }

    }

    /**
     * 保留两位小数
     */
    public static String formatTwoDecimals(float num){
        // Always prints two decimals and at least one integer digit; e.g. 0.5 gives "0.50" and 3
        // gives "3.00". Rounding is DecimalFormat's default half-even, and separators follow the
        // default locale.
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(num);
    }

    /**
     * 从stream中读取文本，跳过空行和以"//"开头的行，读取后关闭stream
     * */
    public static String readStreamAsString(InputStream in){

        // Decodes with the platform default charset. Kept lines are appended untrimmed with '\n',
        // while whitespace-only lines and lines whose trimmed text starts with "//" are dropped.
        // Closing the reader also closes in, including after an IOException, which returns the
        // text read so far.
        InputStreamReader inputReader = new InputStreamReader(in);
        BufferedReader bufReader = new BufferedReader(inputReader);
        StringBuffer buffer = new  StringBuffer();
        String line = "";
        try {
            while ((line = bufReader.readLine()) != null) {
                String trimmed = line.trim();
                if (TextUtils.isEmpty(trimmed) || trimmed.startsWith("//") ) { continue; }
                buffer.append(line);
                buffer.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }

    /**
     * 按26英文+常用字符的拼音大小比较
     */

    public static int comparePinyin(String string, String compareStr) {
        // Compares position by position, using pinyin keys first. Characters with equal keys then
        // compare by char code, and if every shared position ties, the shorter string sorts first.
        int string_len = string.length();
        int compareStr_len = compareStr.length();

        int min = Math.min(string_len, compareStr_len);
        int result = 0;

        for (int i = 0; i < min; i++) {
            String[] pinyin1 = new String[10];
            String[] pinyin2 = new String[10];

            // Only a char in the basic CJK range gets its first pinyin reading as its key. Any
            // other char uses the rest of the string from i, with every "/" removed, so "/" drops
            // out of the key but still counts in the char tie-break; e.g. "a/b" vs "ab" ties on
            // keys at both positions, then '/' < 'b' at index 1 gives -1.
            if (Pattern.compile("[\\u4e00-\\u9fa5]").matcher(string.substring(i, i+1)).find()) { //判断是否汉字
                pinyin1 = PinyinHelper.toHanyuPinyinStringArray(string.charAt(i));
            } else {
                pinyin1[0] = string.substring(i).replace("/", "");
            }

            if (Pattern.compile("[\\u4e00-\\u9fa5]").matcher(compareStr.substring(i, i+1)).find()) { //判断是否汉字
                pinyin2 = PinyinHelper.toHanyuPinyinStringArray(compareStr.charAt(i));
            } else {
                pinyin2[0] = compareStr.substring(i).replace("/", "");
            }

            if (pinyin1[0].compareTo(pinyin2[0]) > 0) {
                result = 1;
                break;
            } else if (pinyin1[0].compareTo(pinyin2[0]) < 0) {
                result = -1;
                break;
            }

            result = compareChars(string.charAt(i), compareStr.charAt(i));
            if (result != 0) { break; }
        }
        if (result == 0) {
            if (string_len > compareStr_len) {
                result = 1;
            } else if (string_len < compareStr_len) {
                result = -1;
            }
        }

        return result;
    }

    /**
     * Plain UTF-16 code unit order, returning only -1, 0 or 1.
     */
    public static int compareChars(char c1, char c2) {
        if (c1 > c2) {
            return 1;
        } else if (c1 < c2) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * @param hzPinyin 城市汉字拼音
     * @param pyStrings 汉字的全部拼音(带声调数字)
     * @return 返回和城市拼音相匹配的多音字读音
     */
    public static String findMatchingPinyin(String hzPinyin, String[] pyStrings) {

        // Each reading ends in a tone digit, which is cut off before the test. The first reading
        // whose toneless form occurs anywhere in hzPinyin wins, so list order decides between
        // several matches; e.g. readings chong2 and zhong4 against "chongqing" give chong2.
        // Returns null when none match.
        for(String item : pyStrings){
            if (hzPinyin.contains(item.substring(0, item.length() - 1))) {
                return item;
            }
        }

        return null;
    }

    /**
     * 机场城市拼音排序
     */
    @SuppressLint("DefaultLocale")
    public static void sortAirportCities(ArrayList<NTFAirportCityRef> cityArr){
        // Collections.sort is stable, so the second sort decides the final order. The py-code
        // order from this first sort survives only among entries that the name comparator treats
        // as equal.
        Collections.sort(cityArr, new AirportPyCodeComparator());
        Collections.sort(cityArr, new AirportCityNameComparator()); // 这个要在最后传
    }

}
