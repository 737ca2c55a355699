/*
 * Reacts to its checkbox on the order screen. Checking it shows layout_baoxiao_detail, fills the
 * delivery label when it is empty, and refreshes the insurance count and insurance price.
 * Unchecking only hides the details. The total price is refreshed in both cases.
 */
package com.netease.airticket.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.common.util.CommonUtil;

class PingzhengCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AirSetOrderActivity activity;

    PingzhengCheckListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.layout_baoxiao_detail.setVisibility(View.VISIBLE);
            // The delivery label is filled only when empty: the first default if payCounts has
            // no positive "insurance" entry, otherwise the second, with its arrow shown.
            if (CommonUtil.isEmpty(this.activity.text_peisong_type.getText())) {
                // For example, an "insurance" count of 2 picks the second label and shows the
                // arrow. A count of 0, or no key at all, picks the first label and hides the arrow
                // with INVISIBLE, so its row keeps its space.
                if (this.activity.payCounts.get("insurance") == null || ((Integer) this.activity.payCounts.get("insurance")).intValue() <= 0) {
                    this.activity.text_peisong_type.setText("行程单");
                    this.activity.arrow_peisong_type.setVisibility(View.INVISIBLE);
                } else {
                    this.activity.text_peisong_type.setText("行程单+保险发票");
                    this.activity.arrow_peisong_type.setVisibility(View.VISIBLE);
                }
            } else {
                // A label that is already set is kept as it is, and only its arrow is shown.
                this.activity.arrow_peisong_type.setVisibility(View.VISIBLE);
            }
            this.activity.refreshInsuranceCount();
            this.activity.refreshPriceByInsurance();
        } else {
            this.activity.layout_baoxiao_detail.setVisibility(View.GONE);
        }
        // Runs after either branch, so the total always follows the checkbox.
        this.activity.refreshTotalPrice();
    }
}
