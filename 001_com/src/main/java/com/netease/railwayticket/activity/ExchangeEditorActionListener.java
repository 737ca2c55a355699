/*
 * Lets the code field's keyboard action submit the exchange code in SelectCouponActivity. On
 * action id 6 a non-empty code sets the button to the same tagged state
 * ExchangeButtonClickListener sets, starts the exchange and hides the keyboard.
 */
package com.netease.railwayticket.activity;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.util.CommonUtil;

class ExchangeEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{
    final SelectCouponActivity activity;
    final EditText codeInput;
    final Button button;

    ExchangeEditorActionListener(SelectCouponActivity selectcouponactivity, EditText edittext, Button button1)
    {
        super();
        activity = selectcouponactivity;
        codeInput = edittext;
        button = button1;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        boolean flag = true;
        // Any other action id returns false, so the action is not consumed here.
        if(i == 6)
        {
            String s = codeInput.getText().toString();
            if(!CommonUtil.isEmpty(s))
            {
                button.setText("\u53D6\u6D88");
                button.setTag("\u53D6\u6D88");
                activity.exchangeCoupon(s);
                activity.hideKeyboard(codeInput.getWindowToken());
            } else
            {
                // An empty code shows a prompt but still returns true, consuming the action.
                activity.showToast("\u8BF7\u8F93\u5165\u5151\u6362\u7801");
            }
        } else
        {
            flag = false;
        }
        return flag;
    }
}
