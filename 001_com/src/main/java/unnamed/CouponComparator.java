/*
 * Orders coupon references so usable coupons come before unusable ones, and ranks usable coupons
 * by status, highest first.
 */
package unnamed;

import com.netease.airticket.model.reference.NTFCouponRef;

import java.util.Comparator;

public class CouponComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        NTFCouponRef t1 = (NTFCouponRef) o1;
        NTFCouponRef t2 = (NTFCouponRef) o2;
        return compareCoupons(t1, t2);
    }

    //降序
    public int compareCoupons(NTFCouponRef t0, NTFCouponRef t1) {
        // Trace: two usable coupons with statuses 1 and 3 return 1, so the status-3 coupon sorts
        // first. An unusable coupon against a usable one returns 1, so the unusable one sorts
        // after it. Two unusable coupons return 0 and keep their order, since Collections.sort is
        // stable.
        if (t0.isAvailable() & t1.isAvailable()) {
            if (t0.getCoupon().getStatus() < t1.getCoupon().getStatus()) {
                return 1;
            } else if (t0.getCoupon().getStatus() == t1.getCoupon().getStatus()) {
                return 0;
            }
        } else if (!t0.isAvailable()) {
            return t1.isAvailable() ? 1 : 0;
        }
        return -1;
    }
}
