package unnamed;

import com.netease.airticket.model.NTFSeat;

/**
 * 购买结果处理
 */
public interface SeatSelectListener {
	/**
	 * 用户点击购买、添加舱位的动作
	 * 
	 * @param ticketItem
	 *            当前点击的某个机票舱位
	 */
	public void onSeatSelected(NTFSeat ticketItem);
}
