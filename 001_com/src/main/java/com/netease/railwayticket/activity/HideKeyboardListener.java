/*
 * Hides the soft keyboard on a touch outside the login inputs, passing each field's window token
 * so whichever field has focus loses its keyboard.
 */
package com.netease.railwayticket.activity;

import com.netease.airticket.view.TouchOutsideListener;

class HideKeyboardListener
    implements TouchOutsideListener
{
    final NTESLoginActivity activity;

    HideKeyboardListener(NTESLoginActivity ntesloginactivity)
    {
        super();
        activity = ntesloginactivity;
    }

    public void onTouchOutside()
    {
        activity.hideKeyboard(activity.edit_name.getWindowToken());
        activity.hideKeyboard(activity.edit_pwd.getWindowToken());
    }
}
