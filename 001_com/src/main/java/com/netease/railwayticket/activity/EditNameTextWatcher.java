/*
 * Shows the clear button for the login name only while the field holds text, and sets the
 * autocomplete threshold on every change.
 */
package com.netease.railwayticket.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.common.util.CommonUtil;

class EditNameTextWatcher
    implements TextWatcher
{
    final NTESLoginActivity activity;

    EditNameTextWatcher(NTESLoginActivity ntesloginactivity)
    {
        super();
        activity = ntesloginactivity;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void afterTextChanged(Editable editable)
    {
        // A threshold of 1 lets history suggestions appear after a single typed character.
        activity.edit_name.setThreshold(1);
        // Empty text sets visibility 8 (GONE) and any other text 0 (VISIBLE), matching how
        // ClearNameClickListener hides the button.
        if(CommonUtil.isEmpty(activity.edit_name.getText().toString()))
            activity.clear_editname.setVisibility(8);
        else
            activity.clear_editname.setVisibility(0);
    }
}
