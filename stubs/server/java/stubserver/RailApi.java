package stubserver;

/** Replacement backend paths: train side: device registration, banners, campaign. */
final class RailApi {

    private RailApi() {
    }

    static void register(StubServer s) {
    }
}
