package plugin.feedback;

import android.util.Base64;

/** Bytes as text (Base64) and back, for values kept in settings and files. */
public class EncodeUtils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
