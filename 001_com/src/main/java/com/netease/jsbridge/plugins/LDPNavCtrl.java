/*
 * JS bridge plugin that lets a page set the right-hand text button of the title bar. A
 * setActionButton call with a non-empty title shows that text with no icons and calls the page
 * back with 1 on each tap. An empty title hides the button. openLinkInNewWebView is accepted but
 * does nothing, and every action returns true.
 */
package com.netease.jsbridge.plugins;

import android.view.View;

import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;
import com.netease.railwayticket.activity.BaseActivity;

import unnamed.CommonUtils;

public class LDPNavCtrl extends LDJSPlugin {
	public static final String TAG = "LDPAppInfo";

	public LDPNavCtrl() {
	}

	@Override
	public boolean execute(final String action, final LDJSParams params,
			final LDJSCallbackContext callbackContext) {

		if (action.equals("openLinkInNewWebView")) {
			;

		} else if (action.equals("setActionButton")) {
			// With null params the button is left unchanged.
			if (null != params) {
				// A missing title defaults to empty, which takes the hide branch.
				final String title = (String) params.jsonParamForkey("title",
						"");
				// These casts require the host activity to be a BaseActivity.
				if (CommonUtils.isNotEmpty(title)) {
					((BaseActivity) activityInterface.getActivity())
							.getRightText().setCompoundDrawables(null, null,
									null, null);
					((BaseActivity) activityInterface.getActivity())
							.getRightText().setVisibility(View.VISIBLE);
					((BaseActivity) activityInterface.getActivity())
							.getRightText().setText(title);
					((BaseActivity) activityInterface.getActivity())
							.getRightText().setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											callbackContext.success(1);
										}
									});
				} else {
                    ((BaseActivity) activityInterface.getActivity())
                            .getRightText().setVisibility(View.INVISIBLE);
                }
			}
		}

		return true;
	}

}
