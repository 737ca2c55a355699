/*
 * Click handler that opens the train ticket query page for the same route and date, passing the
 * stations, the selected date and a fromAir marker in a Bundle.
 */
package com.netease.airticket.activity;

import android.os.Bundle;
import android.view.View;

import com.netease.plugin.utils.BundleUtil;

// ================================================================
// TrainQueryClickListener - 查询火车票点击监听器
//     点击后跳转到火车票查询页面
// ================================================================
class TrainQueryClickListener implements View.OnClickListener {
	final AirStationResutlActivity activity;

	TrainQueryClickListener(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// fromStation and toStation are static on the activity, not per instance.
		bundle.putString("from", AirStationResutlActivity.fromStation);
		bundle.putString("to", AirStationResutlActivity.toStation);
		bundle.putSerializable("date", activity.date);
		bundle.putBoolean("fromAir", true);
		BundleUtil.startActivityByUrl(activity, "train163://querytrain", bundle);

	}
}
