/*
 * getQRBitmap reads the same AppSession captcha image that setQRBitmap writes.
 */
package com.netease.plugin.publicserviceimpl;

import android.graphics.Bitmap;

import com.netease.huoche.publicservice.QRTrainService;
import com.netease.railwayticket.context.AppSession;

public class QRTrainServiceImpl implements QRTrainService {

	@Override
	public void setQRBitmap(Bitmap bitmap) {
		AppSession.getInstance().setCaptchaImage(bitmap);
	}

	@Override
	public Bitmap getQRBitmap() {
		return AppSession.getInstance().getCaptchaImage();
	}

}
