/*
 * Plain bean for a saved Weibo grant. expiresIn defaults to 0, and the class does no checks.
 */
package unnamed;

/**
 * 保存下来的微博授权：uid、access token 和有效期（秒）
 */
public class WeiboToken {

    private String uid;

    private String accessToken;

    /**
     * Lifetime in seconds as received; no issue time is stored, so the expiry moment can't be
     * worked out from this object alone.
     */
    private int expiresIn;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }
}
