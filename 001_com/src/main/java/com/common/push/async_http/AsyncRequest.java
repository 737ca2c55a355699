/*
 * Runs one HTTP request off the calling thread and reports a single Response to a
 * ResponseListener. start stores the listener, gets RequestParams from the subclass's
 * createRequest and executes the task. doInBackground2 opens the stream, unzipping it when gzip is
 * requested and opening it a second time when the connection reports WML. It then hands the stream
 * to the parser from createParser and maps server, timeout and network exceptions to Response
 * codes with Chinese messages. The result reaches the listener in onPostExecute, while onCancelled
 * sends a CODE_CANCEL response instead and disconnects the connection still held in the shared
 * field.
 */
package com.common.push.async_http;

import android.os.Handler;

import com.common.push.net.HttpConnection;
import com.common.push.net.NetworkErrorException;
import com.common.push.net.NetworkTimeoutException;
import com.common.push.net.RequestParams;
import com.common.push.net.ServerErrorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import unnamed.AppContextHolder;
import unnamed.HashUtil;
import unnamed.PushLog;

/**
 * 异步请求类
 */
public abstract class AsyncRequest extends
		AsyncTaskEx<RequestParams, Integer, Response> {

	ResponseListener callback = null;
	ProgressListener listener;
	/**
	 * Set from the connection once the stream is open; it stays -1 until then.
	 */
	protected int contentLength = -1;
	private Handler handler = new RequestHandler(this);
	/**
	 * Shared with onCancelled so a cancel can disconnect the request in flight; openStream assigns
	 * it and doInBackground2 clears it when done.
	 */
	HttpConnection connection = null;

	@Override
	protected void onProgressUpdate(Integer... values) {
		handleProgress(values);
	}

	protected void handleProgress(Integer... values) {
		super.onProgressUpdate(values);
		if (listener != null && values != null) {
			listener.onProgress(values[0]);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (callback != null) {
			Response result = new Response();
			result.setCode(Response.CODE_CANCEL);
			callback.onResponse(result);
		}
		// Cleared after the cancel response, so the null check in onPostExecute stops the listener
		// from being called a second time by this task.
		callback = null;
		if (connection != null) {
			connection.disconnect();
		}
	}

	public boolean isRunning() {
		// PENDING also counts, so a task that has been created but not yet executed reports true.
		return getStatus() == Status.RUNNING || getStatus() == Status.PENDING;
	}

	@Override
	protected void onPostExecute(Response result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onResponse(result);
		}
	}

	/**
	 * 创建http请求，返回null时不执行请求
	 */
	protected abstract RequestParams createRequest();

	/**
	 * 创建结果解析类
	 */
	protected abstract ResponseParser createParser();

	private InputStream openStream(RequestParams params) {
		connection = new HttpConnection(AppContextHolder.getInstance()
				.getContext(), params.getUrl());

		InputStream data = null;
		if (params.isGzip()) {
			try {
				// If the gzip header cannot be read, the IOException turns into a null stream,
				// which doInBackground2 reports as CODE_CONN_ERROR.
				data = new GZIPInputStream(connection.request(params));
			} catch (IOException e) {
				e.printStackTrace();
				data = null;
			}
		} else {
			data = connection.request(params);
		}
		return data;
	}

	@Override
	protected Response doInBackground2(RequestParams... params) {
		long startTime = System.currentTimeMillis();
		ResponseParser parser = createParser();
		InputStream data = null;
		Response result = null;
		try {
			data = openStream(params[0]);
			// 重新打开一次连接
			if (connection.isWml()) {
				PushLog.debug("push_log", "wml is true");
				try {
					if(data != null)
						data.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				data = openStream(params[0]);
			}
			if (data == null && params[0].isGzip()) {
				result = new Response();
				result.setCode(Response.CODE_CONN_ERROR);
				result.setMessage("网络错误");
				return result;
			}
			contentLength = (int) (connection.getContentLength());

			result = parser.parse(data);

			result.setLength(200);
			publishProgress(100);

			PushLog.debug("push_log", "AbstractRequester.result:"+readString(data));
			return result;
		} catch (ServerErrorException e) {
			result = new Response();
			result.setLength(e.getStatusCode());
			if (!HashUtil.isNullOrEmpty(e.getErrorMessage())) {
				result.setError(e);
			}
			result.setCode(Response.CODE_SERVER_ERROR);
			result.setMessage("连接服务器错误");
			return result;
		} catch (NetworkTimeoutException e) {
			result = new Response();
			result.setCode(Response.CODE_SERVER_TIMEOUT);
			result.setMessage("网络请求超时");
			return result;
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			// 网络错误
			PushLog.error("push_log", "net work error:" + e.getMessage());
			result = new Response();
			result.setCode(Response.CODE_CONN_ERROR);
			result.setMessage("网络错误");
			return result;
		} finally {
			// Cleared here so that a later onCancelled does not disconnect a finished connection.
			connection = null;
			if (data != null) {
				try {
					data.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (result != null) {
				// Elapsed wall time, including any WML reopen; for example, a start of 1000 and an
				// end of 1350 give 350 ms. It is set on error results too.
				long timeLen = System.currentTimeMillis() - startTime;
				result.setTime(timeLen);
			}
		}
	}

	public void start(ResponseListener responseListener) {
		this.callback = responseListener;

		RequestParams[] params = new RequestParams[] { createRequest() };
		try {
			// A null request skips execute, so the listener is stored but never called.
			if (params[0] != null) {
				execute(params);
			}
		} catch (Exception e) {
			// Exceptions from execute are only printed, and the listener gets no response.
			e.printStackTrace();
		}
	}

	public static String readString(InputStream stream) {
		String result = "";
		if (stream != null) {
			ByteArrayOutputStream bufferOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[10240];
			int bytesRead = 0;
			try {
				// Reads in 10240-byte chunks until the end of the stream, then decodes with the
				// platform default charset. Returns an empty string for a null stream or on
				// IOException.
				while ((bytesRead = stream.read(buffer)) != -1) {
					bufferOutputStream.write(buffer, 0, bytesRead);
				}
				stream.close();
				result = new String(bufferOutputStream.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
