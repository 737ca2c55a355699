/*
 * Dialog button handler bound to MainActivity2 whose onClick is empty, so pressing the button runs
 * no extra action.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;

class CancelDialogClickListener implements
			DialogInterface.OnClickListener {
		final MainActivity2 activity;
		CancelDialogClickListener(MainActivity2 activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
