/*
 * Keeps the login session for one account in a single eagerly created instance, backed by an
 * AccountStore that persists the account name, password, account id and token. init must run
 * before anything else, because it creates the store that every other method reads. login wraps
 * the credentials in a parameter map for doLogin. doLogin either sends an AccountCheckRequest with
 * the stored credentials or, when both cached ids exist, sends a login request that carries them.
 * The replies go to callbacks that receive this session.
 */
package unnamed;

import com.common.util.CommonUtil;

import android.content.Context;

import java.util.HashMap;

public class AccountSession {
    private static AccountSession instance = new AccountSession();
    private Context appContext = null;
    /**
     * Package-visible and null until init runs, so any read before then throws
     * NullPointerException.
     */
    AccountStore store = null;
    private static boolean initialized = false;

    private AccountSession() {
    }

    public static AccountSession getInstance() {
        return instance;
    }

    /**
     * Throws unless params holds a non-empty username and password. register selects
     * SecondaryLoginRequest, which also carries the stored "id2" value, over PlainLoginRequest.
     */
    void doLogin(HashMap<String, String> params, boolean register, LoginCallback callback) {
        if (params == null || CommonUtil.isEmpty((CharSequence) params.get("username")) || CommonUtil.isEmpty((CharSequence) params.get("password"))) {
            throw new RuntimeException("参数中必须含有username password");
        }
        String accountId = getAccountId();
        String username = this.store.getString(AccountStore.KEY_ACCOUNT);
        String password = this.store.getString(AccountStore.KEY_PASSWORD);
        if (CommonUtil.isEmpty((CharSequence) accountId) || CommonUtil.isEmpty((CharSequence) this.store.getString("id2"))) {
            new AccountCheckRequest(username, password).send(new AccountCheckCallback(this, params, register, callback));
        } else {
            // params is the caller's map, so these added keys stay in it after the call.
            params.put("id", accountId);
            params.put("needmainaccount", "1");
            LoginRequest loginRequest;
            if (register) {
                loginRequest = new SecondaryLoginRequest(params);
                ((SecondaryLoginRequest) loginRequest).setMainAccountId(store.getString("id2"));
            } else {
                loginRequest = new PlainLoginRequest(params);
            }
            loginRequest.send(new SessionLoginCallback(this, params, register, callback));
        }
    }

    /**
     * Splits on & and then on =, so "a=1&b=2" gives {a=1, b=2}. An empty query gives an empty map,
     * and a repeated key keeps its last value.
     */
    static HashMap parseQuery(String query) {
        HashMap ret = new HashMap();
        if (!CommonUtil.isEmpty(query)) {
            String[] parts = query.split("&");
            for (int i = 0; i < parts.length; i++) {
                String[] keyValue = parts[i].split("=");
                ret.put(keyValue[0], keyValue[1]);
            }
        }

        return ret;
    }

    public void init(Context context, String id, String token) {
        appContext = context;
        store = new AccountStore(appContext);
        PrefsHelper.getInstance().init(context);

        String username = store.getString(AccountStore.KEY_ACCOUNT);
        String password = store.getString(AccountStore.KEY_PASSWORD);

        // a different account replaces the stored session and credentials
        if (!username.equals(id)) {
            this.clearLocalSession();
            this.clearAccount();
            store.putString(AccountStore.KEY_ACCOUNT, id);
            store.putString(AccountStore.KEY_PASSWORD, token);
        }

        // The server is contacted here only when no account id is cached yet.
        String cached = this.store.getAccountId();
        if (CommonUtil.isEmpty(cached)) {
            new AccountCheckRequest(id, token).send(new InitCheckCallback(this));
        }

    }

    /**
     * Always takes the register branch of doLogin, so with both ids cached the request is a
     * SecondaryLoginRequest.
     */
    public void login(String userId, String credential, LoginCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userId);
        params.put("password", credential);
        this.doLogin(params, true, callback);
    }

    public String getAccountId() {
        return store.getAccountId();
    }

    public String getToken() {
        return store.getToken();
    }

    public void clearLocalSession() {
        store.clearSession();
    }

    public void clearAccount() {
        store.clearAll();
    }
}
