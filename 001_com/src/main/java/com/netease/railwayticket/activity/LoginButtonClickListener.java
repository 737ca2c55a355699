/*
 * Forwards a click on the login button to the activity's attemptLogin, with no checks of its own.
 */
package com.netease.railwayticket.activity;

import android.view.View;

class LoginButtonClickListener
    implements android.view.View.OnClickListener
{
    final NTESLoginActivity activity;

    LoginButtonClickListener(NTESLoginActivity ntesloginactivity)
    {
        super();
        activity = ntesloginactivity;
    }

    public void onClick(View view)
    {
        activity.attemptLogin();
    }
}
