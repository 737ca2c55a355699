/*
 * Parses each pair of hex digits into one byte; an odd trailing digit is dropped.
 */
package unnamed;

/**
 * 十六进制文本还原为字节（编码见 HashUtil.toHex）
 */
public class HexCodec {

    public static byte[] decode(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Values 128 to 255 wrap to negative bytes through the cast.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }
}
