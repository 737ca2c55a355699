/*
 * Gzip-compresses a byte array in memory and falls back to the input itself if compression fails.
 */
package plugin.feedback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/** Packs the text logs that DiskCache keeps (host traces): gzip. */
public class ByteCodec {

    public static byte[] convert(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            // close must run before toByteArray, because it writes the remaining deflated data and
            // the gzip trailer.
            gzip.close();
        } catch (IOException e) {
            return data;
        }
        return out.toByteArray();
    }
}
