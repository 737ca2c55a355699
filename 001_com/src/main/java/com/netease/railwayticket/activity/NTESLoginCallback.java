/*
 * Callback for the account login step. A failure shows a mapped error message or a fixed fallback
 * text, clears the stored session for codes 401 and 427, and hides loading. A success moves the
 * typed name to the front of the login history, keeps at most ten entries, saves them and calls
 * the activity's login.
 */
package com.netease.railwayticket.activity;

import unnamed.TravelCache;
import unnamed.ToastUtil;
import unnamed.AccountSession;
import unnamed.LoginCallback;

import com.common.util.CommonUtil;
import com.common.util.LoginErrorMessages;

class NTESLoginCallback
    implements LoginCallback
{
    final NTESLoginActivity activity;

    NTESLoginCallback(NTESLoginActivity ntesloginactivity)
    {
        super();
        activity = ntesloginactivity;
    }

    public void onLoginFailed(int i, String s)
    {
        String s1 = LoginErrorMessages.getLoginErrorMessage(i, s);
        if(CommonUtil.isNotEmpty(s1))
            ToastUtil.showToast(activity, s1);
        else
            ToastUtil.showToast(activity, "\u7CFB\u7EDF\u5F02\u5E38\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5");
        // Only these two codes drop the local session and the account; other failures leave both
        // in place.
        if(i == 401 || i == 427)
        {
            AccountSession.getInstance().clearLocalSession();
            AccountSession.getInstance().clearAccount();
        }
        activity.dismissLoading();
    }

    public void onLoginSuccess(String s, String s1, String s2)
    {
        if(activity.historyAccounts != null)
        {
            // Removing an existing copy first keeps each name once. Example: history [b, a] with
            // name a becomes [a, b].
            if(activity.historyAccounts.contains(activity.edit_name.getText().toString()))
                activity.historyAccounts.remove(activity.edit_name.getText().toString());
            activity.historyAccounts.add(0, activity.edit_name.getText().toString());
            // With ten entries and a new name the list reaches 11, and the oldest entry is cut
            // off.
            if(activity.historyAccounts.size() > 10)
                activity.historyAccounts = activity.historyAccounts.subList(0, 10);
            TravelCache.getInstance().saveLoginHistory(activity.historyAccounts);
        }
        activity.login();
    }
}
