/*
 * Pairs a task with the values it produced, so one Message object can carry both to the handler.
 */
package com.common.push.async_http;

/**
 * 通用数据类型的异步任务结果对象
 */
class AsyncTaskResult<Data> {
	final AsyncTaskEx task;
	final Data[] data;

	AsyncTaskResult(AsyncTaskEx task, Data... data) {
		this.task = task;
		this.data = data;
	}
}
