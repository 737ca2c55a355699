/*
 * Network task that requests host/sub for a given id and parses the reply into SubscribeItem
 * records. createRequest builds an unencrypted keep-alive GET with a long timeout and sdkVer=1.
 * SubscribeParser trims the text, keeps it as the body and hands it to parseItems, which reads a
 * JSON array of objects. A response gets status 200 only when the body parses as a JSON array
 * whose elements are all objects, even if some entries lacked msg.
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

public class SubscribeRequest extends NetworkTask {

    String id;
    String host;

    public SubscribeRequest(String host, String id) {
        this.id = id;
        this.host = host;
    }

    @Override
    protected NetRequest createRequest() {
        String url =  "http://" + host + "/sub";
        SignedRequest request = new SignedRequest(url);
        request.setGet(true);
        request.setAppUrl(false);
        request.setTimeout(600000);
        request.setEncrypted(false);
        request.setKeepAlive(true);
        request.addQueryParam("id", id);
        request.addQueryParam("sdkVer", "1");
        return request;
    }

    @Override
    protected ResponseParser createParser() {
        return new SubscribeParser();
    }

    public static class SubscribeParser extends TextResponseParser {

        @Override
        protected HttpResponse2 parseString(String str) {
            str = str.trim();
            SubscribeResponse resp = new SubscribeResponse();
            if (!HashUtil.isNullOrEmpty(str)) {
                resp.setBody(str);
                SubscribeItem[] items = parseItems(str);
                // A null result from parseItems leaves the status unset, while the raw body is
                // still kept for inspection.
                if(items != null) {
                    resp.setItems(items);
                    resp.setStatusCode(200);
                }
            }
            return resp;
        }

    }

    public static class SubscribeResponse extends HttpResponse2 {
        private String body;
        private SubscribeItem[] items;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public SubscribeItem[] getItems() {
            return items;
        }

        public void setItems(SubscribeItem[] items) {
            this.items = items;
        }
    }

    /**
     * One parsed entry: msg is required, while appid, product and id are optional and stay null
     * when absent.
     */
    public static class SubscribeItem{
        private String id;
        private String product;
        private String msg;
        private String appId;

        public String getId() {
            return id;
        }

        public String getProduct() {
            return product;
        }

        public String getMsg() {
            return msg;
        }

        public String getAppId() {
            return appId;
        }

        public boolean parseJson(String s) {
            boolean parseSuccess = false;
            try
            {
                JSONObject obj = new JSONObject(s);
                // msg is read first, so an entry without it fails before any optional key is
                // assigned, and parseJson returns false.
                this.msg = obj.getString("msg");
                if(obj.has("appid"))
                {
                    this.appId = obj.getString("appid");
                }
                if(obj.has("product"))
                {
                    this.product = obj.getString("product");
                }
                if(obj.has("id"))
                {
                    this.id = obj.getString("id");
                }
                parseSuccess = true;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return parseSuccess;
        }
    }
    /**
     * Returns an array as long as the JSON array, holding null at each index whose object lacked
     * msg. For example, [{"msg":"a"},{"id":"1"}] gives [item, null]. A body that is not an array,
     * or any element that is not an object, makes the whole result null.
     */
    private static SubscribeItem[] parseItems(String respstr) {
        SubscribeItem[] ret = null;
        try {
            JSONArray array = new JSONArray(respstr);
            ret = new SubscribeItem[array.length()];
            for (int i = 0; i < array.length(); ++i) {
                ret[i] = new SubscribeItem();
                JSONObject jsonObject = array.getJSONObject(i);
                // Each element is serialized again and handed to SubscribeItem.parseJson, which
                // reports failure by its return value instead of throwing.
                if (!ret[i].parseJson(jsonObject.toString())) {
                    ret[i] = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

}
