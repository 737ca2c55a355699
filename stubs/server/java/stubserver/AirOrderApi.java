package stubserver;

/** Replacement backend paths: flight orders: place, pay, list, cancel, refund, reschedule. */
final class AirOrderApi {

    private AirOrderApi() {
    }

    static void register(StubServer s) {
    }
}
