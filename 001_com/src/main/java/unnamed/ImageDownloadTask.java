/*
 * Fetches an image with HTTP GET through the async HTTP task framework and turns the body into an
 * ImageResponse. createSendData builds the request from the stored URL, and createParser supplies
 * an ImageParser. The parser either decodes the stream straight into a Bitmap, or buffers the
 * bytes while reporting progress and stores them with FileCache under the MD5 hex of the URL.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.common.async_http.HttpRequestTask;
import com.common.async_http.BaseResponse;
import com.common.async_http.ResponseParser;
import com.common.httpclient.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageDownloadTask extends HttpRequestTask {
	/**
	 * Shared by all tasks: false decodes straight from the stream, true buffers raw bytes with
	 * progress and caching.
	 */
	public static boolean useByteBuffer = true;
	protected String url = null;

	@Override
	protected HttpRequest createSendData() {
		HttpRequest req = new HttpRequest(this.url);
		// Marks the request as a GET image fetch that is not an app URL and has gzip turned off.
		req.setGet(true);
		req.setAppUrl(false);
		req.setGzip(false);
		req.setImageRequest(true);
		return req;
	}

	/**
	 * 传递下载图片的url
	 * 
	 * @param url
	 */
	public ImageDownloadTask(String url) {
		this.url = url;
	}

	class ImageParser extends ResponseParser {
		public String url;

		public ImageParser(String url) {
			this.url = url;
		}

		@Override
		protected BaseResponse parser(String json) {
			// Image bodies are binary and go through parse(InputStream), so this text hook returns
			// null.
			return null;
		}

		@Override
		public BaseResponse parse(InputStream is) {
			ImageResponse response = new ImageResponse();
			if (!useByteBuffer) {
				try {
					// In this mode only the bitmap is set; no data, size or return code is filled
					// in.
					response.bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int lenth = 0;
				int count = 0;
				try {
					try {
						// Stops at end of stream or once count reaches the inherited length, so
						// bytes past the declared length are not read.
						do {
							lenth = is.read(buffer);
							if (lenth > 0) {
								outBuffer.write(buffer, 0, lenth);
								count += lenth;
								// Progress is a percentage of length; 512 of 2048 bytes reports
								// 25.
								ImageDownloadTask.this.publishProgress(count * 100 / ImageDownloadTask.this.length);
							}
						} while (lenth != -1 && count < ImageDownloadTask.this.length);
					} catch (Exception e) {
						e.printStackTrace();
						response.setRetcode(-1);
						return response;
					}
					// The bytes go to FileCache.saveBytes, which keeps any file already stored
					// under the same MD5 name.
					byte[] byteMap = outBuffer.toByteArray();
					outBuffer.close();
					response.setData(byteMap);
					response.setSize(ImageDownloadTask.this.length);
					// 将图片存储到缓存
					FileCache.saveBytes(CommonUtils.md5Hex(url),
							response.getData());
					// Only a non-empty body is marked 200; an empty one keeps the response's
					// default return code.
					if (byteMap != null && byteMap.length > 0)
						response.setRetcode(200);
				} catch (IOException e) {
					response.setRetcode(-1);
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					response.setRetcode(-1);
				}
			}
			return response;
		}

		@Override
		protected ResponseParser createParser() {
			return new ImageParser(this.url);
		}
	}

	@Override
	protected ResponseParser createParser() {
		// Each call returns a new parser bound to this task's URL.
		return new ImageParser(url);
	}
}
