/*
 * Contract to store a QR code bitmap and read it back.
 */
package com.netease.huoche.publicservice;

import android.graphics.Bitmap;

public interface QRTrainService {
	public void setQRBitmap(Bitmap bitmap);
	public Bitmap getQRBitmap();
}
