package stubserver;

/** Replacement backend paths: accounts, sign-in, passengers, addresses, coupons, awards, balance. */
final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer s) {
    }
}
