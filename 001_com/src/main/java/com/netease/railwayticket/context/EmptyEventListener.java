/*
 * Async event listener that ignores both finish and progress notifications, for callers that need
 * a listener but no reaction.
 */
package com.netease.railwayticket.context;

import org.elteria.apkplug.service.AsyncEventListener;

class EmptyEventListener implements AsyncEventListener {
	final NTESTicketApp app;

	EmptyEventListener(NTESTicketApp app) {
		this.app = app;
	}

	@Override
	public void onFinish(int status) {
		// NO OP
	}

	@Override
	public void onProgress(int current, int total) {
		// NO OP
	}

}
