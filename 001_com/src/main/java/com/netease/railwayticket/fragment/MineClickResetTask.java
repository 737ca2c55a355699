/*
 * Runnable that makes its stored view clickable again when run; nothing else happens in it.
 */
package com.netease.railwayticket.fragment;

import android.view.View;

class MineClickResetTask implements Runnable {
	
	final TabMineFragment mineFragment;
	final View view;

	 MineClickResetTask(TabMineFragment aMineFragment,final View aView )  {
		 mineFragment= aMineFragment;	
		view = aView;	
	 }


    @Override
    public void run() {
        view.setClickable(true);
    }
}
