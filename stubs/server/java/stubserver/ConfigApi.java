package stubserver;

/** Replacement backend paths: config checks and files, version, plugin list, UI bus routes. */
final class ConfigApi {

    private ConfigApi() {
    }

    static void register(StubServer s) {
    }
}
