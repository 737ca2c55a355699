/*
 * Keeps account data in the private ntes_account preferences; reads give an empty string for a
 * missing key, and every write commits at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 账号信息的本地存储：应用的账号与密钥，以及服务端分配的账号 id（id、id2）和登录令牌
 */
public class AccountStore {

    public static final String KEY_ACCOUNT = "account";

    public static final String KEY_PASSWORD = "password";

    private final SharedPreferences prefs;

    public AccountStore(Context context) {
        prefs = context.getSharedPreferences("ntes_account", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit writes synchronously, blocking the calling thread until the value is stored.
        prefs.edit().putString(key, value).commit();
    }

    public String getAccountId() {
        // Empty until a successful account check stores id.
        return getString("id");
    }

    public String getToken() {
        return getString("token");
    }

    /** 退出登录：只丢掉令牌 */
    public void clearSession() {
        prefs.edit().remove("token").commit();
    }

    /** 丢掉账号 id 与令牌；应用的账号与密钥留着，下次登录前用它们重新检查 */
    public void clearAll() {
        // Removes all three keys in a single commit, so they are never left half cleared.
        prefs.edit().remove("id").remove("id2").remove("token").commit();
    }
}
