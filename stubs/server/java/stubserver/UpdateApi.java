package stubserver;

/** Replacement backend paths: version check and the update download. */
final class UpdateApi {

    private UpdateApi() {
    }

    static void register(StubServer s) {
    }
}
