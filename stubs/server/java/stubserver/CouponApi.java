package stubserver;

/** Replacement backend paths: coupons, awards and wallet balance of each account. */
final class CouponApi {

    private CouponApi() {
    }

    static void register(StubServer s) {
    }
}
