package com.common.push.async_http;

/**
 * Receives the first published progress value; successful NetworkTask requests publish 100.
 */
public interface ProgressListener {
	public void onProgress(int progress);
}
