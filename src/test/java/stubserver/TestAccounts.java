package stubserver;

/** Tests' way to an account of the replacement server: signs it in there and gives its token. */
public final class TestAccounts {

    private TestAccounts() {
    }

    public static String signIn(StubServer s, String id) {
        return AccountApi.signIn(s, id).token;
    }
}
