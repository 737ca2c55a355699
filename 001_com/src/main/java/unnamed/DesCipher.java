/*
 * Symmetric encryption helpers over javax.crypto in ECB mode with PKCS5 padding, plus a
 * byte-mixing routine that combines a 24-byte block with a repeated text key. encrypt and decrypt
 * use the class-level default key with DES, while the other methods take the key and algorithm
 * from the caller. Failures are swallowed and returned as null, so callers must check for null.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密解密工具类
 */
public class DesCipher {

    // placeholder key
    private static byte[] DEFAULT_KEY = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * 加密Byte[] 使用默认密钥
     */
    public static byte[] encrypt(byte[] src) {
        return encryptWithAlgorithm(src, DEFAULT_KEY, "DES");
    }

    /**
     * 加密Byte[] 使用指定算法
     */
    public static byte[] encryptWithAlgorithm(byte[] src, byte[] key, String algorithm) {
        byte[] des_result = null;
        if (src != null && key != null) {
            try {
                SecretKeySpec skeySpec = new SecretKeySpec(key, algorithm);
                // The algorithm name becomes part of the transformation string, so the provider
                // must support it with ECB and PKCS5Padding. An unknown name, a wrong key length
                // or any other error leaves the result null.
                Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

                des_result = cipher.doFinal(src);
            } catch (Exception e) {
            }
        }
        return des_result;
    }


    /**
     * 解密Byte[] 使用默认密钥
     */
    public static byte[] decrypt(byte[] src) {
        // encryptWithKey forwards to decryptWithAlgorithm with DES, so this call decrypts.
        return encryptWithKey(src, DEFAULT_KEY);
    }

    /**
     * 解密Byte[] 使用默认算法
     */
    public static byte[] encryptWithKey(byte[] src, byte[] key) {
        return decryptWithAlgorithm(src, key, "DES");
    }

    /**
     * 使用指定算法解密byte[]
     */
    public static byte[] decryptWithAlgorithm(byte[] src, byte[] key, String algorithm) {
        byte[] des_result = null;
        if (src != null && key != null) {
            try {
                SecretKeySpec skeySpec = new SecretKeySpec(key, algorithm);
                Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");

                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                // Input that is not a whole number of blocks, or whose padding does not check out,
                // makes doFinal throw, and the method then returns null.
                des_result = cipher.doFinal(src);
            } catch (Exception e) {
            }
        }
        return des_result;
    }

    /**
     * 位运算混淆
     */
    public static byte[] mixWithKey(byte[] src, String key) {

        if (src == null)
            return null;

        byte[] keyBytes = new byte[24];
        byte[] stringBytes = key.getBytes();
        int keyBytesLen = src.length;
        int stringBytesLen = stringBytes.length;

        final int ALGORITHMBYTES = 24;  //位运算运算周期
        final int VALIDBYTES = 24;   //补齐长度

        // The block must be exactly 24 bytes, and the key text 8 to 20 bytes in the platform
        // default charset. Anything else returns null.
        if (keyBytesLen != ALGORITHMBYTES || stringBytesLen < 8 || stringBytesLen > 20)
            return null;

        int surplusLen = keyBytesLen - stringBytesLen;

        for (int i = 0; i < stringBytes.length; ++i) {
            keyBytes[i] = stringBytes[i];
        }

        // The key bytes repeat until all 24 are filled. For a 10-byte key, bytes 0-9 are the key,
        // a full copy fills 10-19 and index becomes 2, and the first 4 bytes fill 20-23.
        // surplusLen then reaches -6 and the loop ends.
        int index = 1;
        while (surplusLen > 0) {
            //补齐
            if (surplusLen > stringBytesLen) {
                for (int i = 0; i < stringBytesLen; ++i) {
                    keyBytes[index * stringBytesLen + i] = stringBytes[i];
                }
                index++;
            } else {
                for (int i = 0; i < surplusLen; ++i) {
                    keyBytes[index * stringBytesLen + i] = stringBytes[i];
                }
            }
            //计算已经保证长度相等 不需要判断指针是否越位
            surplusLen -= stringBytesLen;
        }

        byte[] valueBytes = new byte[VALIDBYTES];

        for (int i = 0; i < keyBytesLen; i++) {
            // Positions cycle through three operations: 0, 3, 6… use AND, 1, 4, 7… use OR, and 2,
            // 5, 8… use XOR. The AND and OR positions lose bits, so the source cannot be recovered
            // from the output alone.
            switch ((i + 1) % 3) {
                case 1: {
                    //与运算
                    valueBytes[i] = (byte) (src[i] & keyBytes[i]);
                    break;
                }
                case 2: {
                    //或运算
                    valueBytes[i] = (byte) (src[i] | keyBytes[i]);
                    break;
                }
                case 0: {
                    //异或运算
                    valueBytes[i] = (byte) (src[i] ^ keyBytes[i]);
                    break;
                }
            }
        }
        return valueBytes;
    }
}
