/*
 * Drives the exchange dialog's button in SelectCouponActivity, whose label and tag toggle between
 * two strings. A click while the tag holds the string set when an exchange starts puts the other
 * string back and closes the dialog. Otherwise the typed code is sent for exchange and the button
 * switches to that state.
 */
package com.netease.railwayticket.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.tech.analysis.MobileAnalysis;

import com.common.util.CommonUtil;

class ExchangeButtonClickListener
    implements android.view.View.OnClickListener
{
    final SelectCouponActivity activity;
    final Button button;
    final EditText codeInput;

    ExchangeButtonClickListener(SelectCouponActivity selectcouponactivity, Button button1, EditText edittext)
    {
        super();
        activity = selectcouponactivity;
        button = button1;
        codeInput = edittext;
    }

    public void onClick(View view)
    {
        String s;
        // A button with no tag yet takes the exchange branch, since the empty string never equals
        // the compared tag.
        if(view.getTag() != null)
            s = (String)view.getTag();
        else
            s = "";
        if("\u53D6\u6D88".equals(s))
        {
            button.setText("\u5151\u6362");
            button.setTag("\u5151\u6362");
            activity.exchangeDialog.dialog.dismiss();
        } else
        {
            String s1 = codeInput.getText().toString();
            // An empty code, as CommonUtil.isEmpty judges it, only shows a prompt toast and leaves
            // the button unchanged.
            if(!CommonUtil.isEmpty(s1))
            {
                button.setText("\u53D6\u6D88");
                button.setTag("\u53D6\u6D88");
                activity.exchangeCoupon(s1);
                // The event is sent only when analytics is enabled, for flight coupons.
                if(activity.analyticsEnabled && !activity.isHuoche)
                {
                    MobileAnalysis.getInstance().addEvent("ShuRuDuiHuanMa", "");
                }
            } else
            {
                activity.showToast("\u8BF7\u8F93\u5165\u5151\u6362\u7801");
            }
        }
    }
}
