/*
 * Writes a downloaded config file under NTESTicketApp.filesPath, reloads it through the app and
 * broadcasts its relative path locally. The write happens only when the resolved target stays
 * within the files directory.
 */
package com.netease.railwayticket.context;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.common.util.FileManager;
import com.netease.railwayticket.request.DataRequest.DataResponse;

import java.io.File;
import java.io.IOException;

class DataDownloadCallback implements RequestListener {
	final NTESTicketApp app;
	final String filePath;

	DataDownloadCallback(NTESTicketApp app, String filePath) {
		this.app = app;
		this.filePath = filePath;
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		if (response.isSuccess()) {
			if (!isInsideFilesDir(filePath)) {
				return;
			}
			DataResponse dataResponse = (DataResponse) response;
			FileManager.writeBytes(dataResponse.getData(), NTESTicketApp.filesPath
					+ filePath);
			app.loadConfigFile(filePath);
			Intent intent = new Intent("com.netease.railwayticket.checkUpdate");
			intent.putExtra("path", filePath);
			LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
		}
	}

	/**
	 * Both paths are made canonical, and then the target's ancestors are walked upward. With base
	 * /data/f, "a/b.json" reaches /data/f and passes, while "../x.json" resolves to /data/x.json
	 * and never does. A null path or an IOException yields false.
	 */
	private boolean isInsideFilesDir(String path) {
		if (path == null) {
			return false;
		}
		try {
			String basePath = String.valueOf(NTESTicketApp.filesPath);
			File base = new File(basePath).getCanonicalFile();
			File parent = new File(basePath + path).getCanonicalFile().getParentFile();
			while (parent != null) {
				if (parent.equals(base)) {
					return true;
				}
				parent = parent.getParentFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
