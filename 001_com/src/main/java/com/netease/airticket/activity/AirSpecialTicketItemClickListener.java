package com.netease.airticket.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.netease.airticket.model.NTFSpecialTicket;
import com.netease.airticket.model.reference.NTFSpecialTicketRef;

class AirSpecialTicketItemClickListener implements AdapterView.OnItemClickListener {

	final AirSpecialTicketActivity activity;
	
	AirSpecialTicketItemClickListener(AirSpecialTicketActivity ac){
		activity = ac;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the adapter count are ignored, such as the loading footer added
		// below the rows. Null entries are ignored too.
		if( position >= activity.listAdapter.getCount() || activity.listAdapter.getTickets().get(position) == null )
			return;
		
		NTFSpecialTicket sticket = ((NTFSpecialTicketRef) activity.listAdapter.getTickets().get(position)).getSpeicalTicket();
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The query string carries from, to, date and lowprice in that order, each taken straight
		// from the ticket.
		i.setData(Uri.parse("train163://queryair?from="+sticket.getDepartureCityName()+"&to="+sticket.getArriveCityName()+"&date="+sticket.getDepartureDate()+"&lowprice="+sticket.getSeatPrice()));
		activity.startActivity(i);
	}

}
