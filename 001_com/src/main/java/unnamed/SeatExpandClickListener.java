/*
 * Handles a tap on a seat's expand layout by passing the tagged seat, the ticket's full seat list,
 * the tapped layout and the ticket to the adapter's expand listener, which must be set beforehand.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.netease.airticket.model.NTFSeat;

import java.util.List;

/**
 * 每个机票的舱位展开按钮点击事件处理
 */
class SeatExpandClickListener implements View.OnClickListener {

	final SeatAdapter adapter;

	SeatExpandClickListener(SeatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null && v.getTag() instanceof NTFSeat) {
			NTFSeat ticketItem = (NTFSeat) v.getTag();
			List<NTFSeat> ticketItems = adapter.ticket.getSeats();
			adapter.onSeatExpandListener.onExpand(ticketItem, ticketItems,
					(LinearLayout) v, adapter.ticket);
		}
	}

}
