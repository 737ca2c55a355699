package stubserver;

/** For tests: signs an account in on the replacement server and gives the token it issued. */
public final class Accounts {

    private Accounts() {
    }

    public static String signIn(StubServer s, String id) {
        return AccountApi.signIn(s, id).token;
    }
}
