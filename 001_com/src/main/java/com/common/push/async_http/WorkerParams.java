/*
 * Callable base that holds the argument array the worker passes to its task.
 */
package com.common.push.async_http;

import java.util.concurrent.Callable;

/**
 * 将耗时任务抽象成Callable类
 */
abstract class WorkerParams<Params, Result> implements Callable<Result> {
	Params[] params;
}
