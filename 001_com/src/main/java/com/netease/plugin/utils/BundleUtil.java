/*
 * Opens screens by URI through the UIBusService obtained from BundleContextFactory. When the call
 * reports success and the context is a live Activity, it adds a slide-in animation. The train163
 * constants name routes for callers.
 */
package com.netease.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.netease.plugin.BundleContextFactory;
import com.netease.railwayticket.R;
import com.netease.tech.uibus.UIBusService;

import unnamed.CommonUtils;

public class BundleUtil {

	public static final String URL_SUBTAB_WENVIEW = "train163://subWebview";
	
	public static final String URL_TRAIN_TRAIN_BY_STATION = "train163://querytrain";

	public static final String URL_TRAIN_PASSENGER = "train163://12306passengermanage";

	public static final String URL_PHONE_VERIFY = "train163://phoneverify";

	public static final String URL_TRAIN_LOGIN = "train163://nteslogin";
	
	public static final String URL_URS_LOGIN = "train163://urslogin";
	
	public static final String URL_TRAIN_GRAB = "train163://traingrab";

    public static final int FLAG_FEEDBACK_DEFAULT= 0;

//    参数feedbackTag: 反馈类型标签
    public static void startFeedback(Context c, int feedbackTag) {
        // Passes the tag in the feedback_tag extra and goes through the URL route instead of
        // starting an activity directly.
        Bundle b = new Bundle();
        b.putInt("feedback_tag", feedbackTag);
        startActivityByUrl(c, "train163://railwayfeedback", b);
    }


	/**
	 * 使用URL启动Activity
	 * 
	 * @return 是否启动Activity
	 */
	public static boolean startActivityByUrl(Context c, String url,
			Bundle bundle) {
		// An empty url returns false without touching the service. openUri also returns true when
		// it shows a plugin install prompt, so the transition can run in that case too.
		boolean ret = false;
		if (CommonUtils.isNotEmpty(url)) {
			UIBusService router = BundleContextFactory.getInstance()
					.getUIBusService();
			ret = router.openUri(url, bundle);
			if (ret) {
				addTransition(c);
			}
		}
		return ret;
	}

	public static boolean startActivityByUri(Context c, Uri uri,
			Bundle bundle) {
		boolean ret = false;
		// A null uri returns false; otherwise this works like startActivityByUrl.
		if (uri != null) {
			UIBusService router = BundleContextFactory.getInstance()
					.getUIBusService();
			ret = router.openUri(uri, bundle);
			if (ret) {
				addTransition(c);
			}
		}
		return ret;
	}

	/**
	 * Skips non-Activity contexts such as the application context, which cannot override
	 * transitions, and skips finishing activities.
	 */
	private static void addTransition(Context context){
		if (context instanceof Activity) {
			Activity act = (Activity) context;
			if (act != null && !act.isFinishing()) {
				act.overridePendingTransition(R.anim.activity_slide_in_from_right,
						R.anim.hold);
			}
		}
	}

}
