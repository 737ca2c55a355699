/*
 * Keeps named HTTP sessions and sends requests through them. Each session owns one
 * DefaultHttpClient with a thread-safe connection pool, a custom cookie policy and an optional WAP
 * proxy. getInstance builds and caches a session per key, then overrides its timeouts. execute
 * turns an HttpRequest into a GET or POST and retries 408 responses. It follows Location redirects
 * by recursion and returns 200 responses; timeouts become NetworkTimeoutException, other codes
 * become ServerErrorException, and any other failure is rethrown unchanged through sneakyThrow.
 */
package com.common.httpclient;

import com.common.util.CommonUtil;
import unnamed.NetworkHelper;
import com.netease.mobilebench.proxy.HttpClientProxy;
import com.netease.railwayticket.context.AppContext;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import unnamed.AppLogger;

public class HttpSession {
	private final static String TAG = HttpSession.class.getName();
	/**
	 * Session cache by key; getInstance reads and fills it under the class lock, so callers using
	 * the same key share one instance.
	 */
	static HashMap<String, HttpSession> sessions = new HashMap<String, HttpSession>();
	private HashMap<String, String> defaultHeaders = new HashMap<String, String>();
	/**
	 * Entity length of the latest 200 response seen by execute. It is -1 before any such response
	 * or when the server sent no length, and all callers of this session share it.
	 */
	long contentLength = -1;
	
	private DefaultHttpClient client;
	private HttpClient proxiedClient;

	private HttpSession() {
		client = createClient();
		//获取加了HttpClientProxy代理后的HttpClient Instance
		try {
			// execute sends every request through this wrapper, not through client directly.
			proxiedClient = HttpClientProxy.getHttpClientProxy(client);
		} catch (Exception e) {
		}
	}
	
	public long getContentLength2() {
		return contentLength;
	}

	/**
	 * 获取一个HttpSession实例，该Session实例内的http会话
	 * 共享一个连接池及其它超时设置等。
	 * 
	 * @param key 会话标识
	 */
	public synchronized static HttpSession getInstance(String key) {
		HttpSession instance = sessions.get(key);
		if (instance == null) {
			instance = new HttpSession();
			// Overrides createParams on this client: connect stays 10 s, but the read timeout
			// becomes 60 s instead of 30 s. These are set before the session goes into the map.
			HttpConnectionParams.setConnectionTimeout(instance.getClient().getParams(), 10 * 1000);
			HttpConnectionParams.setSoTimeout(instance.getClient().getParams(), 60 * 1000);
			HttpConnectionParams.setSocketBufferSize(instance.getClient().getParams(), 8192);
			sessions.put(key, instance);
		}
		return instance;
	}
	
	DefaultHttpClient getClient() {
		return client;
	}
	
