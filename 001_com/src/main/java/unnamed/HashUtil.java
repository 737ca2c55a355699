/*
 * Hashing, hex and system-setting helpers. putSystemSetting encrypts a value with AesCipher under
 * the md5Bytes of its key and stores the uppercase toHex text. getSystemSetting reverses this with
 * HexCodec and AesCipher when asked to decrypt. md5 and generateRandomToken return lowercase hex
 * digests, and NetworkHelper uses these helpers for its device id.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.zip.CRC32;

public class HashUtil {

	public final static String TAG = HashUtil.class.getName();
	private final static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
		'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	
	static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");

	private static double EARTH_RADIUS_KM = 6378.137;

	/**
	 * Checks only for length 32, not that the characters are hex digits.
	 */
	public static boolean isMd5String(String pwd) {
		if (!TextUtils.isEmpty(pwd) && pwd.length() == 32)
			return true;
		return false;
	}

	public static long crc32(String data){
		CRC32 crc32= new CRC32();
		// Bytes use the platform default charset; a null string throws.
		crc32.update(data.getBytes());
		long vl = crc32.getValue();
		return vl;
	}
	
	/**
	 * Returns the 16-byte digest, or null if the digest cannot be computed.
	 */
	public static byte[] md5Bytes(String data) {
		byte[] bsResult = null;
		try {
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.reset();
			mdInst.update(data.getBytes());
			bsResult = mdInst.digest();
		}
		catch (Exception ex) {
		}
		return bsResult;
	}

	public static boolean putSystemSetting(Context context, String key,
			String value, boolean accelerationEnabled) {

		boolean result = true;

		try {

			String strTempValue = value;

			// value is encrypted with the MD5 of its key
			if (accelerationEnabled && !TextUtils.isEmpty(value)) {
				strTempValue = toHex(AesCipher
						.encrypt(md5Bytes(key), value.getBytes()));
			}

			Settings.System.putString(context.getContentResolver(), key,
					strTempValue);
			
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	public static String getSystemSetting(Context context, String key,
			boolean decryptionEnabled) {

		String result = Settings.System.getString(context.getContentResolver(),
				key);

		// With decryption on, an empty stored value and any decode or decrypt failure both give
		// null; with it off the raw stored string, possibly null, is returned.
		if (decryptionEnabled) {

			if (!TextUtils.isEmpty(result)) {

				try {

					String encryptContent = result;

					byte[] plainBytes = AesCipher.decrypt(
							md5Bytes(key), HexCodec.decode(encryptContent));
					result = new String(plainBytes);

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

	public static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			// Masking before the shift drops the sign extension of negative bytes, so the byte
			// 0xAB becomes 'A' then 'B'.
			sb.append(HEX_DIGITS[(data[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[data[i] & 0xf]);
		}
		return sb.toString();
	}

	/**
	 * Hashes the UTF-8 bytes and returns 32 lowercase hex digits; if hashing fails the input is
	 * returned unchanged.
	 */
	public static String md5(String key) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(key.getBytes("UTF-8"));
			byte[] a = messageDigest.digest();
			key = toHex(a);
			key = key.toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

	public static String generateRandomToken() {
		Random ro = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 32; i++) {
			// append(int) adds the number's decimal digits, from 32 to 126, not a character; the
			// joined text is then hashed to 32 lowercase hex digits.
			sb.append(ro.nextInt(95) + 32);
		}
		return md5(sb.toString());
	}

	public static boolean isNullOrEmpty(String param) {
		return param == null || "".equals(param);
	}

	public static String stackTraceToString(Throwable throwable) {

		// Returns null for a null throwable; otherwise each frame's text followed by a newline, or
		// an empty string when there are no frames.
		if (throwable == null) {
			return null;
		} else if (throwable.getStackTrace() == null) {
			return null;
		}

		StackTraceElement[] stackTraceElements = throwable.getStackTrace();

		String strTmp = "";

		for (StackTraceElement stackTraceElement : stackTraceElements) {
			strTmp += stackTraceElement.toString();
			strTmp += "\n";
		}

		return strTmp;
	}
}
