/*
 * Handles the coupon list dialog's button, which toggles on its tag. A click while the tag holds
 * the cancel text resets the button to exchange and closes the dialog. Otherwise a non-empty code
 * is sent for exchange and the button switches to cancel.
 */
package com.netease.railwayticket.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.util.CommonUtil;

class ExchangeButtonClickListener2 implements View.OnClickListener {
    private final CouponListActivity activity;
    private final Button button;
    private final EditText input;

    ExchangeButtonClickListener2(CouponListActivity couponListActivity, Button button, EditText editText) {
        activity = couponListActivity;
        this.button = button;
        input = editText;
    }

    @Override
    public void onClick(View view) {
        // Without a tag the compared string is empty, so the exchange branch runs.
        if ("取消".equals(view.getTag() != null ? (String) view.getTag() : "")) {
            button.setText("兑换");
            button.setTag("兑换");
            activity.couponDialog.dialog.dismiss();
            return;
        }
        String obj = input.getText().toString();
        // Empty input only prompts; the button text and tag stay as they were.
        if (CommonUtil.isEmpty(obj)) {
            activity.showToast("请输入兑换码");
            return;
        }
        button.setText("取消");
        button.setTag("取消");
        activity.exchangeCoupon(obj);
    }
}
