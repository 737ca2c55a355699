/*
 * Network task that asks the getinfo endpoint under SignedRequest.baseUrl for an IP list and
 * exposes only its first entry. createRequest builds an unencrypted keep-alive GET with
 * type=iplist and the device id. createParser supplies IpListParser, which turns the text body
 * into an IpListResponse.
 */
package unnamed;

import com.common.push.async_http.NetworkTask;
import com.common.push.async_http.HttpResponse2;
import com.common.push.async_http.ResponseParser;
import com.common.push.async_http.TextResponseParser;
import com.common.push.net.NetRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IpListRequest extends NetworkTask {

    @Override
    protected NetRequest createRequest() {
        String url = SignedRequest.baseUrl+"getinfo";
        SignedRequest request = new SignedRequest(url);
        request.setGet(true);
        request.setAppUrl(false);
        request.setEncrypted(false);
        request.setKeepAlive(true);
        request.addQueryParam("type", "iplist");
        // The device id lookup reads the Context held by AppContext, so setContext must have run
        // before this task builds its request.
        request.addQueryParam("id", NetworkHelper.getInstance().getImei(AppContext.getInstance().getContext()));
        return request;
    }

    @Override
    protected ResponseParser createParser() {
        return new IpListParser();
    }

    public static class IpListParser extends TextResponseParser {

        @Override
        protected HttpResponse2 parseString(String str) {
            // Status 200 is set only when the body is a JSON object with an iplist key. For
            // example, {"iplist":[]} yields 200 with a null ip, while malformed text returns the
            // response without a status.
            IpListResponse resp = new IpListResponse();
            try {
                JSONObject o=new JSONObject(str.trim());
                if(o.has("iplist")) {
                    JSONArray array=o.getJSONArray("iplist");
                    if(array.length()>0) {
                        resp.setIp(array.optString(0));
                    }
                    resp.setStatusCode(200);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (RuntimeException rune) {
                rune.printStackTrace();
            }
            return resp;
        }

    }

    public static class IpListResponse extends HttpResponse2 {
        String ip;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }

}
