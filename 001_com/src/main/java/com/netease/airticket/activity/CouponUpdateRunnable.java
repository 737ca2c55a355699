/*
 * Refreshes the order screen's coupon label (text_coupon) and unused-coupon badge
 * (tv_unused_coupon) after an available-coupon query, reading and writing fields of the activity
 * reached through the callback. There are three cases. With no coupons, the label shows the
 * placeholder and the badge is hidden. If the label already shows the placeholder, the badge shows
 * couponCount. If a cached coupon with status 2 exists, the label keeps it only when its id is
 * found in the response. Otherwise nothing changes.
 */
package com.netease.airticket.activity;

import com.netease.airticket.model.NTFCoupon;
import com.netease.airticket.service.response.NTFQueryAvailableCouponResponse;

class CouponUpdateRunnable implements Runnable {

    final NTFQueryAvailableCouponResponse response;

    final CouponQueryCallback listener;

    CouponUpdateRunnable(CouponQueryCallback couponQueryListener, NTFQueryAvailableCouponResponse nTFQueryAvailableCouponResponse) {
        this.listener = couponQueryListener;
        this.response = nTFQueryAvailableCouponResponse;
    }

    public void run() {
        // A zero or negative count hides the badge with visibility 4 (INVISIBLE), so it still
        // takes up its layout space.
        if (this.listener.activity.couponCount <= 0) {
            this.listener.activity.text_coupon.setText("未使用红包");
            this.listener.activity.tv_unused_coupon.setVisibility(4);
        } else if (this.listener.activity.text_coupon.getText().equals("未使用红包")) {
            this.listener.activity.tv_unused_coupon.setText("" + this.listener.activity.couponCount);
            this.listener.activity.tv_unused_coupon.setVisibility(0);
        } else if (this.listener.activity.cachedCoupon != null && this.listener.activity.cachedCoupon.getStatus() == 2) {
            // Keep the chosen coupon only if it is still among the available ones
            String id = this.listener.activity.cachedCoupon.getId();
            boolean existUseCoupon = false;
            // The loop indexes the response data up to couponCount, so that list must hold at
            // least couponCount entries, or get(i) throws.
            for (int i = 0; i < this.listener.activity.couponCount; i++) {
                if (id.equals(((NTFCoupon) this.response.getData().get(i)).getId())) {
                    existUseCoupon = true;
                    // A match copies the cached coupon into selectedCoupon and also fills couponId
                    // and couponAmount from it, so the order uses that coupon.
                    this.listener.activity.selectedCoupon = this.listener.activity.cachedCoupon;
                    this.listener.activity.couponId = this.listener.activity.selectedCoupon.getId();
                    this.listener.activity.couponAmount = (float) this.listener.activity.selectedCoupon.getCodeAmount();
                    break;
                }
            }
            if (existUseCoupon) {
                this.listener.activity.tv_unused_coupon.setVisibility(4);
                this.listener.activity.text_coupon.setText(this.listener.activity.selectedCoupon.getCodeName());
                return;
            }
            // The cached id was not found, so the label reverts to the placeholder and the badge
            // shows the count again.
            this.listener.activity.text_coupon.setText("未使用红包");
            this.listener.activity.tv_unused_coupon.setText("" + this.listener.activity.couponCount);
            this.listener.activity.tv_unused_coupon.setVisibility(0);
        }
    }
}
