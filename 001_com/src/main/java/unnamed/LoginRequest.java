/*
 * Base for account-service calls sent as form posts. A subclass fixes the path under BASE_URL and
 * the parameter map, and send starts the HttpRequestTask. createSendData builds a POST with one
 * form field per map entry, and createParser turns the reply text into an AccountResponse through
 * JsonMapper.
 */
package unnamed;

import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.RequestListener;
import com.common.async_http.ResponseParser;
import com.common.httpclient.HttpRequest;
import com.netease.railwayticket.request.NTESTrainRequestData;

import java.util.Map;

/**
 * 账号服务的请求：参数按表单提交，返回 {retcode, retdesc, id, id2, token}
 */
public abstract class LoginRequest extends HttpRequestTask {

    static final String BASE_URL = "http://reg.example/m/account/";

    /**
     * Held by reference, not copied, so entries a subclass or the caller puts in before the
     * request data is built end up in the POST.
     */
    protected final Map<String, String> params;

    private final String path;

    LoginRequest(String path, Map<String, String> params) {
        this.path = path;
        this.params = params;
    }

    public void send(RequestListener listener) {
        StartRequest(listener);
    }

    @Override
    protected HttpRequest createSendData() {
        // The address is BASE_URL with the subclass's path appended, so PlainLoginRequest goes to
        // login.do under it.
        NTESTrainRequestData data = new NTESTrainRequestData(BASE_URL + path);
        // setGet(false) makes this a POST, so the parameters travel as form fields, not in the
        // address.
        data.setGet(false);
        // Field order follows the map's iteration order, which a HashMap does not fix.
        for (Map.Entry<String, String> e : params.entrySet()) {
            data.addPostParam(e.getKey(), e.getValue());
        }
        return data;
    }

    @Override
    protected ResponseParser createParser() {
        return new ByteStreamParser() {
            @Override
            protected BaseResponse parser(String result) {
                // The whole reply JSON is mapped onto AccountResponse, whose id, id2 and token
                // fields are filled from it.
                return JsonMapper.getInstance().fromJson(result, AccountResponse.class);
            }

            @Override
            protected ResponseParser createParser() {
                // This parser has no nested parser of its own, so it returns null here.
                return null;
            }
        };
    }

    /**
     * Result type of every account call; SessionLoginCallback casts the BaseResponse to this type
     * to read the token.
     */
    public static class AccountResponse extends BaseResponse {
        private String id;
        private String id2;
        private String token;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId2() {
            return id2;
        }

        public void setId2(String id2) {
            this.id2 = id2;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
