/*
 * Responds to a touch outside the inputs of AirAddContactActivity by hiding the soft keyboard for
 * both edit fields and closing any open popup.
 */
package com.netease.airticket.activity;

import com.netease.airticket.view.TouchOutsideListener;

class AirAddContactHideInputListener implements TouchOutsideListener{

	final AirAddContactActivity activity;
	
	AirAddContactHideInputListener(AirAddContactActivity ac){
		activity = ac;
	}
	
	@Override
	public void onTouchOutside() {
        activity.hideKeyboard(activity.firstEdit.getWindowToken());
        activity.hideKeyboard(activity.secondEdit.getWindowToken());
        // popupWindow can be null, and it is dismissed only while showing.
        if( activity.popupWindow != null && activity.popupWindow.isShowing() )
        	activity.popupWindow.dismiss();
	}

}
