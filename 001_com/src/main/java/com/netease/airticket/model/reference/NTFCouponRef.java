/*
 * Wraps a coupon with a chosen flag for when coupons are picked for use, and reports whether the
 * coupon can be used.
 */
package com.netease.airticket.model.reference;

import com.netease.airticket.model.NTFCoupon;

import java.io.Serializable;

public class NTFCouponRef implements Serializable {
    private NTFCoupon coupon = null;
    /**
     * 已被选中（代金券使用时）
     */
    private boolean chosen = false;

    public NTFCouponRef(NTFCoupon coupon) {
        this.coupon = coupon;
    }

    public NTFCoupon getCoupon() {
        return coupon;
    }

    public void setCoupon(NTFCoupon coupon) {
        this.coupon = coupon;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    /**
     * A null coupon is never available, so callers need no separate null check.
     */
    public boolean isAvailable() {
        // 状态为 2 时可用
        return coupon != null
                && coupon.getStatus() == 2;
    }

}
