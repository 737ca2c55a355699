/*
 * Push-centre request whose address grows by one query pair on each addQueryParam call. The three
 * flags default to true and are only stored.
 */
package unnamed;

import com.common.push.net.NetRequest;

/**
 * 推送中心的请求：查询参数拼在地址上。签名、加密、时间戳与 APP 接口标记只记下，
 * 这里的请求都不用它们。
 */
public class SignedRequest extends NetRequest {

    /** 推送中心的地址 */
    public static String baseUrl = "http://push.example/";

    private boolean appUrl = true;
    private boolean encrypted = true;
    private boolean needStamp = true;

    public SignedRequest(String url) {
        super(url);
    }

    public void addQueryParam(String key, String value) {
        // The first pair is joined with '?' and later ones with '&', so keys a then b give
        // url?a=…&b=…; key and value both pass through encode.
        url += (url.contains("?") ? "&" : "?") + encode(key) + "=" + encode(value);
    }

    public void setAppUrl(boolean appUrl) {
        this.appUrl = appUrl;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setNeedStamp(boolean needStamp) {
        this.needStamp = needStamp;
    }
}
