/*
 * Refreshes the previous-day and next-day controls on the results screen for the activity's
 * current date. Each control is shown in white and enabled when that move is allowed, or in
 * text_blue_new and disabled when it is not.
 */
package com.netease.airticket.activity;

import com.netease.railwayticket.R;

import java.util.Calendar;
import java.util.Date;

import unnamed.AppHelper;

// ================================================================
// EnableDayButtonsRunnable - 日期按钮颜色更新任务
//     根据上一天/下一天的日期有效性切换颜色和按钮状态
// ================================================================
class EnableDayButtonsRunnable implements Runnable {
	final AirStationResutlActivity activity;

	EnableDayButtonsRunnable(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Calendar ca = Calendar.getInstance();
		ca.setTime(activity.date);
		// The previous-day check compares today with activity.date through AppHelper.daysBetween;
		// a result of zero or below dims and disables that control.
		if (AppHelper.daysBetween(new Date(), ca.getTime()) <= 0) {// 当前时间大于或等于该天,上一天为无效时间
			activity.prevDayText.setTextColor(activity.getResources().getColor(R.color.text_blue_new));
			activity.prevPriceText.setTextColor(activity.getResources().getColor(R.color.text_blue_new));
			activity.prevDayLayout.setEnabled(false);
		} else {
			activity.prevDayText.setTextColor(activity.getResources().getColor(R.color.white));
			activity.prevPriceText.setTextColor(activity.getResources().getColor(R.color.white));
			activity.prevDayLayout.setEnabled(true);
		}
		// The next-day side depends only on isOnOrPastLastQueryDay, independent of the
		// previous-day result, so both controls can be disabled at the same time.
		if (activity.isOnOrPastLastQueryDay(activity.date)) {// 超过配置日期后一天为无效时间
			activity.nextDayText.setTextColor(activity.getResources().getColor(R.color.text_blue_new));
			activity.nextPriceText.setTextColor(activity.getResources().getColor(R.color.text_blue_new));
			activity.nextDayLayout.setEnabled(false);
		} else {
			activity.nextDayText.setTextColor(activity.getResources().getColor(R.color.white));
			activity.nextPriceText.setTextColor(activity.getResources().getColor(R.color.white));
			activity.nextDayLayout.setEnabled(true);
		}
	}
}
