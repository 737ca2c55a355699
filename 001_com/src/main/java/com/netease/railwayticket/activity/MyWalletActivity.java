/*
 * Shows the user's payment account screen. Three buttons open account activation, top-up and
 * withdrawal pages inside SubTabWebViewActivity, and a balance query starts as soon as the screen
 * is created. The query's result is handed to BalanceCallback, which is given this activity.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.railwayticket.R;
import com.netease.railwayticket.request.QueryBalanceRequest;

public class MyWalletActivity extends BaseActivity {
	View disabledLayout;
	View enabledLayout;
	private Button regButton;
	private Button chargeButton;
	private Button withdrawButton;
	TextView balanceText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);

		setTitleText("我的网易支付");
		disabledLayout = findViewById(R.id.layout_disable);
		enabledLayout = findViewById(R.id.layout_enable);
		regButton = (Button) findViewById(R.id.btn_reg);
		chargeButton = (Button) findViewById(R.id.btn_charge);
		withdrawButton = (Button) findViewById(R.id.btn_withdraw);
		
		balanceText = (TextView) findViewById(R.id.text_balance);

		regButton.setOnClickListener(this);
		chargeButton.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		loadBalance();
	}
	@Override
	public void onClick(View v) {
		// Base handling runs first; only then are the three buttons checked.
		super.onClick(v);
		if(v == regButton) {
			openWebPage("https://epay.163.com/servlet/controller?operation=mActivateAccount");
		}
		else if(v == chargeButton) {
			openWebPage("https://epay.163.com/servlet/controller?operation=mFillValueView");
		}
		else if(v == withdrawButton) {
			openWebPage("https://epay.163.com/wap/drawcash/view.htm");
		}
	}
	
	private void openWebPage(String url) {
		// The page address travels as the intent's action string. setClass makes the intent
		// explicit, so it always opens SubTabWebViewActivity instead of being resolved by that
		// action.
		Intent i = new Intent(url);
		i.setClass(this, SubTabWebViewActivity.class);
		startActivity(i);
	}
	
	private void loadBalance() {
		// Progress is shown before the request starts, and BalanceCallback is given this activity.
		showProgress();
		QueryBalanceRequest re = new QueryBalanceRequest();
		re.StartRequest(new BalanceCallback(this));
	}
}
