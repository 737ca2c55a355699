/*
 * Runs when the filter popup of AirSpecialTicketActivity closes. It restores the down arrows on
 * the three filter texts and reruns the query if a filter changed. It then records the shown
 * depart city, arrive city and date with placeholders removed, and commits the pending date
 * checks.
 */
package com.netease.airticket.activity;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.netease.railwayticket.R;

class AirSpecialTicketPopupDismissListener implements PopupWindow.OnDismissListener {

	final AirSpecialTicketActivity activity;
	
	AirSpecialTicketPopupDismissListener(AirSpecialTicketActivity ac){
		activity = ac;
	}
	
	@Override
	public void onDismiss() {
        Drawable drawable_dropdown = activity.getResources().getDrawable(R.drawable.text_right_white_arrow_down);  
        // setCompoundDrawables draws with the bounds already set. The one drawable instance is
        // shared by all three text views.
        drawable_dropdown.setBounds(0, 0, drawable_dropdown.getMinimumWidth(), drawable_dropdown.getMinimumHeight());
        activity.txt_departcity.setCompoundDrawables(null, null, drawable_dropdown, null); 
        activity.txt_arrivecity.setCompoundDrawables(null, null, drawable_dropdown, null); 
        activity.txt_departdate.setCompoundDrawables(null, null, drawable_dropdown, null); 
        if( activity.hasChanged() ){
        	// The query is built before departName, arriveName and lastDateValue are
        	// read back from the text views.
        	AirSpecialTicketActivity.callQuerySpecialTicket(activity,
        			AirSpecialTicketActivity.callBuildQueryParam(activity, activity.needReload));
        }
        
        activity.departName = activity.clearPlaceholder(activity.txt_departcity.getText().toString());
        activity.arriveName = activity.clearPlaceholder(activity.txt_arrivecity.getText().toString());
        activity.lastDateValue = activity.clearPlaceholder(activity.txt_departdate.getText().toString());
        
        // Copies each changed entry of pendingDateChecked into dateChecked. Both arrays are walked
        // by the length of pendingDateChecked.
        for(int i = 0;i<activity.pendingDateChecked.length;i++){
        	// dateChecked must hold at least pendingDateChecked.length entries, or this throws
        	// ArrayIndexOutOfBoundsException. Entries beyond that length keep their values.
        	if(activity.dateChecked[i] != activity.pendingDateChecked[i]){
        		//有筛选条件被修改时
        		activity.dateChecked[i] = activity.pendingDateChecked[i];
        	}
		}
        // cityGridAdapter can be null, and the grid is refreshed only when it exists.
        if( activity.cityGridAdapter != null )
        	activity.cityGridAdapter.notifyDataSetChanged();
	}

}
