/*
 * Builds a subscribe request for one device. createRequest posts the device id and an sdkVer of 1
 * to the /sub path on the given host over plain HTTP, with keep-alive on and logging off.
 * createParser hands the reply to a SubscribeResponseHandler.
 */
package unnamed;

import com.common.push.async_http.AsyncRequest;
import com.common.push.async_http.ResponseParser;
import com.common.push.net.Request;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 订阅请求
 */
public class SubscribeTask extends AsyncRequest {
    String host;
    String deviceId;

    public SubscribeTask(String host, String deviceId) {
        this.deviceId = deviceId;
        this.host = host;
    }

    @Override
    protected Request createRequest() {
        String url = "http://" + host + "/sub";
        HttpRequest request = new HttpRequest(url);
        request.setKeepAlive(true);
        request.setLogEnabled(false);
        // 10 * 60 * 1000 = 600000 ms, a ten-minute timeout.
        request.setTimeout(10 * 60 * 1000);
        request.setRetryOnFailure(false);
        request.setPost(true);
        request.addParam("id", deviceId);
        request.addParam("sdkVer", "1");
        return request;
    }

    @Override
    protected ResponseParser createParser() {
        return new SubscribeResponseHandler();
    }

    /**
     * Parses a JSON array into a PushMessage2 array of the same length. An element that fromJson
     * rejects is left as a null slot, and text that is not a JSON array makes the whole result
     * null.
     */
    private static PushMessage2[] parseSubscriptions(String data) {
        try {
            JSONArray array = new JSONArray(data);
            PushMessage2[] subscribes = new PushMessage2[array.length()];
            for (int i = 0; i < array.length(); i++) {
                subscribes[i] = new PushMessage2();
                if (!subscribes[i].fromJson(array.getJSONObject(i).toString())) {
                    subscribes[i] = null;
                }
            }
            return subscribes;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
