/*
 * A task that reschedules itself once per second on the order-submitted screen. It counts
 * countdownSeconds down in the pay button and hint text, switches to a paid state when counter is
 * 1, and finishes the activity when the time runs out.
 */
package com.netease.airticket.activity;

import android.text.Html;
import android.view.View;

import com.netease.railwayticket.context.AppContext;

// ================================================================
// PayCountdownTask - 支付倒计时定时任务
//     每1秒更新倒计时文本，超时后自动关闭页面
//     当 counter=1 表示支付成功时更新UI为"支付成功"
// ================================================================
class PayCountdownTask implements Runnable {
	final AirSubmitSuccessActivity activity;

	PayCountdownTask(AirSubmitSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.counter == 1) { // 支付成功
			activity.countdownSeconds = 0;
			activity.text_time_remain.setVisibility(View.GONE);
			activity.set_order.setText("支付成功");
		} else if (activity.countdownSeconds > 0) {
			// Splits the seconds into mm:ss, e.g. 125 gives 2 minutes and 5 seconds, shown as
			// "02:05".
			int minutes = activity.countdownSeconds / 60;
			int seconds = activity.countdownSeconds - minutes * 60;
			String time = String.format(AppContext.locale, "%02d:%02d", minutes, seconds);
			activity.text_time_remain.setVisibility(View.VISIBLE);
			activity.text_time_remain.setText(Html.fromHtml("请在 " + "<font color=\"#ff6530\">" + time
					+ "分钟</font>" + "内完成支付，逾期订单将自动取消。"));
			activity.set_order.setText(time + "  " + "立即支付");
			activity.countdownSeconds--;
			// Only this branch reposts the task, so both the paid branch and the finish branch end
			// the loop; after "00:01" is shown, the next tick finishes the activity.
			activity.handler.postDelayed(this, 1000);
		} else {
			activity.finish();
		}
	}
}
