/*
 * Network task that registers one or more apps with a given host through a GET to /reg. The
 * constructor joins the apps' appIds into one value and rejects a null or empty list, so
 * createRequest always has an appid parameter to send. RegisterParser keeps the trimmed text body
 * as the response.
 */
package unnamed;

import com.common.push.async_http.NetworkTask;
import com.common.push.async_http.HttpResponse2;
import com.common.push.async_http.ResponseParser;
import com.common.push.async_http.TextResponseParser;
import com.common.push.net.NetRequest;

import java.util.ArrayList;

public class RegisterRequest extends NetworkTask {

    private String appIds;
    private String host;

    public RegisterRequest(ArrayList<AppRegistration> apps, String host)
            throws Exception {
        // Throwing here keeps the task from being built with nothing to register.
        if (apps == null || apps.size() == 0) {
            throw new Exception("No valid app registers.");
        }
        this.host = host;
        int count = apps.size();
        // Ids are joined with "+" and no trailing separator. For example, ids a, b and c give
        // "a+b+c", one app gives just its id, and a null id is appended as the text null.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; ++i) {
            AppRegistration app = apps.get(i);
            sb.append(app.getAppId());
            if (i < count - 1) {
                sb.append("+");
            }
        }
        this.appIds = sb.toString();
    }

    public String getAppIds() {
        return appIds;
    }

    @Override
    protected NetRequest createRequest() {
        // host is placed after the scheme exactly as given.
        String url = "http://" + host + "/reg";
        SignedRequest request = new SignedRequest(url);
        request.addQueryParam("appid", appIds);
        request.setGet(true);
        request.setAppUrl(false);
        request.setEncrypted(false);
        request.setKeepAlive(true);
        return request;
    }

    @Override
    protected ResponseParser createParser() {
        return new RegisterParser();
    }

    public static class RegisterParser extends TextResponseParser {

        @Override
        protected HttpResponse2 parseString(String str) {
            RegisterResponse resp = new RegisterResponse();
            // Only a non-empty body sets status 200 and the trimmed body. A null or empty body
            // returns a response with neither.
            if (!HashUtil.isNullOrEmpty(str)) {
                str = str.trim();
                resp.setStatusCode(200);
                resp.setBody(str);
            }
            return resp;
        }

    }

    public static class RegisterResponse extends HttpResponse2 {
        private String body;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

}
