/*
 * Handles the config check reply. On success it caches the JSON of the listed files in
 * NTESTicketApp.cachedConfig, which StartupTask checks to skip a new request, and then starts one
 * download per file. Failed responses are ignored.
 */
package com.netease.railwayticket.context;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.request.CheckConfigRequest.CheckConfigResponse;
import com.netease.railwayticket.request.CheckConfigRequest.FileItem;

import unnamed.JsonMapper;

class CheckConfigCallback implements RequestListener {
	final NTESTicketApp app;

	CheckConfigCallback(NTESTicketApp app) {
		this.app = app;
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		if (response.isSuccess()) {
			CheckConfigResponse checkResponse = (CheckConfigResponse) response;
			NTESTicketApp.cachedConfig = JsonMapper.getInstance().toJson(checkResponse.getFiles());
			for (FileItem file : checkResponse.getFiles()) {
				app.downloadConfigFile(file);
			}
		}
	}
}
