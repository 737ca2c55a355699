/*
 * Lets the keyboard's done action submit the code as the button does. Non-empty input switches the
 * button to cancel, starts the exchange and hides the keyboard, while empty input shows a prompt.
 */
package com.netease.railwayticket.activity;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.util.CommonUtil;

class ExchangeEditorActionListener2 implements TextView.OnEditorActionListener {
    final CouponListActivity activity;
    final EditText editText;
    final Button button;

    ExchangeEditorActionListener2(CouponListActivity activity, EditText editText, Button button) {
        this.activity = activity;
        this.editText = editText;
        this.button = button;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any action other than 6, IME_ACTION_DONE, is left unconsumed so the system's default
        // handling applies.
        if (actionId != 6) {
            return false;
        }
        String code = this.editText.getText().toString();
        if (!CommonUtil.isEmpty(code)) {
            this.button.setText("取消");
            this.button.setTag("取消");
            this.activity.exchangeCoupon(code);
            this.activity.hideKeyboard(this.editText.getWindowToken());
        } else {
            this.activity.showToast("请输入兑换码");
        }
        // Done is consumed even for empty input, so the keyboard stays up for the user to type a
        // code.
        return true;
    }
}
