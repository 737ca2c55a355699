/*
 * Checks the cache tiers of ImageLoader. A URL found nowhere is fetched from a stub server and
 * written to DiskCache under the md5 hex of the URL. A file already on disk is decoded once and
 * then served from memory. The shared callback stores the last bitmap and counts its calls, and
 * waitForCall polls that count while idling the main looper so that posted callbacks can run.
 */
package com.common.ntesfeedback.image_loader;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import plugin.feedback.FeedbackUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class ImageLoaderTest {

    /**
     * A one-element array lets the anonymous callback store the bitmap it receives.
     */
    private final Bitmap[] got = new Bitmap[1];
    /**
     * Starts at 0 in each test, because JUnit builds a new instance for every test method.
     */
    private int calls;

    private final ImageLoader.LoadCallback callback = new ImageLoader.LoadCallback() {
        public void onLoaded(Bitmap bitmap) {
            got[0] = bitmap;
            calls++;
        }

        public void onProgress(int progress) {
        }
    };

    /**
     * Encodes a blank w-by-h bitmap as PNG bytes; tests check the width to tell which image was
     * decoded.
     */
    private static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Runs up to 500 rounds of 10 ms, about 5 seconds, idling the main looper in each round. It
     * then asserts the exact count, so an extra call fails as well.
     */
    private void waitForCall(int n) throws InterruptedException {
        for (int i = 0; i < 500 && calls < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, calls);
    }

    /** An image not cached anywhere is downloaded, kept on disk, and handed over. */
    @Test
    public void missingImageIsDownloaded() throws Exception {
        // Marks external storage as mounted and creates the cache root, so the download has a
        // place on disk to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(DiskCache.rootDirectory).mkdirs();
        final byte[] image = png(40, 30);
        StubServer.start().on("img.example", "/head.png",
                r -> new StubServer.Raw(200, "image/png", image));
        String url = "http://img.example/head.png";
        ImageLoader.load(url, callback);
        waitForCall(1);
        assertEquals(40, got[0].getWidth());
        // The cached file's size equals the served bytes, so the PNG was stored unchanged.
        assertEquals(image.length, DiskCache.getFileSize(FeedbackUtils.md5Hex(url)));
    }

    /** An image read from disk is kept in memory: the next load hands it over at once. */
    @Test
    public void imageReadFromDiskIsServedFromMemoryNext() throws Exception {
        String url = "http://img.example/kept.png";
        File file = new File(DiskCache.rootDirectory, FeedbackUtils.md5Hex(url));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(20, 20));
        }
        ImageLoader.load(url, callback);
        waitForCall(1);
        Bitmap first = got[0];
        assertNotNull(first);
        // With the file gone, only memory can answer. The count is checked without waiting, so the
        // callback must run inside the load call itself.
        file.delete();
        ImageLoader.load(url, callback);
        assertEquals(2, calls);
        assertSame(first, got[0]);
    }
}
