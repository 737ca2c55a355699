/*
 * Handles a tap on a seat's book button. Any non-null tag records a YuDing analytics event. When
 * the tag is a seat and a select listener is set, that seat is passed to the listener.
 */
package unnamed;

import android.view.View;

import com.netease.airticket.model.NTFSeat;
import com.netease.tech.analysis.MobileAnalysis;

/**
 * 每个机票的预定按钮点击事件处理
 */
class SeatBookClickListener implements View.OnClickListener {

	final SeatAdapter adapter;

	SeatBookClickListener(SeatAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		// 点击预定
		if (v.getTag() != null) {
			MobileAnalysis.getInstance().addEvent("YuDing", "");
			if (v.getTag() instanceof NTFSeat
					&& adapter.onSeatSelectListener != null) {
				NTFSeat ticketItem = (NTFSeat) v.getTag();
				adapter.onSeatSelectListener.onSeatSelected(ticketItem);
			}
		}
	}

}
