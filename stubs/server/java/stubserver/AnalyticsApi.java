package stubserver;

/** Replacement backend paths: analytics collector and page timings. */
final class AnalyticsApi {

    private AnalyticsApi() {
    }

    static void register(StubServer s) {
    }
}
