/*
 * Keeps one HTTP client wrapper per string key and runs requests through it. createClient builds
 * each client with HTTP and HTTPS schemes, a thread-safe connection manager, an optional proxy
 * taken from the device network settings, and a cookie policy whose validation step does nothing.
 * execute turns an HttpRequest into a GET or POST and retries a 408 status. It follows redirect
 * statuses by recursion and returns the response only on 200. Any other status becomes a
 * ServerErrorException, and timeouts become NetworkTimeoutException. Both leave execute through
 * sneakyThrow, although the method declares no exceptions.
 */
package com.common.httpclient;

import com.netease.mobilebench.proxy.HttpClientProxy;
import com.netease.railwayticket.context.AppSession;

import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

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
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import unnamed.CommonUtils;
import unnamed.LogUtils;
import unnamed.NetworkHelper;

public class HttpClientWrapper {
   private static final String TAG = HttpClientWrapper.class.getName();
   /**
    * Static map from a caller-chosen key to its wrapper, so callers that use the same key share
    * one client; it is read and filled only inside synchronized getInstance.
    */
   static HashMap<String, HttpClientWrapper> instances = new HashMap<String, HttpClientWrapper>();
   private HashMap<String, String> defaultHeaders = new HashMap<String, String>();
   
   /**
    * Entity length of the last 200 response on this instance, or -1 before any such response; a
    * negative value also comes back when the server gives no length, and each successful execute
    * overwrites it.
    */
   long contentLength = -1;
   
   public long getContentLength2(){
      return contentLength;
   }
   
   private DefaultHttpClient client;
   private HttpClient httpClient;
   /**
    * execute sends through httpClient, the wrapper that HttpClientProxy returns, while getInstance
    * tunes the timeouts on the params of the underlying client.
    */
   private HttpClientWrapper() {
      client = createClient();
      try{
      httpClient = HttpClientProxy.getHttpClientProxy(client);
      }catch(Exception e){
         
      }
      
   }
   // ---------------------------------------------------------------------------
   // -- Public Static
   // ---------------------------------------------------------------------------
   /** 取得一个httpclient对象 */
   public static synchronized HttpClientWrapper getInstance(String key) {
      HttpClientWrapper instance = instances.get(key);
      if (instance == null) {// 若客户端实例不存在，则创建一个客户端实例
         instance = new HttpClientWrapper();
         // These run after createClient, so the read timeout becomes 60000 ms instead of the 30000
         // ms from createParams; the 10000 ms connect timeout and 8192-byte buffer stay the same.
         HttpConnectionParams.setConnectionTimeout(instance.getClient().getParams(), 10000);// 设置连接超时
         HttpConnectionParams.setSoTimeout(instance.getClient().getParams(), 60000);// 设置读取超时
         HttpConnectionParams.setSocketBufferSize(instance.getClient().getParams(), 8192);
         instances.put(key, instance);
      }
      return instance;
   }

   /**获得一个HttpClient的实例*/
   DefaultHttpClient getClient() {
      return this.client;
   }
   
