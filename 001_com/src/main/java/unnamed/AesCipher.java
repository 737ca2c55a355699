/*
 * Encrypts and decrypts byte arrays with AES under a raw key supplied by the caller. Both methods
 * wrap the key, build a new Cipher on each call, set it to one direction and finish in a single
 * doFinal, so no state is shared between calls.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5PADDING
 *
 */
public class AesCipher {

	/**
	 * 加密 
	 */
	public static byte[] encrypt(byte[] key, byte[] cleartext)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The key must be a valid AES length (16, 24 or 32 bytes), or init throws
		// InvalidKeyException.
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		// A bare "AES" leaves mode and padding to the provider's defaults; with PKCS5 padding a
		// 20-byte cleartext comes out as 32 bytes.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		byte[] encrypted = cipher.doFinal(cleartext);
		return encrypted;
	}

	/**
	 * 解密 
	 */
	public static byte[] decrypt(byte[] key, byte[] encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		// Input that is not a whole number of 16-byte blocks throws IllegalBlockSizeException
		// here.
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}
}
