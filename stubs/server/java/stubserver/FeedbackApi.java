package stubserver;

/** Replacement backend paths: customer-service chat. */
final class FeedbackApi {

    private FeedbackApi() {
    }

    static void register(StubServer s) {
    }
}
