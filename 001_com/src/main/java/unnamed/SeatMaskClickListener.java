/*
 * An empty click listener makes the seat mask consume taps, so they do not reach the row beneath
 * it.
 */
package unnamed;

import android.view.View;

/**
 * 每个机票的添加舱位蒙层点击事件处理
 */
class SeatMaskClickListener implements View.OnClickListener {

	final SeatAdapter adapter;

	SeatMaskClickListener(SeatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 仅拦截蒙层上的点击，不做处理
	}

}
