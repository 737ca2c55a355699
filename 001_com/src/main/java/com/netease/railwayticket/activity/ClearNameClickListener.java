/*
 * Clears both the login name and the password and hides the clear button, returning the form to
 * its empty state in one tap.
 */
package com.netease.railwayticket.activity;

import android.view.View;

class ClearNameClickListener
    implements android.view.View.OnClickListener
{
    final NTESLoginActivity activity;

    ClearNameClickListener(NTESLoginActivity ntesloginactivity)
    {
        super();
        activity = ntesloginactivity;
    }

    public void onClick(View view)
    {
        activity.edit_name.setText("");
        // 8 is View.GONE, the same state EditNameTextWatcher sets for an empty name.
        activity.clear_editname.setVisibility(8);
        activity.edit_pwd.setText("");
    }
}
