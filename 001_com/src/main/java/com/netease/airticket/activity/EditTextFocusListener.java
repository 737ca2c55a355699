/*
 * Focus handler for the ID number field that switches the field's divider between the focused and
 * unfocused drawables and chooses between the system keyboard and a KeyboardPopup. The popup is
 * held in the activity's contactTypePopup, which this handler shares with EditTextClickListener.
 * Gaining focus creates and shows the popup when none exists and the ID-card type is selected, and
 * losing focus dismisses it.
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
import com.netease.railwayticket.R;

class EditTextFocusListener implements View.OnFocusChangeListener {

   final AirAddContactActivity activity;
    final EditText editText;
    final Context context;

    EditTextFocusListener(AirAddContactActivity activity, EditText editText, Context context)
    {
        super();
        this.activity = activity;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.dividerIdNo.setBackgroundResource(R.drawable.login_divider_nofocus);
        if (hasFocus)
        {
            this.editText.setCursorVisible(true);
            activity.dividerIdNo.setBackgroundResource(R.drawable.login_divider_focus);
            activity.setSoftInputShown(activity.idNoEdit, Boolean.valueOf(false));
            // An existing popup, or any ID type other than the ID card, falls back to the system
            // keyboard and skips creating a popup.
            if ((activity.contactTypePopup != null) || (!activity.idTypeText.getText().toString().equals("二代身份证")))
            {
                activity.setSoftInputShown(activity.idNoEdit, Boolean.valueOf(true));
                return;
            }

            // ID card numbers are typed on the custom keyboard popup
            activity.hideSoftInput(activity.nameEdit.getWindowToken());
            activity.hideSoftInput(activity.idNoEdit.getWindowToken());
            activity.contactTypePopup = new KeyboardPopup(this.context, this.editText);
            int i = 0;
            if (Build.VERSION.SDK_INT >= 21)
                i = CommonUtil.getNavigationBarHeight(activity);
            activity.contactTypePopup.showAtLocation(((Activity) this.context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, i);
            return;
        }

        activity.dividerIdNo.setBackgroundResource(R.drawable.login_divider_nofocus);
        if (activity.contactTypePopup != null)
        {
            activity.contactTypePopup.dismiss();
            // Clearing the reference lets the next gain of focus build a fresh popup.
            activity.contactTypePopup = null;
        }
    }
}
