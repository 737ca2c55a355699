/*
 * Caches the views of one seat row, so SeatAdapter.getView looks them up once per inflated row and
 * refills them on reuse; the holder is kept as the row's tag.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 单个机票舱位View元素
 */
class SeatViewHolder {
	/**
	 * 可选座位的舱位等级类型
	 */
	TextView seatTypeView;
	/**
	 * 可选座位的折扣
	 */
	TextView discountView;
	/**
	 * 可选座位的机票数
	 */
	TextView ticketCountView;
	/**
	 * 可选座位的一共三项说明
	 */
	TextView directFlightView;
	TextView refundFeeLowView;
	TextView refundFeeHighView;

	/**
	 * 可选座位的保险价格
	 */
	TextView insurancePriceView;
	/**
	 * 减去优惠之后座位价格
	 */
	TextView seatPriceView;
	/**
	 * 添加舱位蒙层
	 */
	View maskView;
	/**
	 * 预定按钮
	 */
	View bookView;
	/**
	 * 展开其他舱位按钮
	 */
	LinearLayout expandLayout;
}