	public HttpResponse execute(HttpRequest request) throws NetworkTimeoutException, ServerErrorException {
		// 其余异常原样抛出
		try {
			String tag = "";
			
			HttpResponse response = null;
			// Appending "" turns a null URL into the text "null", so only a blank URL reaches the
			// return null below.
			String theUrl = request.getUrl() + "";
			// The host only selects the log tag; URLs matching none of these log under an empty
			// tag.
			if(theUrl.contains("kyfw.12306.cn")){
				tag = "kyfw";
			}else if(theUrl.contains("mobile.12306.cn")){
				tag = "mobile";
			}else if(theUrl.contains("trip.163.com")){
				tag = "http_param";
			}
			
			if(theUrl.trim().length() != 0) {
				try {
					AppLogger.debug(tag, "Request Url : " + theUrl);
					HttpRequestBase theRequest;
					if(request.isGet()) {
						theRequest = new HttpGet(theUrl);
					} else {
						theRequest = new HttpPost(theUrl);
					}

					byte[] content = request.getData();
					// A GET never carries a body, and a POST with null data is sent with no
					// entity.
					if(!request.isGet() && content != null){
						ByteArrayEntity entity = new ByteArrayEntity(content);
						((HttpPost)theRequest).setEntity(entity);
					}
					
					//设置Content-Type
					theRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
					
					//设置头信息，需要的可能有Host,User-Agent,Referer等
					ArrayList<HashMap<String, String>> theReqHeaders = request.getHeaders();
					// Headers are added after the fixed Content-Type, so a caller-supplied
					// Content-Type becomes a second header instead of replacing it; maps apply in
					// list order.
					for(HashMap<String, String> theHeaders: theReqHeaders) {
						for (Map.Entry<String, String> nvPair : theHeaders.entrySet()) {
							theRequest.addHeader(nvPair.getKey(), nvPair.getValue());
						}
					}
					
					// Allows up to three attempts: retry is 1, 2, 3 across them and only the first
					// two 408s loop, so a third 408 drops to the error path with code 408.
					int retry = 0;
					while (true) {
						retry ++;
						response = proxiedClient.execute(theRequest);
						int code = response.getStatusLine().getStatusCode();
						if (code == 408 && retry < 3) { //408时最多请求三次
							try {
								// Draining the entity frees the pooled connection before the same
								// request object is sent again.
								response.getEntity().consumeContent();
							} catch (Exception e) {
							}
							continue;
						}
						break;
					}

					
					int httpCode = response.getStatusLine().getStatusCode();
					AppLogger.debug(tag, "HTTP Code ========" + httpCode);
					
					switch(httpCode) {
						case HttpStatus.SC_OK: {
							if(response != null) {
								// Set only for 200 responses, and kept for later calls to
								// getContentLength2.
								contentLength = response.getEntity().getContentLength();
								//根据http协议，无法获取contentLength时responseHeader中的Content-Length不存在
								//httpclient返回-1
							}
							return response;
						}
						case HttpStatus.SC_MOVED_PERMANENTLY:
						case HttpStatus.SC_MOVED_TEMPORARILY:
						case HttpStatus.SC_SEE_OTHER:
						case HttpStatus.SC_TEMPORARY_REDIRECT: {
							//处理301,302,303,307重定向
							Header location = response.getLastHeader("location");
							if(location!= null) {
								String newUrl = location.getValue();
								try {
									response.getEntity().consumeContent();
								} catch (Exception e) {
								}
								// The recursion passes only the Location URL, so the original body
								// and headers are not carried to the new request.
								return execute(new HttpRequest(newUrl));
							}
							// Without a Location header, the 3xx falls through to the
							// ServerErrorException below.
							break;
						}
					}
					
					try {
						//释放非200响应的entity
						response.getEntity().consumeContent();
					} catch (Exception e) {
					}
					// Reached for any code other than 200 or a followed redirect, including a 408
					// after three attempts; the code is appended to the message.
					throw new ServerErrorException("系统异常，请稍后再试(" + httpCode + ")");
				} catch(ConnectTimeoutException e){
					// Connect timeouts and read timeouts both become NetworkTimeoutException,
					// carrying the message plus the stack trace text.
					throw new NetworkTimeoutException(e.getMessage() + "\n" + CommonUtil.stackTraceToString(e));
				}catch (SocketTimeoutException e) {
					//http请求超时异常
					throw new NetworkTimeoutException(e.getMessage() + "\n" + CommonUtil.stackTraceToString(e));
				} 
			}
			// Reached only for a blank URL: no request is sent.
			return null;
		} catch (Throwable thrown) {
			// Every failure leaves unchanged, including the two declared exceptions; sneakyThrow
			// never returns, and the throw only satisfies the compiler.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * 创建Http参数
	 */
	private static final HttpParams createParams() {
		// Base parameters for every client; getInstance later overrides the read timeout.
		HttpParams httpParams = new BasicHttpParams();
		
		// 设置一些基本参数
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);//设置连接超时10s
		HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);//设置socket超时30s
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);//设置缓冲区8k
		
		NetworkHelper proxyManager = NetworkHelper.getInstance();
		// A proxy is set only when NetworkHelper reports a WAP proxy for the app context and its
		// host is non-empty; otherwise connections go direct.
		if (proxyManager.hasWapProxy(AppContext.getInstance().getContext())) {
			ProxyAddress address = proxyManager.getProxyInfo(AppContext.getInstance().getContext()).getProxy();
			if (!CommonUtil.isEmpty(address.getHost())) {
				Integer defaultProxyPort = address.getPort();
				httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(address.getHost(), defaultProxyPort, HttpHost.DEFAULT_SCHEME_NAME));
			}
		}
		return httpParams;
	}
	
	
	/**
	 * 
	 * 使用平台默认的https证书及主机名校验
	 * 
	 */
	public static final DefaultHttpClient createClient() {
		// The registry maps https to port 443 and http to port 80 for the pooled connection
		// manager.
		SchemeRegistry registry = new SchemeRegistry();
		// default sslFactory;
		SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
		registry.register(new Scheme("https", sslFactory, 443));
		
		PlainSocketFactory plainFactory = PlainSocketFactory.getSocketFactory();
		registry.register(new Scheme("http", plainFactory, 80));
		
		// 创建参数里面已经考虑了代理
		HttpParams params = createParams();

		// 服务器发生重定向时，自动请求该重定向页面
		HttpClientParams.setRedirecting(params, true);
		
		// 创建http连接管理器
		ThreadSafeClientConnManager clientConnectionManager = new ThreadSafeClientConnManager(params, registry);
		// The pool and the client share one params object, including any proxy from createParams.
		DefaultHttpClient client = new DefaultHttpClient(clientConnectionManager, params);
		
		// Registering the factory under "easy" and then naming it as the cookie policy sends every
		// cookie through EasyCookieSpec.
		EasyCookieSpecFactory factory = new EasyCookieSpecFactory();
		client.getCookieSpecs().register("easy", factory);
		client.getParams().setParameter(ClientPNames.COOKIE_POLICY, "easy");
		return client;
	}

	/**
	 * The cast to T is erased, so the original throwable is thrown as-is and checked exceptions
	 * escape undeclared. The RuntimeException return type lets callers write throw
	 * sneakyThrow(...).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
