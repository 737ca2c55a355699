/*
 * Sends an HttpRequest on the pool thread and hands the parsed BaseResponse to a RequestListener
 * on the handler's thread. A subclass supplies the request through createSendData and the parser
 * through createParser, and StartRequest sets the listener and executes. doInBackground picks a
 * session by host, detects gzip and parses the body. It maps failures to error responses: timeout
 * gives -1 with a retry message, a server error gives -5 with the server's message, and anything
 * else gives -1.
 */
package com.common.async_http;

import android.net.Uri;

import com.common.httpclient.HttpSession;
import com.common.httpclient.NetworkTimeoutException;
import com.common.httpclient.HttpRequest;
import com.common.httpclient.ServerErrorException;
import com.common.util.CommonUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;

public abstract class HttpRequestTask extends AsyncTaskEx<HttpRequest, Integer, BaseResponse> {

    RequestListener listener = null;

    ProgressListener progressListener;

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
    /**
     * 设置请求回调
     */
    public void setListener(RequestListener dl) {
        listener = dl;
    }

    /**
     * 响应内容长度
     */

    public int length = -1;


    @Override
    protected void onPostExecute(BaseResponse apiResponse) {
        super.onPostExecute(apiResponse);
        // The listener is not called for a cancelled task, since cancellation reaches onCancelled
        // instead.
        if (listener != null) {
            listener.onRequestComplete(apiResponse);
        }
    }

    @Override
    protected BaseResponse doInBackground(HttpRequest... datas) {

        ResponseParser httpParser = createParser();
        HttpRequest sendData = datas[0];
        // The short URL, when present, only picks the session's host; the full HttpRequest object
        // is still what execute receives.
        String dest = sendData.getShortUrl();
        if (CommonUtil.isEmpty(dest)) {
            dest = sendData.getUrl();
        }
        HttpSession session = HttpSession.getInstance(Uri.parse(dest).getHost());
        HttpResponse response = null;
        BaseResponse result = null;
        try {
            // Only the first HttpRequest is sent.
            response = session.execute(datas[0]);
            InputStream content = response.getEntity().getContent();
            // 当内容为gzip时，建立GZIPInputStream
            InputStream inputStream = null;
            // Mark, read and reset peek at the first two bytes without consuming them, so the
            // parser still sees the body from its start.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(content);
            try {
                byte[] bytes = new byte[2];
                bufferedInputStream.mark(2);
                bufferedInputStream.read(bytes, 0, 2);
                bufferedInputStream.reset();
                if (isGzipStream(bytes))
                    inputStream = new GZIPInputStream(bufferedInputStream);
                else
                    inputStream = bufferedInputStream;
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrowing lands in the generic catch below, giving retcode -1.
                throw e;
            }
            length = (int) session.getContentLength2();
            result = httpParser.parse(inputStream);
            // Progress 100 is posted before doInBackground returns, so it reaches onProgressUpdate
            // ahead of the result on the same handler.
            publishProgress(100);
        } catch (NetworkTimeoutException e) {
            e.printStackTrace();
            result = new BaseResponse();
            // 连接服务器超时
            result.setRetcode(-1);
            result.setRetdesc("服务器连接超时，请稍候重试");
        } catch (ServerErrorException e) {
            e.printStackTrace();
            result = new BaseResponse();
            // The exception is attached only when it carries a non-empty detail.
            if (!CommonUtil.isEmpty(e.getDetail()))
                result.setException(e);
            result.setRetcode(-5);
            result.setRetdesc(e.getMessage());
        } catch (Exception e) {
            result = new BaseResponse();
            result.setRetcode(-1);
            result.setRetdesc("网络不给力，查看一下网络状况哈~");
            e.printStackTrace();
        } finally {
            try {
                // If execute threw, response is null and the resulting exception is swallowed
                // here.
                response.getEntity().consumeContent();
            } catch (Exception e) {
            }
        }
        return result;
    }

    private boolean isGzipStream(byte[] bytes) {
        // Compares the first two bytes, read little-endian, with the gzip magic 0x1f 0x8b. Bytes
        // not read stay 0, so a body shorter than two bytes counts as plain.
        return GZIPInputStream.GZIP_MAGIC == (bytes[0] & 0xff | bytes[1] << 8 & 0xff00);
    }

    /**
     * 开始执行
     */
    public void StartRequest(RequestListener requestListener) {
        this.listener = requestListener;
        HttpRequest requestData = createSendData();
        try {
            // A null request means no execute and no listener call. A second StartRequest on the
            // same task makes execute throw IllegalStateException, which is printed here after the
            // listener was already replaced.
            if (requestData != null) {
                execute(requestData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建解析器
     */
    protected abstract ResponseParser createParser();

    /**
     * 创建SendData
     */
    protected abstract HttpRequest createSendData();
}
