/*
 * Fills the return or resign screen with the reasons the server sends. The reply is cast to
 * NTFGetReturnReasonResponse, its list is stored on the activity and turned into labels, and one
 * inflated checkbox row per label is appended to return_reason and added to reasonCheckBoxes.
 * bindReasonListeners runs only after every row exists, and only when there is at least one
 * reason. A failed reply shows its description as a toast.
 */
package com.netease.airticket.activity;

import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFReturnReason;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFGetReturnReasonResponse;
import com.netease.railwayticket.R;

class ReturnReasonsCallback implements NTBaseService.AirServiceListener {
	final AirTicketReturnResignActivity activity;

	ReturnReasonsCallback(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse result) {
		handleReturnReasons((NTFGetReturnReasonResponse) result);
	}

	public void handleReturnReasons(NTFGetReturnReasonResponse response) {
		if (response.isSuccess()) {
			activity.returnReasons = response.getData();
			// reasonOptions is sized to the reason list, so index i of the labels matches index i
			// of returnReasons.
			activity.reasonOptions = new String[activity.returnReasons.size()];
			for (int i = 0; i < activity.returnReasons.size(); i++) {
				// For resignType 0, every 改签 (change) in a reason's text becomes 退票 (refund), so
				// the same texts read as refund reasons; for other types the text is kept as sent.
				if (activity.resignType == 0) {
					activity.reasonOptions[i] = ((NTFReturnReason) activity.returnReasons
							.get(i))
							.getWhyText().replace("改签", "退票");
				} else {
					activity.reasonOptions[i] = ((NTFReturnReason) activity.returnReasons
							.get(i)).getWhyText();
				}
			}
			if (activity.reasonOptions.length > 0) {
				for (int i = 0; i < activity.reasonOptions.length; i++) {
					LinearLayout item = (LinearLayout) LayoutInflater.from(
							activity.activityContext).inflate(
							R.layout.item_airticket_passenger, null);
					CheckBox checkBox = (CheckBox) item
							.findViewById(R.id.checkBox);
					checkBox.setChecked(false);
					checkBox.setText(activity.reasonOptions[i]);
					activity.return_reason.addView(item);
					activity.reasonCheckBoxes.add(checkBox);
				}
				activity.bindReasonListeners();
			}
		} else {
			activity.showToast(response.getRetdesc());
		}
	}
}
