/*
 * Mutable holder for OAuth token fields. toString lists them as name: value pairs, showing null
 * for unset strings and 0 for an unset expiresIn.
 */
package unnamed;

public class OAuthToken {
    public String accessToken;
    public int expiresIn;
    public String refreshToken;
    public String openid;
    public String scope;
    public String unionid;
    
    @Override
    public String toString() {
        return "access_token: " + accessToken +
               ", expires_in: " + expiresIn +
               ", refresh_token: " + refreshToken +
               ", openid: " + openid +
               ", scope: " + scope +
               ", unionid: " + unionid;
    }
}
