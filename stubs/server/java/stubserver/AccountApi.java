package stubserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement backend paths: accounts and sign-in. Other areas find the account a request is made
 * for with {@link #user}: the login_id whose login_token this server issued.
 */
final class AccountApi {

    private AccountApi() {
    }

    /** An account of the backend, made on its first sign-in. */
    static final class Account {
        final String id;
        String token;

        Account(String id) {
            this.id = id;
        }
    }

    static Map<String, Account> accounts(StubServer s) {
        return s.state("accounts", ConcurrentHashMap::new);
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
        Account a = id == null ? null : accounts(s).get(id);
        return a != null && a.token != null && a.token.equals(r.param("login_token")) ? id : null;
    }

    static void register(StubServer s) {
    }
}
