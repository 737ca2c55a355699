/*
 * Restores the downward arrow on the right of the activity's total price text when the
 * order-detail popup is dismissed.
 */
package com.netease.airticket.activity;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.netease.railwayticket.R;

class AirOrderDetailDismissListener implements PopupWindow.OnDismissListener {

    final AirOrderDetailActivity activity;
    
    AirOrderDetailDismissListener(AirOrderDetailActivity act) {
        this.activity = act;
    }

    @Override
    public void onDismiss() {
        Drawable img = activity.getResources().getDrawable(
                R.drawable.text_right_arrow_down);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its minimum size.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        activity.total_pay_price.setCompoundDrawables(null, null, img,
                null);
    }

}
