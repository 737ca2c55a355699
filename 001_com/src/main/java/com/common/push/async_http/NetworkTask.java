/*
 * Turns AsyncTaskEx into a single request. start builds one NetRequest and executes it, and
 * doInBackground2 opens the stream through NetConnection and hands it to the subclass's parser.
 * Known network exceptions become error responses. Success, error and cancellation each reach
 * completeListener with one HttpResponse2.
 */
package com.common.push.async_http;

import android.os.Handler;
import android.os.Message;

import com.common.push.net.NetConnection;
import com.common.push.net.NetRequest;
import com.common.push.net.NetworkErrorException;
import com.common.push.net.NetworkTimeoutException;
import com.common.push.net.ServerErrorException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import unnamed.AppContext;
import unnamed.HashUtil;
import unnamed.PushLog;

/**
 * 具体异步并发线程
 * 结果都通过HttpResponse2
 * 解析都通过ResponseParser的实现类
 * 参数NetRequest
 *
 * 完成回调进入到OnCompleteListener
 *
 * 1. private NetworkTask impl = new NetworkTask(){}
 * 2. impl.start(new OnCompleteListener(){})
 *
 */
public abstract class NetworkTask extends AsyncTaskEx<NetRequest, Integer, HttpResponse2> {

	/**
	 * Negative codes stored in HttpResponse2.statusCode for failures with no HTTP status;
	 * TextResponseParser sets PARSER_ERROR.
	 */
	public static final int INTERNAL_ERROR = -1;
	public static final int CANCELLED_ERROR = -2;
	public static final int PARSER_ERROR = -3;
	public static final int CLIENT_ERROR = -5;
	public static final int TIME_OUT = -6;


    ProgressListener progressListener;
	OnCompleteListener completeListener = null;

	/**
	 * Holds the raw response code from the connection; it is not copied into the returned
	 * response.
	 */
	protected int statusCode = INTERNAL_ERROR;

	private Handler handler2=new Handler(){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		};
	};
	/**
	 * Set by fetchStream on the pool thread and cleared in doInBackground2's finally, so
	 * onCancelled disconnects only a request in flight.
	 */
	NetConnection connection = null;

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

	protected void updateProgress(Integer... values){
		super.onProgressUpdate(values);
		// Only the first value is forwarded; success publishes 100.
		if ( progressListener != null && values != null ) {
			progressListener.onProgress(values[0]);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Reports cancellation as a response with status CANCELLED_ERROR (-2), then clears the
		// listener so it cannot be called again.
		if ( completeListener != null ) {
			HttpResponse2 response = new HttpResponse2();
			response.setStatusCode(CANCELLED_ERROR);
			completeListener.onComplete(response);
		}
		completeListener = null;
		if (connection!=null){
			connection.disconnect();
		}

	}

	public boolean isActive(){
		// PENDING counts as active, so a task never started also returns true.
		return getStatus() == AsyncTaskEx.Status.RUNNING || getStatus() == AsyncTaskEx.Status.PENDING;
	}


	@Override
	protected void onPostExecute(HttpResponse2 result) {
		super.onPostExecute(result);
		if ( completeListener != null ) {
			completeListener.onComplete(result);
		}
	}

	private InputStream fetchStream(NetRequest request){
		InputStream is = null;
		connection = new NetConnection(AppContext.getInstance().getContext(),request.getUrl());
		// If the gzip header cannot be read, the raw stream is closed and null is returned, which
		// TextResponseParser turns into a PARSER_ERROR response.
		if ( request.isGzip() ) {
			InputStream raw = connection.openStream(request);
			try {
				is = new GZIPInputStream(raw);
			} catch (IOException e) {
				e.printStackTrace();
				if (raw != null) {
					try {
						raw.close();
					} catch (IOException ce) {
						ce.printStackTrace();
					}
				}
			}
		} else {
			is = connection.openStream(request);
		}
		return is;
	}

	@Override
	protected HttpResponse2 doInBackground2(NetRequest... nets) {
		HttpResponse2 response = null;
		long start = System.currentTimeMillis();

		ResponseParser parser = createParser();

		InputStream is = null;
		try {
			is = fetchStream(nets[0]);

			///wml为true时关闭当前流，再发起一次请求
			if (connection.isWml()){
				PushLog.error("push_log","wml is true");
				if (is!=null){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				is = fetchStream(nets[0]);
			}
			statusCode = connection.getResponseCode();
			response = parser.parse(is);
			// statusCode is left as the parser set it.
			response.setResultCode(HttpURLConnection.HTTP_OK);
			publishProgress(100);
		}
		catch (NetworkTimeoutException tex){
			response = new HttpResponse2();
			response.setStatusCode(TIME_OUT);
			response.setMessage("网络请求超时");
		}
		catch(ServerErrorException hex){
			response = new HttpResponse2();
			// The exception is attached only when it carries a non-empty error message.
			response.setResultCode(hex.getErrorCode());  //返回内容的错误码
			if (!HashUtil.isNullOrEmpty(hex.getErrorMessage())){
				response.setException(hex);
			}
			response.setStatusCode(CLIENT_ERROR);            //客户端错误
			response.setMessage("连接服务器错误");
		}
		catch(NetworkErrorException ex){
			response = new HttpResponse2();
			response.setStatusCode(INTERNAL_ERROR);
			response.setMessage("网络错误");
		}
		finally{
			connection = null;
			if (is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		response.setElapsedTime(System.currentTimeMillis() - start);
		return response;
	}


	public void start(OnCompleteListener listener) {
		this.completeListener = listener;
		NetRequest[] nets = new NetRequest[1];
		nets[0] = createRequest();
		// Nothing runs when createRequest returns null. Exceptions from execute, such as the
		// IllegalStateException on a second start, are printed and swallowed.
		try {
			if ( nets[0] != null ) {
				NetworkTask.this.execute(nets);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract NetRequest createRequest();

	protected abstract ResponseParser createParser();

}
