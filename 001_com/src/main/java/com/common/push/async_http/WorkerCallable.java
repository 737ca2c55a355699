/*
 * Runs the task's doInBackground at background thread priority with the inherited params, which
 * must be assigned before call.
 */
package com.common.push.async_http;

import android.os.Process;

/**
 * 将异步耗时任务抽象成WorkerCallable类
 */
class WorkerCallable extends WorkerParams {

	final AsyncTaskEx task;

	WorkerCallable(AsyncTaskEx task) {
		this.task = task;
	}

	@Override
	public Object call(){
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return task.doInBackground(params);
	}
}
