/*
 * Callback pair that reports a login's failure code or success credentials.
 */
package unnamed;

/**
 * 账号登录的结果
 */
public interface LoginCallback {

    void onLoginFailed(int code, String message);

    void onLoginSuccess(String username, String accountId, String token);
}
