/*
 * Callable whose params AsyncTaskEx.execute fills before submitting it.
 */
package com.common.async_http;

import java.util.concurrent.Callable;

abstract class WorkerBase<Params, Result> implements Callable<Result> {
    Params[] params;
}
