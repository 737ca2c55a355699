package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement backend paths: accounts and sign-in. Other areas find the account a request is made
 * for with {@link #user}: the login_id/login_token pair of a sign-in this server knows.
 * Mail accounts: the app instance first gets an id (check.do), then signs an account in with its
 * password (login.do; the app sends the password's MD5 hex); the password is the one in
 * data/accounts.json, or else the one given at the account's first sign-in. Requests of a mail
 * sign-in carry the app instance's id as login_id. Phone accounts are signed in by the sign-in
 * service (an SDK stand-in in the app that this server can't ask): ursLogin.do tells the server
 * the phone number (login_id) and the token that service issued.
 */
final class AccountApi {

    private AccountApi() {
    }

    /** An account of the backend, made on its first sign-in. */
    static final class Account {
        final String id;
        String token;
        /** The password's MD5 hex, as the app sends it. */
        String password;
        /** The app instance a mail sign-in was made from: the login_id of its requests. */
        String appId;
        String cookie;
        String pushToken;

        Account(String id) {
            this.id = id;
        }
    }

    static Map<String, Account> accounts(StubServer s) {
        return s.state("accounts", () -> {
            Map<String, Account> accounts = new ConcurrentHashMap<>();
            try {
                @SuppressWarnings("unchecked")
                Map<String, String> known = StubServer.JSON.readValue(StubServer.data("accounts.json"), Map.class);
                known.forEach((id, password) -> accounts.computeIfAbsent(id, Account::new).password = md5(password));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return accounts;
        });
    }

    /** Signs the account in (making it on first use) and issues it a new token. */
    static Account signIn(StubServer s, String id) {
        Account a = accounts(s).computeIfAbsent(id, Account::new);
        a.token = UUID.randomUUID().toString().replace("-", "");
        return a;
    }

    /** The account id the request is made for, or null when its login_id/login_token don't match. */
    static String user(StubServer s, StubServer.Request r) {
        String id = r.param("login_id");
        String token = r.param("login_token");
        if (id == null || token == null) return null;
        for (Account a : accounts(s).values()) {
            if (token.equals(a.token) && (id.equals(a.id) || id.equals(a.appId))) return a.id;
        }
        return null;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(StubServer s) {
        // the app instance's ids (id, and id2 its main account id), asked with the product's name
        s.on("reg.example", "/m/account/check.do", r -> {
            if (r.param("account", "").isEmpty()) return StubServer.envelope(400, "缺少产品帐号", null, null);
            Map<String, String> apps = s.state("apps", ConcurrentHashMap::new);
            String id = UUID.randomUUID().toString().replace("-", "");
            apps.put(id, UUID.randomUUID().toString().replace("-", ""));
            Map<String, Object> out = StubServer.envelope(200, "", "id", id);
            out.put("id2", apps.get(id));
            return out;
        });
        s.on("reg.example", "/m/account/login.do", r -> {
            Map<String, String> apps = s.state("apps", ConcurrentHashMap::new);
            String appId = r.param("id", "");
            String main = r.param("mainaccountid");
            if (!apps.containsKey(appId) || (main != null && !main.equals(apps.get(appId)))) {
                return StubServer.envelope(401, "登录失败", null, null);
            }
            String name = r.param("username", "");
            String password = r.param("password", "");
            if (name.isEmpty() || password.isEmpty()) return StubServer.envelope(420, "帐号不存在", null, null);
            Account a = accounts(s).computeIfAbsent(name, Account::new);
            synchronized (a) {
                if (a.password == null) a.password = password;
                if (!a.password.equals(password)) return StubServer.envelope(460, "密码错误", null, null);
                signIn(s, name).appId = appId;
                return StubServer.envelope(200, "", "token", a.token);
            }
        });
        // the air ticket service's login: the account and its NTES_SESS cookie
        s.on(AirApi.HOST, "/encrypt/login/init.do", r -> {
            String id = user(s, r);
            if (id == null) return StubServer.envelope(410, "登录已失效，请重新登录", null, null);
            Account a = accounts(s).get(id);
            a.cookie = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> login = new java.util.LinkedHashMap<>();
            login.put("accountId", id);
            login.put("cookie", a.cookie);
            return StubServer.envelope(200, "", "data", login);
        });
        // a phone sign-in made through the sign-in service, with the device's push token
        s.on("api.example", "/m/ursLogin.do", r -> {
            String id = r.param("login_id", "");
            String token = r.param("login_token", "");
            if (id.isEmpty() || token.isEmpty()) return StubServer.envelope(401, "未登录", null, null);
            Account a = accounts(s).computeIfAbsent(id, Account::new);
            a.token = token;
            a.pushToken = r.param("push_token");
            return StubServer.envelope(200, "", null, null);
        });
    }
}
