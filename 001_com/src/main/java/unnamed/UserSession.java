/*
 * Lazily created, process-wide holder of the current user's info. It is loaded from saved
 * preferences on first access and falls back to an empty user. The login id and token getters
 * return empty strings rather than null, and logout resets and persists the info, keeping only a
 * login id taken from the login library's config.
 */
package unnamed;

import com.netease.huoche.publicservice.UrsUserInfo;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;

public class UserSession {

    private static volatile UserSession instance = null;

    private UrsUserInfo userInfo = null;

    private UserSession() {
        userInfo = UserPreferences.getInstance2()
                .getUserInfo();

        if (userInfo == null) {
            userInfo = new UrsUserInfo();
        }
    }

    public static UserSession getInstance() {

        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否登陆
     */
    public boolean isLogin() {
        return userInfo.isLogin();
    }

    /**
     * 获取用户名
     */
    public String getLoginId() {
        return userInfo.getLoginId() != null ? userInfo.getLoginId() : "";
    }

    /**
     * 获取登录密钥
     */
    public String getLoginToken() {
        return userInfo.getLoginToken() != null ? userInfo.getLoginToken() : "";
    }

    public UrsUserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UrsUserInfo();
        }
        return userInfo;
    }

    /**
     * 退出登录时调用
     */
    public void logout() {
        // Asks the login library to log out, then replaces the in-memory user with a fresh one
        // that carries only the config id. It saves that user, so a session later rebuilt from
        // preferences sees the same reset user.
        URSdk.attach(null).requestLogout();
        userInfo = new UrsUserInfo();
        userInfo.setLoginId(NEConfig.getId());
        UserPreferences.getInstance2().saveUserInfo(userInfo);
    }

    /** 接口参数 login_id / login_token 的其他叫法 */
    public String getAccount() {
        // These aliases all return the login id, or the token in the last two, so they share the
        // empty-string fallback.
        return getLoginId();
    }

    public String getUserId() {
        return getLoginId();
    }

    public String getUserName() {
        return getLoginId();
    }

    public String getNtsid() {
        return getLoginId();
    }

    public String getToken() {
        return getLoginToken();
    }

    public String getSessionToken() {
        return getLoginToken();
    }
}
