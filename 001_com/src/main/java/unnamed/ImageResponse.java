package unnamed;

import android.graphics.Bitmap;

import com.common.async_http.HttpResponse2;

/**
 * 图片下载
 * 
 * 
 */
public class ImageResponse extends HttpResponse2 {
	Bitmap bitmap = null;

	byte[] data = null;

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
