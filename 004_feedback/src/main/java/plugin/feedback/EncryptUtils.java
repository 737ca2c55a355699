/*
 * Encrypts or decrypts a whole byte array with AES in a single doFinal call, and both directions
 * build their cipher the same way.
 */
package plugin.feedback;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES with a 16-byte key, for the values FeedbackUtils keeps encrypted in settings. */
public class EncryptUtils {

    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    private static Cipher cipher(int mode, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key length must be one AES accepts (16, 24 or 32 bytes), or init throws.
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
