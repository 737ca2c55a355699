/*
 * Click handler for the ID number field that chooses between the system keyboard and a custom
 * KeyboardPopup based on the selected ID type. Any type other than the second-generation ID card
 * gets the system keyboard. The ID-card type gets the popup, which is created anew when none is
 * showing.
 */
package com.netease.airticket.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.common.util.CommonUtil;
import com.netease.airticket.view.KeyboardPopup;

class EditTextClickListener implements View.OnClickListener {

   final AirAddContactActivity activity;
    final Context context;
    final EditText editText;

    EditTextClickListener(AirAddContactActivity activity, Context context, EditText editText)
    {
        this.activity = activity;
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        if (!activity.idTypeText.getText().toString().equals("二代身份证")) {
            activity.setSoftInputShown(activity.idNoEdit, Boolean.valueOf(true));
            return;
        }

        // If the popup is already showing, only the system keyboard is hidden, so a second tap
        // does not open another popup on top of it.
        if ((activity.contactTypePopup != null) && (activity.contactTypePopup.isShowing())
                && (activity.idTypeText.getText().toString().equals("二代身份证")) ) {
            activity.hideSoftInput(activity.idNoEdit.getWindowToken());
            return;
        }

        // ID card numbers are typed on the custom keyboard popup
        activity.hideSoftInput(activity.idNoEdit.getWindowToken());
        activity.contactTypePopup = new KeyboardPopup(this.context, this.editText);
        int i = 0;
        // On API 21 and above, the popup is raised by the navigation bar height so it sits above
        // the bar; below that level the offset stays 0.
        if (Build.VERSION.SDK_INT >= 21)
            i = CommonUtil.getNavigationBarHeight(activity);
        activity.contactTypePopup.showAtLocation(((Activity) this.context).getWindow()
                .getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, i);
    }
}
