package com.common.push.async_http;

import android.os.Handler;
import android.os.Message;

/** Handler tied to a request; messages get the default handling only */
class RequestHandler extends Handler {

	/**
	 * Only held; no message path reads it.
	 */
	final AsyncRequest task;

	RequestHandler(AsyncRequest task) {
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
