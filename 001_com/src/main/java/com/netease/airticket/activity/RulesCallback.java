package com.netease.airticket.activity;

import android.view.View;

import com.common.async_http.BaseResponse;
import com.common.util.CommonUtil;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFGeneralRulesResponse;
import com.netease.railwayticket.context.AppContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class RulesCallback implements NTBaseService.AirServiceListener {
	final AirTicketBuyActivity activity;

	RulesCallback(AirTicketBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse result) {
		onRulesLoaded((NTFGeneralRulesResponse) result);
	}

	/**
	 * Applies the loaded rules to the buy screen: the notice bar, and the query date when the rules
	 * give a default one.
	 */
	public void onRulesLoaded(NTFGeneralRulesResponse response) {
		if (response != null) {
			if (response.isSuccess()) {
				activity.rules = response.getData();
				AppContext.getInstance().setRules(activity.rules);
				if (activity.rules != null) {
					// A hasWarnMsg of 1 shows the warning bar with warnMsgText; any other value
					// hides it.
					activity.index = activity.rules.getHasWarnMsg();
					activity.pending = activity.rules.getWarnMsgText();
					activity.noticeUrl = activity.rules.getWarnJumpUrl();
					if (activity.index == 1) {
						activity.warning_tip.setVisibility(View.VISIBLE);
						activity.warning_tip.setText(activity.pending);
					} else {
						activity.warning_tip.setVisibility(View.GONE);
					}
				} else {
					activity.warning_tip.setVisibility(View.GONE);
				}
			}
		}
		// Without a default date in the rules, the date from the date history stays (tomorrow
		// when there is none). On a failed response, rules kept from an earlier load still apply.
		if (activity.rules != null) {
			if (CommonUtil.isNotEmpty(activity.rules.getDefaultQueryDate())) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd", Locale.CHINA);
				activity.text_date
						.setText(activity
								.formatChineseDate(activity.rules
										.getDefaultQueryDate()));
				// A default date not in yyyy-MM-dd leaves the label already set, while
				// date and the hint stay unchanged.
				try {
					activity.date = formatter
							.parse(activity.rules.getDefaultQueryDate());
					String old = CommonUtil.getDayLabel(activity.date);
					activity.text_date_hint.setText(old);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
