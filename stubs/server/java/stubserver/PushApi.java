package stubserver;

/** Replacement backend paths: push ip list, register, long poll. */
final class PushApi {

    private PushApi() {
    }

    static void register(StubServer s) {
    }
}
