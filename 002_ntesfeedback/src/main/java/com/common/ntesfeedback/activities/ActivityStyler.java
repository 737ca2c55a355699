package com.common.ntesfeedback.activities;

import android.app.Activity;
import android.os.Build;

import com.common.ntesfeedback.R;

/** Gives a plugin screen the plugin's look: the status bar in the title bar's colour. */
public class ActivityStyler {

    public static void apply(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(
                    activity.getResources().getColor(R.color.feedback_title_bg));
        }
    }
}
