package stubserver;

/** Replacement backend paths: flights, lowest prices, policies, orders. */
final class AirApi {

    private AirApi() {
    }

    static void register(StubServer s) {
    }
}
