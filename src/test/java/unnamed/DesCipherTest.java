package unnamed;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

/** The cipher that the app's history files (routes, dates) are stored with. */
public class DesCipherTest {

    @Test
    public void decryptReturnsWhatWasEncrypted() {
        byte[] plain = "[{\"from\":\"北京\",\"to\":\"上海\"}]".getBytes(StandardCharsets.UTF_8);
        byte[] enc = DesCipher.encrypt(plain);
        assertFalse(java.util.Arrays.equals(plain, enc));
        assertArrayEquals(plain, DesCipher.decrypt(enc));
    }
}
