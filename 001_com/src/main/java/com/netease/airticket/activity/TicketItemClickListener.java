/*
 * Routes a tap in the flight result list of AirStationResutlActivity by the kind of item.
 * Placeholder rows do nothing, and the bottom row opens a train query for the same route and date.
 * A ticket row is either marked for a reschedule and confirmed, or opened in
 * AirSelectSeatActivity.
 */
package com.netease.airticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.reference.NTFTicketRef;
import com.netease.plugin.utils.BundleUtil;

class TicketItemClickListener implements AdapterView.OnItemClickListener {

	final AirStationResutlActivity activity;
	
	TicketItemClickListener(AirStationResutlActivity ac){
		activity = ac;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = parent.getAdapter().getItem(position);
        if( "holder".equals(item) || "topHolder".equals(item) ){
        	//hold位置无做任何处理
        }else if( "bottomView".equals(item) && !activity.rescheduleMode ) {
    		Bundle b = new Bundle();
    		// from and to come from static fields of AirStationResutlActivity, which every
    		// instance shares.
    		b.putString("from", AirStationResutlActivity.fromStation);
    		b.putString("to", AirStationResutlActivity.toStation);
    		b.putSerializable("date", activity.date);
    		b.putBoolean("fromAir", true);
    		BundleUtil.startActivityByUrl(activity, "train163://querytrain", b);
        } else {
    		if( activity.rescheduleMode ){
    			activity.selectedTicket = (NTFTicketRef)activity.listView.getAdapter().getItem(position);
    			activity.selectedTicket.setResignSelected(true);
    			// Only one ticket stays selected. Every other NTFTicketRef row is cleared, so
    			// tapping row 3 sets row 3 and clears rows 0, 1, 2, 4 and on.
    			for( int i = 0; i < activity.listView.getAdapter().getCount(); i ++ ){
    				if( i != position && activity.listView.getAdapter().getItem(i) instanceof NTFTicketRef ){
    					NTFTicketRef ref = (NTFTicketRef)activity.listView.getAdapter().getItem(i);
    					if( CommonUtil.isNotEmpty(ref))
    						ref.setResignSelected(false);
    				}
    			}
    			// The list is redrawn before showConfirmRescheduleDialog is called.
    			activity.adapter.notifyDataSetChanged();
    			activity.showConfirmRescheduleDialog();
    		}else{
    			NTFTicketRef ref = (NTFTicketRef)activity.listView.getAdapter().getItem(position);
	    		Intent intent = new Intent(activity, AirSelectSeatActivity.class);
	    		intent.putExtra("airTicketData", ref);
	    		// Request code 4100 marks the seat selection result when it returns to the
	    		// activity.
	    		activity.startActivityForResult(intent, 4100);
    		}
        }
	}

}
