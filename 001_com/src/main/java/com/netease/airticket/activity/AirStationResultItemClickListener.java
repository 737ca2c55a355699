package com.netease.airticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.reference.NTFTicketRef;
import com.netease.plugin.utils.BundleUtil;

class AirStationResultItemClickListener implements AdapterView.OnItemClickListener {

	final AirStationResutlActivity activity;
	
	AirStationResultItemClickListener(AirStationResutlActivity ac){
		activity = ac;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Items may be marker strings rather than tickets. Taps on "holder" and "topHolder" rows
		// do nothing.
		Object item = parent.getAdapter().getItem(position);
        if( "holder".equals(item) || "topHolder".equals(item) ){
        	//hold位置无做任何处理
        }else if( "bottomView".equals(item) && !activity.isResign ) {
    		// Outside resign mode the bottom row opens train search with the same cities and date.
    		Bundle b = new Bundle();
    		b.putString("from", AirStationResutlActivity.fromCity);
    		b.putString("to", AirStationResutlActivity.toCity);
    		b.putSerializable("date", activity.departDate);
    		b.putBoolean("fromAir", true);
    		BundleUtil.startActivityByUrl(activity, "train163://querytrain", b);
        } else {
    		if( activity.isResign ){
    			// Marks the tapped ticket as selected and clears every other NTFTicketRef row, so
    			// at most one stays selected.
    			activity.selectedTicket = (NTFTicketRef)activity.ticketListView.getAdapter().getItem(position);
    			activity.selectedTicket.setResignSelected(true);
    			for( int i = 0; i < activity.ticketListView.getAdapter().getCount(); i ++ ){
    				if( i != position && activity.ticketListView.getAdapter().getItem(i) instanceof NTFTicketRef ){
    					NTFTicketRef ref = (NTFTicketRef)activity.ticketListView.getAdapter().getItem(i);
    					if( CommonUtil.isNotEmpty(ref))
    						ref.setResignSelected(false);
    				}
    			}
    			// The list is redrawn before onResignTicketSelected is called.
    			activity.ticketAdapter.notifyDataSetChanged();
    			activity.onResignTicketSelected();
    		}else{
    			NTFTicketRef ref = (NTFTicketRef)activity.ticketListView.getAdapter().getItem(position);
	    		Intent intent = new Intent(activity, AirSelectSeatActivity.class);
	    		intent.putExtra("airTicketData", ref);
	    		// The seat screen's result comes back with request code 4100.
	    		activity.startActivityForResult(intent, 4100);
    		}
        }
	}

}
