/*
 * Runs one background job per instance on a shared thread pool and reports back through a shared
 * Handler. execute calls onPreExecute on the caller's thread, stores the params in the WorkerTask
 * and submits the TaskFuture. The worker runs doInBackground on a pool thread, and TaskFuture.done
 * posts the outcome to sHandler, whose TaskHandler calls finish, onProgressUpdate or onCancelled.
 * sHandler is built without a Looper argument, so it delivers on the thread whose Looper was
 * current when this class was initialized.
 */
package com.common.async_http;

import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AsyncTaskEx<Params, Progress, Result> {

    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 10;

    /**
     * These codes must match the literals 1, 2 and 3 that TaskFuture and TaskHandler use, since
     * those classes do not refer to these constants.
     */
    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;
    private static final int MESSAGE_POST_CANCEL = 3;

    /**
     * With 5 core threads and room for 10 queued tasks, tasks 6 to 15 wait and the 16th starts a
     * sixth thread. Threads above the core die after 10 idle seconds. Once 128 threads run and 10
     * tasks wait, execute throws RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> sWorkQueue =
            new LinkedBlockingQueue(10);
    private static final ThreadFactory sThreadFactory =
            new TaskThreadFactory();
    //最大线程数设置为128个
    private static final ThreadPoolExecutor sExecutor =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                    TimeUnit.SECONDS, sWorkQueue, sThreadFactory);

    static final TaskHandler sHandler = new TaskHandler();

    private volatile Status mStatus = Status.PENDING;

    private final WorkerBase<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;

    public AsyncTaskEx() {
        mWorker = new WorkerTask(AsyncTaskEx.this);
        mFuture = new TaskFuture(AsyncTaskEx.this, mWorker);
    }



    public final Status getStatus() {
        return mStatus;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return mFuture.isCancelled();
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public final AsyncTaskEx<Params, Progress, Result> execute(Params... params) {
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        // RUNNING is set before onPreExecute and submission, so a repeat call fails even if either
        // of those threw.
        mStatus = Status.RUNNING;

        onPreExecute();

        // params must be set before submitting, because WorkerTask.call reads them on the pool
        // thread.
        mWorker.params = params;
        sExecutor.execute(mFuture);

        return this;
    }

    public final void publishProgress(Progress... values) {
        Message msg = sHandler.obtainMessage(
                MESSAGE_POST_PROGRESS, new TaskResult<>(AsyncTaskEx.this, values)
        );
        // Pending progress messages are dropped so only the newest is delivered; because sHandler
        // is shared, this also drops other tasks' pending progress.
        sHandler.removeMessages(MESSAGE_POST_PROGRESS);
        msg.sendToTarget();
    }

    final void finish(Result result) {
        if (isCancelled()) {
            result = null;
        }
        onPostExecute(result);
        // FINISHED is set after onPostExecute, so getStatus still reports RUNNING inside that
        // callback.
        mStatus = Status.FINISHED;
    }

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }
}
