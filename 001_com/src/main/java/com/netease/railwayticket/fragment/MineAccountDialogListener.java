/*
 * Handles the account dialog in TabMineFragment. Choice 0 opens NTESLoginActivity with
 * isChangeCount set. Any other choice logs out, clears history passengers and removes the
 * contactphone and peisongaddress entries from Analytics.
 */
package com.netease.railwayticket.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.netease.railwayticket.activity.NTESLoginActivity;
import com.netease.railwayticket.context.AppContext;

import unnamed.Analytics;

class MineAccountDialogListener implements DialogInterface.OnClickListener {
	
	final TabMineFragment mineFragment;

	 MineAccountDialogListener(TabMineFragment aMineFragment )  {
		 mineFragment = aMineFragment;	
	 }
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
            Intent intent = new Intent(mineFragment.context, NTESLoginActivity.class);
            intent.putExtra("isChangeCount", true);
            mineFragment.startActivity(intent);
        } else {   // 注销
            AppContext.getInstance().setLoggedIn(false);
            AppContext.getInstance().clearHistoryPassengers();
            Analytics.getInstance().remove("contactphone");
            Analytics.getInstance().remove("peisongaddress");
        }
        // Runs after either branch, so the fragment's account display follows the new login state.
        mineFragment.refreshAccounts();
	}

}
