package stubserver;

/** Replacement backend paths: each account's passengers and delivery addresses. */
final class PassengerApi {

    private PassengerApi() {
    }

    static void register(StubServer s) {
    }
}
