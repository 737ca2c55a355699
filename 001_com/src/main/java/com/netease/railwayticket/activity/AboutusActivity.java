/*
 * Shows the about screen: the app version and website from AppConfig, a long press on the logo
 * that opens PkgInfoActivity, and a tap on the website text that opens the site in
 * SubTabWebViewActivity. The layout goes through BaseActivity's setContentView, so it sits under
 * the shared title bar.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.railwayticket.R;
import com.netease.railwayticket.model.AppConfig;

public class AboutusActivity extends BaseActivity {

	private TextView versionText;
	private View logoView;
	private TextView websiteText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		setTitleText("关于我们");
		versionText = (TextView) findViewById(R.id.text_version);
		versionText.setText("版本  " + AppConfig.VERSION);
		logoView = findViewById(R.id.logo);
		logoView.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(AboutusActivity.this, PkgInfoActivity.class);
                AboutusActivity.this.startActivity(intent);
                return true;
            }
        });
		websiteText = (TextView) findViewById(R.id.text_web);
		websiteText.setText(AppConfig.WEBSITE);
		// Clicks arrive in the onClick override below.
		websiteText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Calling super first keeps the title bar back button finishing the activity.
		super.onClick(v);
		if (v == websiteText) {
			Intent i = new Intent();
			i.setClass(this, SubTabWebViewActivity.class);
			// The website address travels as the intent action, and the page title goes in the
			// title extra.
			i.setAction(AppConfig.WEBSITE);
			i.putExtra("title", "官方网站");
			startActivity(i);
		}
	}
	
}
