/*
 * Performs a blocking HTTP GET with a fresh DefaultHttpClient and returns the response entity when
 * the status is 200. Any other status ends in a NetErrorException, and so does any exception
 * during the request. SSL failures are wrapped in their own handler, apart from all other
 * failures. Both handlers rethrow through throwUnchecked, so fetchEntity declares no checked
 * exceptions.
 */
package unnamed;

import com.alipay.android.app.exception.NetErrorException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil {
    public static HttpEntity fetchEntity(String url, boolean enableGzip) {
        HttpEntity entity;
        DefaultHttpClient client = new DefaultHttpClient();
        try {
              HttpGet e = new HttpGet(url);
                // DefaultHttpClient does not decompress responses, so a gzip-encoded body is
                // returned as it arrives.
                if(enableGzip) {
                    e.addHeader("Accept-Encoding", "gzip");
                }

                HttpResponse response = client.execute(e);
                StatusLine status = response.getStatusLine();
                int statusCode = status.getStatusCode();
                if(statusCode != 200) {
                    NetErrorException ex = new NetErrorException("ErrorCode:" + statusCode);
                    ex.a(1);
                    throw ex;
                } else {
                    // The client is left open on success because the caller still reads the
                    // entity's content from its connection.
                    entity = response.getEntity();
                    return entity;
                }

        } catch (SSLException sslException) {
            // Shutting down the connection manager releases this client's connections before the
            // error propagates.
            client.getConnectionManager().shutdown();
            NetErrorException ex2 = new NetErrorException(sslException.getClass().getName(), sslException);
            ex2.a(2);
            throw HttpUtil.<RuntimeException>throwUnchecked(ex2);
        } catch (Exception exception) {
            client.getConnectionManager().shutdown();
            NetErrorException ex3 = new NetErrorException(exception.getClass().getName(), exception);
            ex3.a(1);
            throw HttpUtil.<RuntimeException>throwUnchecked(ex3);
        }

    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
