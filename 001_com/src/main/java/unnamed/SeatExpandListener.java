package unnamed;

import android.widget.LinearLayout;

import com.netease.airticket.model.NTFSeat;
import com.netease.airticket.model.NTFTicket;

import java.util.List;

/**
 * 舱位展示结果处理
 */
public interface SeatExpandListener {
	/**
	 * 用户点击展示舱位的动作
	 * 
	 * @param ticketItem
	 *            当前点击的某个机票舱位
	 * @param ticketItems
	 *            机票舱位列表
	 * @param items
	 *            点击的按钮
	 * @param ticket
	 *            机票信息
	 */
	public void onExpand(NTFSeat ticketItem, List<NTFSeat> ticketItems,
			LinearLayout items, NTFTicket ticket);
}
