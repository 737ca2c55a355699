/*
 * Runnable that sets its stored view back to clickable when run; it does nothing else.
 */
package com.netease.railwayticket.fragment;

import android.view.View;

class OrderClickRestoreTask implements Runnable {
	
	final TabOrderFragment orderFragment;
	final View view;

	 OrderClickRestoreTask(TabOrderFragment aOrderFragment,View aView )  {
		 orderFragment = aOrderFragment;	
		view= aView;	
	 }
	
    @Override
    public void run() {
        view.setClickable(true);
    }
}
