package com.netease.airticket.activity;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.netease.railwayticket.R;

/**
 * When the filter popup closes, this resets the arrows, queries again if needed, then records the
 * selections now shown.
 */
class AirSpecialTicketPopupDismissListener implements PopupWindow.OnDismissListener {

	final AirSpecialTicketActivity activity;
	
	AirSpecialTicketPopupDismissListener(AirSpecialTicketActivity ac){
		activity = ac;
	}
	
	@Override
	public void onDismiss() {
        Drawable drawable_dropdown = activity.getResources().getDrawable(R.drawable.text_right_white_arrow_down);  
        // The same drawable, with its bounds set once, is shared by all three text views.
        drawable_dropdown.setBounds(0, 0, drawable_dropdown.getMinimumWidth(), drawable_dropdown.getMinimumHeight());
        activity.txt_departcity.setCompoundDrawables(null, null, drawable_dropdown, null); 
        activity.txt_arrivecity.setCompoundDrawables(null, null, drawable_dropdown, null); 
        activity.txt_departdate.setCompoundDrawables(null, null, drawable_dropdown, null); 
        if( activity.needsRequery() ){
        	// The query is built before selectedDepartCity, selectedArriveCity and
        	// selectedDepartDate are read back from the text views.
        	activity.queryTickets(activity.buildQuery(activity.isRefresh));
        }
        
        activity.selectedDepartCity = activity.parseFilterValue(activity.txt_departcity.getText().toString());
        activity.selectedArriveCity = activity.parseFilterValue(activity.txt_arrivecity.getText().toString());
        activity.selectedDepartDate = activity.parseFilterValue(activity.txt_departdate.getText().toString());
        
        // Copies each changed entry of selectedFilters into savedFilters. Both arrays are walked
        // by the length of selectedFilters.
        for(int i = 0;i<activity.selectedFilters.length;i++){
        	if(activity.savedFilters[i] != activity.selectedFilters[i]){
        		//有筛选条件被修改时
        		activity.savedFilters[i] = activity.selectedFilters[i];
        	}
		}
        if( activity.filterAdapter != null )
        	activity.filterAdapter.notifyDataSetChanged();
	}

}
