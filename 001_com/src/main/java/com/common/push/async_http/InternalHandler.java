/*
 * Dispatches by message code on the handler's thread: 1 finishes the task with the first value, 2
 * passes all values to onProgressUpdate, and 3 calls onCancelled.
 */
package com.common.push.async_http;

import android.os.Handler;
import android.os.Message;

/**
 * 在启动任务所在的线程中处理任务执行后的结果
 * 
 */
class InternalHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		AsyncTaskResult result = (AsyncTaskResult) msg.obj;
		switch (msg.what) {
		case 3: // CANCEL
			result.task.onCancelled();
			break;
		case 1: // FEEDBACK
			result.task.finish(result.data[0]);
			break;
		case 2: // PROGRESS
			result.task.onProgressUpdate(result.data);
			break;
		}
	}
}
