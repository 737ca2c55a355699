/*
 * Fetches an image with ImageDownloadTask and hands the callback a decoded Bitmap, or null when
 * the response is not an ImageResponse, holds no bytes, or cannot be decoded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;

/**
 * 下载一张图片，解码后交给回调（失败时为 null）
 */
public class ImageDownloader {

    public interface ImageDownloadCallback {
        void onRecievedImage(Bitmap bitmap);
    }

    public static void download(int type, Object tag, String url, final ImageDownloadCallback callback) {
        new ImageDownloadTask(url).StartRequest(new RequestListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                byte[] data = response instanceof ImageResponse ? ((ImageResponse) response).getData() : null;
                // An empty array is treated like missing data, so decoding is never tried on zero
                // bytes.
                callback.onRecievedImage(data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length));
            }
        });
    }

    public static void loadImage(int type, Object tag, String url, ImageDownloadCallback callback) {
        download(type, tag, url, callback);
    }
}
