/*
 * When the dialog button is pressed, asks the system to view a fixed download page URL. If
 * starting the activity throws, for instance because no app handles the link, only the stack trace
 * is printed.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DownloadDialogClickListener implements
		DialogInterface.OnClickListener {
		final MainActivity2 activity;
		DownloadDialogClickListener(MainActivity2 activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			final String url = "http://lottery.example/m/downfile.html?plat=android&channel=example";
			Uri uri = Uri.parse(url);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			try {
				activity.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
