/*
 * Handles the campaign response for MainActivity2. On retcode 200 it copies the id, image URL and
 * jump URL into CompaignActivtiy's static fields. It then opens CompaignActivtiy only when the id
 * is newer than the "activity_id" stored in Analytics and an image URL exists.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.common.util.CommonUtil;
import com.netease.railwayticket.request.CompaignRequest.CompaignResponse;

import unnamed.Analytics;

class CompaignRequestListener implements RequestListener {
	final MainActivity2 activity;

	CompaignRequestListener(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		if (response.getRetcode() == 200) {
			CompaignResponse compaignResponse = (CompaignResponse) response;
			CompaignActivtiy.activityId = CommonUtil.parseIntSafe(compaignResponse.getId());
			CompaignActivtiy.imageUrl = compaignResponse.getImgUrl();
			CompaignActivtiy.clickUrl = compaignResponse.getJumpUrl();
			// With nothing stored, the default is -1, so any id of 0 or more counts as new; for
			// example, stored 3 and received 5 opens the screen, while received 3 does not.
			int lastActivityId = Analytics.getInstance().getInt(
					"activity_id", -1);
			if (CompaignActivtiy.activityId > lastActivityId && CommonUtil.isNotEmpty(CompaignActivtiy.imageUrl)) {
				// Trimming happens only on the path that shows the screen, and a null clickUrl
				// stays null.
				CompaignActivtiy.imageUrl = CompaignActivtiy.imageUrl.trim();
				CompaignActivtiy.clickUrl = CompaignActivtiy.clickUrl == null ? null : CompaignActivtiy.clickUrl.trim();
				Intent intent = new Intent(activity, CompaignActivtiy.class);
				activity.startActivity(intent);
			}
		}
	}
}