   /**
    * 执行一个http请求
    */
   public HttpResponse execute(HttpRequest httpRequest) {
      try {
         // Concatenating with "" makes a String of the URL; a blank or whitespace-only URL returns
         // null without any network call.
         String url = "" + httpRequest.getUrl();
         if (url.trim().length() == 0){
            return null;
         }
         try {
            int code = 0;
            HttpRequestBase httpGet = null;
            if (httpRequest.isGet()) {
               httpGet = new HttpGet(url);
            } else {
               httpGet = new HttpPost(url);
            }
            byte[] data = httpRequest.getData();
            // A body is attached only for POST; data on a GET request is ignored, and a POST with
            // null data is sent with no entity.
            if (!httpRequest.isGet() && data != null) {
               ByteArrayEntity stringEntity = new ByteArrayEntity(data);
               ((HttpPost)httpGet).setEntity(stringEntity);
            }
            
            // Content-Type is set first, and the request's own headers are then added rather than
            // set, so a Content-Type among them is sent as a second header instead of replacing
            // this one.
            httpGet.setHeader("Content-Type","application/x-www-form-urlencoded;charset=utf-8");
            ArrayList<HashMap<String, String>> headers = httpRequest.getHeaders();
            for (HashMap<String, String> header: headers) {
               for (Map.Entry<String, String> e : header.entrySet()) {
                  httpGet.addHeader(e.getKey(), e.getValue());
               }
            }  
            HttpResponse httpResponse = null;
            int i = 0;
            // Makes at most three attempts while the status is 408, consuming the previous entity
            // first so its pooled connection is freed; three 408s in a row leave the loop with i=3
            // and end in ServerErrorException "(408)".
            do {
               i=i+1;
               if (httpResponse != null) {
                  try {
                     httpResponse.getEntity().consumeContent();
                  } catch (Exception e) {
                  }
               }
               httpResponse = httpClient.execute(httpGet);
               code = httpResponse.getStatusLine().getStatusCode();
            } while (i < 3 && code==408);

            switch (code) {
               case HttpStatus.SC_OK:
                  if (httpResponse !=null){
                     contentLength = httpResponse.getEntity().getContentLength();
                  }
                  return httpResponse;
                  
               // Redirects that reach here are followed by calling execute again with a new
               // HttpRequest for the Location value, which defaults to GET with no headers and no
               // body; with no Location header the code falls through to the error below.
               case HttpStatus.SC_MOVED_PERMANENTLY:
               case HttpStatus.SC_MOVED_TEMPORARILY:
               case HttpStatus.SC_SEE_OTHER:
               case HttpStatus.SC_TEMPORARY_REDIRECT:
                  // 此处重定向处理
                  Header location = httpResponse.getLastHeader("location");
                  if (location != null) {
                     String newuri = location.getValue();
                     try {
                        httpResponse.getEntity().consumeContent();
                     } catch (Exception e) {
                     }
                     HttpRequest newRequest = new HttpRequest(newuri);
                     return execute(newRequest);
                  }
                  break;

               default:
                  break;
            }
            // Every other status, for example 404 or 500, frees the entity and ends as
            // ServerErrorException with the code in its message.
            try {
               httpResponse.getEntity().consumeContent();
            } catch (Exception e) {
            }
            throw new ServerErrorException("系统异常，请稍后再试(" + code + ")");
         } catch (ConnectTimeoutException e) {
            throw new NetworkTimeoutException(e.getMessage() + "\n" + CommonUtils.stackTraceToString(e));
         } catch (SocketTimeoutException e) {
            throw new NetworkTimeoutException(e.getMessage() + "\n" + CommonUtils.stackTraceToString(e));
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   
   private static final HttpParams createParams() {
      HttpParams params = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(params, 10000);// 设置连接超时
      HttpConnectionParams.setSoTimeout(params, 30000);// 设置读取超时
      HttpConnectionParams.setSocketBufferSize(params, 8192);
      NetworkHelper dv = NetworkHelper.getInstance();
   
      // Only when NetworkHelper reports a WAP proxy with a non-empty host is that host set as the
      // default route proxy; the port falls back to 80 through ProxyAddress.getPort.
      if (dv.hasWapProxy(AppSession.getInstance().getContext())) {
         ProxyAddress proxy = dv.getProxyInfo(AppSession.getInstance().getContext()).getProxy();        
         
         if (!CommonUtils.isEmpty(proxy.getHost())) {
            int port = proxy.getPort();
               HttpHost hh = new HttpHost(proxy.getHost(), port, "http");
               params.setParameter(ConnRoutePNames.DEFAULT_PROXY, hh);
         }
      }
   
      return params;
   }

   public static final DefaultHttpClient createClient() {
      SchemeRegistry schemeRegistry = new SchemeRegistry();
      SSLSocketFactory sslsFactory = null;
      try {
          KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
          // Loading with a null stream creates an empty store of the default type; if any step
          // here fails, the error is logged and the library's default SSL factory is used instead.
          trustStore.load(null, null);
          sslsFactory = new SystemTrustSocketFactory(trustStore);
      }catch(Exception e) {
          LogUtils.error(TAG, e.getMessage(),e);
      }
      if (sslsFactory == null) {
          sslsFactory = SSLSocketFactory.getSocketFactory();
      }
      X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
      sslsFactory.setHostnameVerifier(hostnameVerifier);
      schemeRegistry.register(new Scheme("https", sslsFactory, 443));
      // Besides this client, the same verifier becomes the process-wide default for every
      // HttpsURLConnection.
      HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
      PlainSocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();
      schemeRegistry.register(new Scheme("http", plainSocketFactory, 80));
      HttpParams httpParams = HttpClientWrapper.createParams();
      // With redirecting on, the client may follow some redirects itself, so execute only sees the
      // redirect statuses the client left unfollowed.
      HttpClientParams.setRedirecting(httpParams, true);
      ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
      DefaultHttpClient client = new DefaultHttpClient(ccm, httpParams);
      
      //重组cookie策略
      CookieSpecFactory csf = new CookieSpecFactory() { 
          public CookieSpec newInstance(HttpParams params) {
              return new BrowserCompatSpec() {
                  @Override
                  public void validate(Cookie cookie, CookieOrigin origin){}};
                  }
              };
      
      client.getCookieSpecs().register("easy", csf);
      client.getParams().setParameter(ClientPNames.COOKIE_POLICY, "easy");

      return client;
   }

   // rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
