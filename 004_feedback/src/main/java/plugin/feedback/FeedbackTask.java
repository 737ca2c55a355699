/*
 * Runs one feedback HTTP request on a shared thread pool and turns its outcome into a
 * FeedbackResponse for a ResultListener. Subclasses supply the request and the parser. execute
 * builds the request, remembers its URL and starts the task; doInBackground calls fetchResponse,
 * and onPostExecute passes the result to handleResponse. Failures caught in fetchResponse become
 * responses with negative retcodes instead of exceptions: -6 timeout, -1 network, -5 server and -3
 * anything else, with -2 used on cancellation. A timeout, network or server failure also starts a
 * trace of the request host, unless a static flag shared by all tasks shows that a trace is still
 * running.
 */
package plugin.feedback;

import android.net.Uri;

import com.common.ntesfeedback.image_loader.DiskCache;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public abstract class FeedbackTask extends AsyncTaskBase {

    /**
     * 当前线程池使用的工作队列深度
     */
    private static final int DEFAULT_WORK_QUEUE_SIZE = 10;
    /**
     * 当前线程池工作队列，用于存放待执行的任务
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
            DEFAULT_WORK_QUEUE_SIZE);

    /**
     * 当前线程池中使用的线程工厂
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {

        // The counter lives as long as the pool, so thread names run AsyncTask #1, #2 and so on
        // without reuse.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            Thread tread = new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
            // NORM_PRIORITY is 5, so this requests priority 10, the same value as
            // Thread.MAX_PRIORITY.
            tread.setPriority(Thread.NORM_PRIORITY * 2);
            return tread;
        }
    };

    /*
     * an executor that can be used to execut tasks in parallel.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 60, 10,
            TimeUnit.SECONDS, workQueue, threadFactory);

    // url
    String url;
    // callback for all related task.
    ResultListener resultListener = null;

    // http response size.
    protected int totalBytes = -1;

    /**
     * Static, so every task shares it. It is set once a host trace starts and cleared only in that
     * trace's onComplete; while it is true, no other task starts a trace.
     */
    private static boolean hostPingSent = false;

    ProgressListener progressListener;

    @Override
    protected void onPostExecute(Object response) {
        // The cast holds because doInBackground returns the FeedbackResponse built by
        // fetchResponse.
        FeedbackResponse feedbackResponse = (FeedbackResponse) response;
        handleResponse(feedbackResponse);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // Values come from publishProgress in fetchResponse, which passes an Integer array, so the
        // cast matches.
        onProgress((Integer[]) values);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // parameters are transform.
        FeedbackRequest[] feedbackRequest = (FeedbackRequest[]) params;

        return fetchResponse(feedbackRequest);
    }

    protected void onProgress(Integer... values) {
        super.onProgressUpdate(values);

        // Only the first value is forwarded; fetchResponse publishes a single 100 after parsing
        // succeeds.
        if (progressListener != null && values != null) {
            progressListener.onProgress(values[0]);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        // Cancellation reaches listeners as a response with retcode -2 through the same onResult
        // path used for errors. The listener is then cleared, so a later handleResponse on this
        // task notifies nobody.
        if (resultListener != null) {
            FeedbackResponse response = new FeedbackResponse();
            response.setRetcode(-2);
            resultListener.onResult(response);
        }

        // reset listener
        resultListener = null;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    protected void handleResponse(final FeedbackResponse response) {
        super.onPostExecute(response);

        if (resultListener != null) {
            resultListener.onResult(response);
        }

        // trace the host on network errors.
        if (!hostPingSent
                && (response.getRetcode() == -6
                || -1 == response
                .getRetcode() || -5 == response
                .getRetcode())) {
            // Tracing starts only for retcodes -6, -1 and -5, which are the timeout, network and
            // server cases set by fetchResponse; -3 data errors and -2 cancellations never trigger
            // it.
            final HostTracer.Callback callback = new HostTracer.Callback() {

                @Override
                public void onStart(String host) {
                    // ignore this callback.
                }

                @Override
                public void onComplete(String result) {
                    // store host tracing information.
                    DiskCache.saveString(result,
                            "ntes_tarce", true);
                    // Clearing the shared flag lets the next failing task trace again. If
                    // onComplete is never called, no later trace starts.
                    hostPingSent = false;
                }
            };

            HostTracer demo = new HostTracer(callback);
            try {
                // With no URL recorded, no trace starts and the flag stays false. An exception
                // from parsing the URI or from trace is swallowed before the flag is set.
                if (FeedbackUtils.isNotEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    String[] hosts = {
                            host
                    };

                    demo.trace(hosts);
                    // Reached only after trace returns without throwing.
                    hostPingSent = true;
                }
            } catch (Exception exception) {
                // ignore suppressed.
            }
        }
    }

    protected FeedbackResponse fetchResponse(FeedbackRequest... requests) {
        // create response parser ...
        ResponseParser parser = createParser();

        // create single network client.
        NetworkClient client = NetworkClient.getInstance();

        // http request ...
        InputStream inputStream = null;

        FeedbackResponse response = null;

        try {
            // Only the first request is used; any further requests are ignored.
            inputStream = client.openStream(requests[0]);
            if (requests[0].isGzip()) {
                try {
                    // GZIPInputStream reads the gzip header in its constructor, so a malformed
                    // body fails here and is rethrown to the outer catch clauses.
                    inputStream = new GZIPInputStream(inputStream,
                            1024);
                } catch (IOException exception) {
                    exception.printStackTrace();
                    throw exception;
                }
            }

            inputStream = new BufferedInputStream(inputStream);
            // Reached only after openStream succeeds, so totalBytes keeps -1 when the connection
            // fails. The content length is narrowed to int.
            totalBytes = (int) client.getContentLength();
            //解析流为FeedbackResponse对象包括解析响应数据
            response = parser.parse(inputStream);
            // This closes the stream on success. The finally block closes it again and also covers
            // every failure path.
            inputStream.close();

            // send progress update, to report completed.
            publishProgress(new Integer[]{100});
        } catch (TimeoutException exception) {
            exception.printStackTrace();

            response = new FeedbackResponse();
            response.setRetcode(-6);
            response.setRetdesc("网络请求超时");
        } catch (NetworkException exception) {
            exception.printStackTrace();
            response = new FeedbackResponse();
            response.setRetcode(-1);
            response.setRetdesc("网络错误");
        } catch (ServerException exception) {
            exception.printStackTrace();
            response = new FeedbackResponse();
            // The exception object is attached only when it carries a non-empty error message; the
            // retcode and description are set either way.
            if (!FeedbackUtils.isEmpty(exception.getErrorMessage())) {

                response.setException(exception);

            }
            response.setRetcode(-5);
            response.setRetdesc("连接服务器错误");

        } catch (Exception e) {
            e.printStackTrace();
            // return error type response;
            response = new FeedbackResponse();
            // Catch-all for parser or stream failures not matched by the clauses above.
            response.setRetcode(-3);
            response.setRetdesc("数据错误");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    // ignore close failure.
                }
            }
        }
        // The result is non-null on every path unless parser.parse itself returned null.
        return response;
    }

    protected abstract FeedbackRequest createRequest();

    protected abstract ResponseParser createParser();

    /**
     * Execute single request, with the parallel method.
     *
     * @param listener - the callback.
     */
    public void execute(ResultListener listener) {
        // set up listeners.
        this.resultListener = listener;

        // build up request ...
        FeedbackRequest[] requests = new FeedbackRequest[1];
        // Subclass hook. A null request means nothing starts and the listener is never called.
        requests[0] = createRequest();
        // end of building.

        try {
            if (requests[0] != null) {
                // remember url for host tracing
                url = requests[0].getUrl();

                // url is stored before starting so that handleResponse can trace its host.
                // Exceptions from startTask are printed and are not reported to the listener here.
                startTask(requests);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ThreadPoolExecutor getExecutor() {
        // Every FeedbackTask instance shares this pool: 10 core threads, up to 60 in total, and
        // extra idle threads released after 10 seconds.
        return executor;
    }

}
