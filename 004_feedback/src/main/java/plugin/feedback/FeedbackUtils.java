/*
 * Static helpers for the feedback code: MD5 hashing with hex output, folding full-width
 * punctuation to ASCII, dp-to-pixel conversion, draining streams, null-tolerant string and integer
 * handling, and reading and writing system settings. Settings can optionally be encrypted with the
 * MD5 of the setting name as the key. Several helpers catch exceptions and return a fallback value
 * (empty string, null, 0 or false) instead of throwing.
 */
package plugin.feedback;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FeedbackUtils {

    public static final String TAG = FeedbackUtils.class.getName();

    /**
     * Digits are uppercase; md5Hex lowercases the result afterwards.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    // 地球半径（千米）
    private static double EARTH_RADIUS_KM = 6378.137;

    public static String toHex(byte[] bytes) {
        final StringBuilder hex = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble is written first. Masking before the unsigned shift avoids sign
            // extension: byte -1 (0xFF) gives (0xF0>>>4)=15 and 0x0F=15, so "FF".
            hex.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]).append(
                    HEX_DIGITS[bytes[i] & 0x0F]);
        }
        return hex.toString();
    }

    public static String md5Hex(String target) {
        String res = "";
        try {
            // If md5 returns null, as it does for a null target, toHex throws, the exception is
            // caught, and the result stays the empty string.
            res = toHex(md5(target));
            res = res.toLowerCase(Locale.CHINA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static byte[] md5(String target) {
        byte[] res = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            // Hashes the UTF-8 bytes, so equal strings give equal digests whatever the platform
            // charset is. Any failure returns null.
            md.update(target.getBytes("UTF-8"));
            res = md.digest();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * 半角全角标点符号转换为半角
     *
     * @param src
     * @return
     */
    public static String normalizePunctuation(String src) {
        String result = "";

        if (isEmpty(src))
            result = "";
        else {
            // replaceAll treats its first argument as a regex, which works literally here because
            // these full-width characters are not regex metacharacters. Null or empty input yields
            // "". Example: "【a】（b）" becomes "[a](b)".
            result = src.replaceAll("【", "[");
            result = result.replaceAll("】", "]");
            result = result.replaceAll("（", "(");
            result = result.replaceAll("）", ")");
            result = result.replaceAll("！", "!");
            result = result.replaceAll("、", ",");
            result = result.replaceAll("，", ",");
            result = result.replaceAll("。", ".");
            result = result.replaceAll("；", ";");
            // This uses replace, not replaceAll. In a replaceAll replacement a lone backslash is
            // an escape character and would throw; replace inserts it literally.
            result = result.replace("＼", "\\");
            result = result.replaceAll("／", "/");
            result = result.replaceAll("：", ":");
        }
        return result;
    }

    public static int dpToPx(Context context, int dp) {
        float displayDensity;
        displayDensity = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5+0.5=5.0, so 5 px.
        return (int) (dp * displayDensity + 0.5f);
    }

    public static byte[] readStream(InputStream inputStream) {
        byte[] result = null;
        if (inputStream != null) {

            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int bufferSize = 512;
            byte[] buffer = new byte[bufferSize];
            int length = 0;
            try {
                // Reads in 512-byte chunks until read returns -1. The stream is not closed here.
                // An IOException partway through returns null rather than the bytes read so far.
                while ((length = inputStream.read(buffer, 0, bufferSize)) > 0) {
                    bo.write(buffer, 0, length);
                }
            } catch (IOException e) {
                return result;
            }
            result = bo.toByteArray();
        }

        return result;
    }

    public static boolean isEmpty(CharSequence str) {
        return ((str == null) || (str.length() == 0));
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }


    public static String stackTraceToString(Throwable ex) {
        String stackTrace = null;
        // Returns null for a null throwable; otherwise returns one line per stack frame, each
        // ending in a newline. The message and cause are not included.
        if ((ex != null) && (ex.getStackTrace() != null)) {
            stackTrace = "";
            StackTraceElement[] stackTrs = ex.getStackTrace();
            int lenth = stackTrs.length;
            for (int i = 0; i < lenth; i++) {
                stackTrace += stackTrs[i].toString();
                stackTrace += '\n';
            }
        }
        return stackTrace;
    }

    /**
     * 将浮点型转为整型或者保留小数点后一位
     *
     * @param floatNumber
     * @param showFloatBit true为保留原样，false为如果是整型则返回整型
     * @return
     */
    public static String floatToString(float floatNumber, boolean showFloatBit) {
        // A float converts to "3.0" for 3f, so with showFloatBit false the result is "3"; "3.5" is
        // kept. Scientific forms such as "1.0E10" do not end in ".0" and are returned unchanged.
        String currentPrice = (floatNumber + "");
        int postion = currentPrice.indexOf(".");
        if (postion != -1) {
            if (currentPrice.length() > postion + 1) {
                if (!showFloatBit) {
                    // 不显示浮点位数
                    try {
                        if (currentPrice.endsWith(".0"))
                            currentPrice = currentPrice.substring(0,
                                            currentPrice.length() - 2);
                    } catch (Exception e) {
                    }
                }
            }

        }
        return currentPrice;
    }

    public static int parseIntSafe(String str) {
        int ret = 0;
        try {
            // Null, non-numeric and out-of-range input all give 0, which cannot be told apart from
            // a real "0".
            ret = Integer.parseInt(str);
        } catch (Exception e) {

        }
        return ret;

    }


    /**
     * 保存数据，可选加密存储
     *
     * @param context
     * @param key
     * @param value
     * @param isEncrypt
     * @return
     */
    public static boolean saveSetting(Context context, String key, String value, boolean isEncrypt) {
        boolean ret = false;
        try {
            String result = value;
            if (isEncrypt && !TextUtils.isEmpty(value)) {
                // The 16-byte MD5 of the key name is passed as the encryption key, so loadSetting
                // must use the same name to decrypt. An empty value is stored unencrypted.
                // value.getBytes() uses the platform default charset, which matches new String in
                // loadSetting.
                byte[] bytekey = md5(key);
                result = EncodeUtils.encode(EncryptUtils.encrypt(bytekey, value.getBytes()));
            }
            // Any exception from encryption or from the settings provider makes the method return
            // false.
            Settings.System.putString(context.getContentResolver(), key, result);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 读取数据，可选解密
     *
     * @param context
     * @param key
     * @param isEncrypt
     * @return
     */
    public static String loadSetting(Context context, String key, boolean isEncrypt) {
        String result = Settings.System.getString(context.getContentResolver(), key);
        // With isEncrypt, a missing or empty stored value and any decryption failure all give
        // null. Without it, the raw stored value is returned, which may be null.
        if (isEncrypt) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    byte[] encryptKey = md5(key);
                    byte[] decryptStr = EncryptUtils.decrypt(encryptKey, EncodeUtils.decode(result));
                    result = new String(decryptStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
            } else {
                result = null;
            }
        }
        return result;
    }
}
