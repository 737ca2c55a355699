/*
 * Routes a choice dialog in TabMineFragment to a screen. Items 0 and 1 both open
 * CouponListActivity and differ only in the huoche boolean extra; item 2 opens AwardListActivity.
 * Items 1 and 2 also record a MobileAnalysis event, and any other index does nothing.
 */
package com.netease.railwayticket.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.netease.railwayticket.activity.AwardListActivity;
import com.netease.railwayticket.activity.CouponListActivity;
import com.netease.tech.analysis.MobileAnalysis;

class MineCouponAwardDialogListener implements DialogInterface.OnClickListener {
	
	final TabMineFragment mineFragment;

	 MineCouponAwardDialogListener(TabMineFragment aMineFragment )  {
		 mineFragment = aMineFragment;	
	 }
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 switch (which) {
	        case 0: {
	            Intent intent = new Intent(mineFragment.context, CouponListActivity.class);
	            intent.putExtra("huoche", true);
	            mineFragment.startActivity(intent);
	        }
	        // Each break sits after its braced block, so every case ends here and none falls
	        // through into the next.
	        break;
	        case 1: {
	            Intent intent = new Intent(mineFragment.context, CouponListActivity.class);
	            intent.putExtra("huoche", false);
	            mineFragment.startActivity(intent);
	            MobileAnalysis.getInstance().addEvent("JiPiaoHongBao", "");
	        }
	        break;
	        case 2: {
	            Intent intent = new Intent(mineFragment.context, AwardListActivity.class);
	            mineFragment.startActivity(intent);
	            MobileAnalysis.getInstance().addEvent("WoDeJiangPin", "");
	        }
	        break;
	    }
	}

}
