/*
 * Wraps the worker Callable and, when it ends, posts the outcome to AsyncTaskEx.HANDLER: code 1
 * with the result, or code 3 when the future was cancelled. A failure inside the worker is
 * rethrown as a RuntimeException instead of being posted. An interruption is only logged, after
 * which a null result is posted with code 1.
 */
package com.common.push.async_http;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 将WorkerCallable提交到FutureTask
 */
class TaskFuture extends FutureTask {

	final AsyncTaskEx task;

	TaskFuture(AsyncTaskEx task,
			Callable callable) {
		super(callable);
		this.task = task;
	}

	/** 异步任务完成的回调 */
	@Override
	protected void done() {
		Object result = null;
		try {
			result = get();
		} catch (InterruptedException e) {
			Log.w(getClass().getSimpleName(), e);
		} catch (ExecutionException e) {
			throw new RuntimeException(
					"An error occured while executing doInBackground()",
					e.getCause());
		} catch (CancellationException e) {
			AsyncTaskEx.HANDLER.obtainMessage(3,
					new AsyncTaskResult(task, null)).sendToTarget();
			return;
		} catch (Throwable t) {
			throw new RuntimeException(
					"An error occured while executing "
							+ "doInBackground()", t);
		}

		AsyncTaskEx.HANDLER.obtainMessage(1,
				new AsyncTaskResult(task, result)).sendToTarget();
	}
}
