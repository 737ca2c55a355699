/*
 * Puts the downward arrow back at the right edge of total_pay_price each time the pay detail popup
 * closes, loading the drawable from the activity's resources on every dismiss.
 */
package com.netease.airticket.activity;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.netease.railwayticket.R;

// ================================================================
// PayDetailDismissListener - 支付详情弹窗消失后重置箭头方向监听器
//     弹窗关闭后将总支付金额旁的箭头恢复为向下方向
// ================================================================
class PayDetailDismissListener implements PopupWindow.OnDismissListener {
	final AirSubmitSuccessActivity activity;

	PayDetailDismissListener(AirSubmitSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		Drawable drawableRight = activity.getResources().getDrawable(R.drawable.text_right_arrow_down);
		// setCompoundDrawables draws nothing without bounds, so bounds are set to the drawable's
		// minimum size first.
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		// Left, top and bottom are passed as null, so any drawable already in those slots is
		// cleared too.
		activity.total_pay_price.setCompoundDrawables(null, null, drawableRight, null);
	}
}
