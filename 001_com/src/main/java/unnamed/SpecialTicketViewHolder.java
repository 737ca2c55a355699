package unnamed;

import android.widget.TextView;

import com.netease.railwayticket.view.AutoResizeTextView;

/**
 * 低价机票View元素
 */
class SpecialTicketViewHolder {
	/**
	 * 出发城市名称
	 */
	AutoResizeTextView fromCityView;
	/**
	 * 到达城市名称
	 */
	AutoResizeTextView toCityView;
	/**
	 * 起飞日期
	 */
	TextView dateView;
	/**
	 * 最低票价
	 */
	TextView priceView;
	/**
	 * 折扣
	 */
	TextView discountView;
}
