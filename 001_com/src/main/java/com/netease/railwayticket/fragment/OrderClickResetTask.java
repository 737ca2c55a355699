/*
 * Runnable that makes the given view clickable again when run; it has no other effect.
 */
package com.netease.railwayticket.fragment;

import android.view.View;

class OrderClickResetTask implements Runnable {
	
	final TabOrderFragment orderFragment;
	final View view;

	 OrderClickResetTask(TabOrderFragment aOrderFragment,View aView )  {
		 orderFragment = aOrderFragment;	
		view= aView;	
	 }
	
    @Override
    public void run() {
        view.setClickable(true);
    }
}
