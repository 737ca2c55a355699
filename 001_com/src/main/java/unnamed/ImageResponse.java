/*
 * Holds one downloaded image, either as a decoded Bitmap or as raw bytes, depending on how
 * ImageParser read it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.common.async_http.BaseResponse;

/**
 * 图片下载
 * 
 * 
 */
public class ImageResponse extends BaseResponse {
	Bitmap bitmap = null;

	byte[] data = null;

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
