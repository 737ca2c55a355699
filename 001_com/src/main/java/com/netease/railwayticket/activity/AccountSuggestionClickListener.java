/*
 * Fills the login name field from a tapped autocomplete suggestion and moves focus to the password
 * field.
 */
package com.netease.railwayticket.activity;

import android.view.View;
import android.widget.AdapterView;

import com.common.util.CommonUtil;

class AccountSuggestionClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final NTESLoginActivity activity;

    AccountSuggestionClickListener(NTESLoginActivity ntesloginactivity)
    {
        super();
        activity = ntesloginactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Negative positions are skipped, the item is read from the name field's own adapter, and
        // an empty suggestion changes nothing.
        if(i >= 0)
        {
            String s = activity.edit_name.getAdapter().getItem(i).toString();
            if(!CommonUtil.isEmpty(s))
            {
                activity.edit_name.setText(s);
                activity.edit_pwd.requestFocus();
            }
        }
    }
}
