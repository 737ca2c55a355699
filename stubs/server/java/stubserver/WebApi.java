package stubserver;

/** Replacement backend paths: web pages the in-app web view opens. */
final class WebApi {

    private WebApi() {
    }

    static void register(StubServer s) {
    }
}
