/*
 * Byte helpers: encrypt runs a block cipher named by the caller in ECB mode with PKCS5 padding,
 * and mix blends a 24-byte array with a repeated string through bitwise operations.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	
	 private static byte[] DEFAULT_KEY = {0, 0, 0, 0, 0, 0, 0, 0};
	
	public static byte[] encrypt(byte[] dataBuffer,
			byte[] key, String algorithmName) {
		byte[] result = null;
		// Null data or key, or any exception from the cipher, gives null instead of an exception.
		if (dataBuffer != null && key != null) {
			try{
				SecretKeySpec kBs = new SecretKeySpec(key, algorithmName);
				Cipher cipher = Cipher.getInstance(algorithmName
						+ "/ECB/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, kBs);
				result = cipher.doFinal(dataBuffer);
			} catch(Exception ex) {
				result = null;
			}
		}
		return result;
	}
		
	public static byte[] mix(byte[] data, String mixStr) {
		byte[] result = null;
		if (data != null) {
			byte[] bs = new byte[24];
			// getBytes uses the platform's default charset, so the bytes depend on it; a null
			// mixStr throws.
			byte[] strbyte = mixStr.getBytes();
			int lenkjs = data.length;
			int strbytelen = strbyte.length;
			// Only 24-byte data and a mix string of 8 to 20 bytes are accepted; anything else
			// gives null.
			if(data.length != 24 || strbytelen < 8 || strbytelen > 20 ) return null;
			
			// repeat mixStr until all 24 bytes are filled
			int length = lenkjs - strbytelen;
			int i = 0, m = 1;
			int firstleg = strbyte.length;
			for(int k = 0; k < strbyte.length; k++){
				bs[k] = strbyte[k];
				
			}
			// Example with a 10-byte string: the first copy fills bs[0..9]; length 14 exceeds 10,
			// so bs[10..19] is filled and length drops to 4; then bs[20..23] take the string's
			// first 4 bytes.
			while(length > 0){
				if(length > firstleg){
					for(int k = 0; k < firstleg; k++){
						bs[firstleg * m + k] = strbyte[k];
					}
					m++;
					length -= firstleg;
				}else{
					for(int k = 0; k < length; k++){
						bs[firstleg * m + k] = strbyte[k];
					}
					break;
				}
			}
			// combine by position: AND, OR, XOR in turn
			result = new byte[24];
			for (i = 0; i < lenkjs; i++) {
				// j1 is 1 at index 0, 2 at index 1 and 0 at index 2, so indices 0, 3, 6 use AND,
				// indices 1, 4, 7 use OR and indices 2, 5, 8 use XOR.
				int j1 = (i + 1) % 3;
				switch (j1) {
				case 0:
					result[i] = (byte) (data[i] ^ bs[i]);
					break;
				case 1:
					result[i] = (byte) (data[i] & bs[i]);
					break;
				case 2:
					result[i] = (byte) (data[i] | bs[i]);
					break;
				default:
					break;
				}
			}
		}
		return result;
	}

}
