/*
 * When the popup on AirSetOrderActivity closes, this puts the downward arrow back at the right end
 * of total_pay_price.
 */
package com.netease.airticket.activity;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.netease.railwayticket.R;

class AirSetOrderPopupDismissListener implements PopupWindow.OnDismissListener {

	final AirSetOrderActivity activity;
	
	AirSetOrderPopupDismissListener(AirSetOrderActivity ac){
		activity = ac;
	}
	
	@Override
	public void onDismiss() {
        Drawable drawable_menu = activity.getResources().getDrawable(R.drawable.text_right_arrow_down);
        // setCompoundDrawables uses the bounds already set on a drawable, so they are set here to
        // its minimum size.
        drawable_menu.setBounds(0, 0, drawable_menu.getMinimumWidth(), drawable_menu.getMinimumHeight());
        activity.total_pay_price.setCompoundDrawables(null, null, drawable_menu, null); 
	}

}
