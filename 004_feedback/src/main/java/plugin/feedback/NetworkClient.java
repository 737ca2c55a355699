/*
 * Builds an HTTP request from a FeedbackRequest's url, parameters and optional file, and sends it.
 * Only a 200 answer counts as success, and then its body stream is returned for the caller to read
 * and close. Failures come back as three checked types: TimeoutException, NetworkException or
 * ServerException.
 */
package plugin.feedback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Sends a FeedbackRequest over HTTP and opens the answer's body. */
public class NetworkClient {

    private static final NetworkClient instance = new NetworkClient();

    /** The length of the body last opened on this thread (-1 when unknown). */
    private final ThreadLocal<Long> contentLength = new ThreadLocal<Long>();

    public static NetworkClient getInstance() {
        return instance;
    }

    /**
     * A request with a file posts the file as the body and its parameters in the query; one with
     * only parameters posts them as a form; one with neither is a GET.
     */
    public InputStream openStream(FeedbackRequest request) throws TimeoutException,
            NetworkException, ServerException {
        // Parameters are URL-encoded as UTF-8 and joined with '&' in insertion order, for example
        // userId "a b" and text "x" become "userId=a+b&text=x".
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> p : request.getParams().entrySet()) {
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
            String url = request.getUrl();
            byte[] body = null;
            String type = "application/x-www-form-urlencoded";
            if (request.getFile() != null) {
                // The query is appended with '?' or '&', depending on whether the url already has
                // a query, because the body is taken by the file.
                url += (url.contains("?") ? "&" : "?") + query;
                // The whole file is read into memory before connecting, and a missing file
                // surfaces as a NetworkException.
                body = FeedbackUtils.readStream(new FileInputStream(request.getFile()));
                type = "application/octet-stream";
            } else if (query.length() > 0) {
                body = query.toString().getBytes("UTF-8");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // With no body the connection keeps HttpURLConnection's default method, GET.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", type);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // Any status but 200 fails, including other 2xx codes such as 204, and the message
            // reads as code plus reason, for example "404 Not Found".
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ServerException(code + " " + connection.getResponseMessage());
            }
            // Recorded only on success, so getContentLength must be called on the same thread
            // after openStream returns.
            contentLength.set((long) connection.getContentLength());
            return connection.getInputStream();
        } catch (SocketTimeoutException e) {
            throw new TimeoutException(e);
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }

    /**
     * Returns -1 when the server sent no length or when openStream has not succeeded on this
     * thread.
     */
    public long getContentLength() {
        Long length = contentLength.get();
        return length == null ? -1 : length;
    }
}
