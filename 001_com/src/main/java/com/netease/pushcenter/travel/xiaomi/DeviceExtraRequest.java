/*
 * Builds and describes an HTTP call that registers a device's token id and registration id for a
 * product, with push type fixed at "4". Its response goes to ExtraResponseFactory. setParams must
 * run before the request is created, since createRequest reads the three fields.
 */
package com.netease.pushcenter.travel.xiaomi;

import com.common.push.async_http.AsyncRequest;
import com.common.push.async_http.ResponseParser;
import com.common.push.net.NetRequest;

import unnamed.HttpRequest;

public class DeviceExtraRequest extends AsyncRequest {

	int attempts;

	@Override
	protected NetRequest createRequest() {
		HttpRequest req = new HttpRequest("http://push.service.example/service/regDeviceExtra.do");
		// Caching and retries are both off, so each send is exactly one network call.
		req.setCacheEnabled(false);
		req.setRetryEnabled(false);

		req.addParam("product", this.product);
		req.addParam("tokenId", this.tokenId);
		req.addParam("regId", this.regId);
		req.addParam("pushType", "4");
		return req;
	}

	String tokenId;
	String regId;
	String product;

	/**
	 * Also sets attempts back to zero.
	 */
	public void setParams(String tokenId, String regId, String product) {
		this.tokenId = tokenId;
		this.regId = regId;
		this.product = product;
		attempts = 0;
	}

	@Override
	protected ResponseParser createParser() {
		return new ExtraResponseFactory();
	}

}
