/*
 * Runs a subclass's doInBackground2 on a shared static thread pool and reports back through one
 * static Handler. execute stores the parameters in the worker Callable and submits the FutureTask
 * that wraps it. When the future completes, its done() posts a result or cancel message, while
 * publishProgress posts progress messages. The handler dispatches these to finish,
 * onProgressUpdate or onCancelled, and status reaches FINISHED only in finish.
 */
package com.common.push.async_http;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Android异步任务的实现， 通过并发线程池实现全局的NetworkTask执行队列
 * @param <Params>--execute(Params... params)的参数类型/doInBackground2(Params... params)的参数类型
 * @param <Progress>--publishProgress(Progress... progress)的参数类型/onProgressUpdate(Progress... progress)的参数类型
 * @param <Result>--执行后返回的结果类型/doInBackground2()的返回类型/onPostExecute(Result result)的参数类型
 */
public abstract class AsyncTaskEx<Params, Progress, Result> {

    /**
     * Shared by every task: 5 threads run at once while up to 100 more tasks wait in the queue.
     * Extra threads, up to 128, start only when the queue is full; beyond that the default abort
     * policy makes execute throw RejectedExecutionException.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 128, 10, TimeUnit.SECONDS,new ArrayBlockingQueue<Runnable>(100));

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    /**
     * Volatile because execute writes it on the caller's thread while finish writes it on the
     * handler's thread.
     */
    private volatile Status status = Status.PENDING;

    private static final InternalHandler handler = new InternalHandler();

    public final Status getStatus() {
        return status;
    }

    protected abstract Result doInBackground2(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... progress) {
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Must be declared before future: field initializers run in order, so future receives a
     * constructed worker. call runs on a pool thread at background priority and reads the params
     * stored by execute.
     */
    private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {

        @Override
        public Result call() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            return doInBackground2(params);
        }
    };

    /**
     * done() runs on the pool thread after the worker returns, throws or is cancelled. A throw
     * from doInBackground2 is rethrown here as RuntimeException and posts no message, while an
     * interrupted get posts a null result.
     */
    private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        protected void done() {
            Result result = null;
            try {
                result = get();
            } catch (InterruptedException e) {
                Log.w(getClass().getSimpleName(), e);
            } catch (ExecutionException e) {
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                // Cancellation posts only the cancel message, so finish and onPostExecute are not
                // reached.
                handler.obtainMessage(MESSAGE_POST_CANCEL, new TaskMessage(AsyncTaskEx.this, null)).sendToTarget();
                return;
            } catch (Throwable t) {
                throw new RuntimeException("An error occured while executing doInBackground()",t);
            }

            // result is wrapped into a one-element data array, which the handler unwraps as
            // data[0].
            handler.obtainMessage(MESSAGE_POST_RESULT, new TaskMessage(AsyncTaskEx.this, result)).sendToTarget();
        }
    };

    static private abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     *执行异步任务，可以传递多个参数给异步任务，每个任务只能执行一次
     * 耗时操作在doInBackground2
     * 结果操作在onPostExecute
     */
    public final AsyncTaskEx<Params, Progress, Result> execute(Params... params) {
        // Only a PENDING task proceeds; RUNNING and FINISHED both throw IllegalStateException.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }

        // onPreExecute runs on the caller's thread before any background work is queued.
        status = Status.RUNNING;
        onPreExecute();

        /**
         * 把参数交给后台线程，供doInBackground2使用
         */
        worker.params = params;
        // The FutureTask is submitted rather than the worker, so that its done() hook fires after
        // call returns.
        executor.execute(future);
        return this;
    }

    /**
     * 返回异步线程的进度，用于显示在UI界面
     * 在NetworkTask的doInBackground2中使用
     */
    protected final void publishProgress(Progress... progress) {
        // The progress array is passed through as the message data itself, so onProgressUpdate
        // gets the values in the same order.
        handler.obtainMessage(MESSAGE_POST_PROGRESS,new TaskMessage(this, progress)).sendToTarget();
    }










    //返回异步线程执行结果
    private void finish(Result result) {
        // Runs on the handler thread; status becomes FINISHED only after onPostExecute returns.
        if (isCancelled())
            result = null;
        onPostExecute(result);
        status = Status.FINISHED;
    }

    /**
     * 在主线程分发结果、进度和取消消息
     */
    private static class InternalHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Each message carries its own task, so one static handler serves every instance.
            TaskMessage result = (TaskMessage) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
                case MESSAGE_POST_CANCEL:
                    result.task.onCancelled();
                default:
                    break;
            }
        }
    }







    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;
    private static final int MESSAGE_POST_CANCEL = 0x3;

    /**
     * Varargs let one constructor take either a single result or a whole progress array.
     */
    private static class TaskMessage<Data> {
        final AsyncTaskEx task;
        final Data[] data;
        TaskMessage(AsyncTaskEx task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }
}
