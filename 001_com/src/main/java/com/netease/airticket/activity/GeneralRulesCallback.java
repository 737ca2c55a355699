package com.netease.airticket.activity;

import android.view.View;

import com.common.async_http.BaseResponse;
import com.common.util.CommonUtil;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFGeneralRulesResponse;
import com.netease.railwayticket.context.AppContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class GeneralRulesCallback implements NTBaseService.AirServiceListener {
	final AirTicketBuyActivity activity;

	GeneralRulesCallback(AirTicketBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse result) {
		onRulesLoaded((NTFGeneralRulesResponse) result);
	}

	/**
	 * Applies the loaded rules to the buy screen and always sets a query date, even when the
	 * response is null or failed.
	 */
	public void onRulesLoaded(NTFGeneralRulesResponse response) {
		if (response != null) {
			if (response.isSuccess()) {
				activity.rules = response.getData();
				AppContext.getInstance().setRules(activity.rules);
				if (activity.rules != null) {
					// A hasWarnMsg of 1 shows the warning bar with warnMsgText; any other value
					// hides it.
					activity.selectedIndex = activity.rules.getHasWarnMsg();
					activity.pendingCity = activity.rules.getWarnMsgText();
					activity.warningUrl = activity.rules.getWarnJumpUrl();
					if (activity.selectedIndex == 1) {
						activity.layout_warning.setVisibility(View.VISIBLE);
						activity.see_warning_detail.setVisibility(View.VISIBLE);
						activity.see_warning_detail.setText("");
						activity.warning_tip.setText(activity.pendingCity);
					} else {
						activity.layout_warning.setVisibility(View.GONE);
					}
				} else {
					activity.layout_warning.setVisibility(View.GONE);
				}
			}
		}
		// No rules or no default date falls back to tomorrow. On a failed response, rules kept
		// from an earlier load still apply.
		if ((activity.rules == null)
				|| (CommonUtil
						.isEmpty(activity.rules.getDefaultQueryDate()))) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, 1);
			activity.initDate(calendar.getTime());
		} else {
			if (CommonUtil.isNotEmpty(activity.rules.getDefaultQueryDate())) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd", Locale.CHINA);
				activity.text_date
						.setText(activity
								.formatChineseDate(activity.rules
										.getDefaultQueryDate()));
				// A default date not in yyyy-MM-dd leaves the label already set, while
				// selectedDate and the hint stay unchanged.
				try {
					activity.selectedDate = formatter
							.parse(activity.rules.getDefaultQueryDate());
					String old = CommonUtil.getDateHint(activity.selectedDate);
					activity.text_date_hint.setText(old);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
