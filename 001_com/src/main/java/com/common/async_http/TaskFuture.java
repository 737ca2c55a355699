/*
 * Wraps the WorkerTask so that, on completion, the outcome is posted to AsyncTaskEx.sHandler: a
 * result as message 1, a cancellation as message 3. An exception from doInBackground is rethrown
 * as RuntimeException on the pool thread and posts nothing, so neither onPostExecute nor
 * onCancelled runs.
 */
package com.common.async_http;

import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture extends FutureTask {

    final AsyncTaskEx owner;

    TaskFuture(AsyncTaskEx task, Callable callable) {
        super(callable);
        owner = task;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    protected void done() {
        Message message;
        Object result = null;

        try {
            result = get();
        } catch (InterruptedException e) {
            // An interrupt is only logged; result stays null and is still posted as message 1.
            Log.w(getClass().getSimpleName(), e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            // 3: 任务已取消
            message = AsyncTaskEx.sHandler.obtainMessage(3, new TaskResult(owner, (Object[]) null));
            message.sendToTarget();
            return;
        } catch (Throwable t) {
            throw new RuntimeException("An error occured while executing "
                    + "doInBackground()", t);
        }

        // 1: 投递执行结果
        message = AsyncTaskEx.sHandler.obtainMessage(1,
                new TaskResult(owner, result));
        message.sendToTarget();
    }

}
