/*
 * Shows a prompt page whose title and text come from NTESTicketApp.promptConfig, looked up by the
 * "pagetype" intent extra. The configured title is rendered from HTML. The content is the
 * "customizedcontent" extra when that is non-empty, and otherwise the configured HTML "content"
 * entry. Links in the content are made tappable, and onClick finishes the activity for any click
 * it receives.
 */
package com.netease.railwayticket.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.NTESTicketApp;

import java.util.HashMap;

import org.droidparts.annotation.inject.InjectView;

public class TicketExplainActivtiy extends BaseActivity implements View.OnClickListener{
	
	@InjectView(id = R.id.img_close, click = true)
	ImageView imgClose;

	@InjectView(id = R.id.text_content, click = false)
	TextView txtContent;

	@InjectView(id = R.id.title, click = true)
	TextView txtTitle;
	
	String pageType;
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_return_explain);
		hideTitleBar();
		Intent intent = getIntent();
		CharSequence customizedContent = "";
		if (intent != null) {
			pageType = intent.getStringExtra("pagetype");
			customizedContent = intent.getStringExtra("customizedcontent");
		}
		HashMap<String, String> map = null;
		if (CommonUtil.isNotEmpty(pageType)) {
			map = (HashMap<String, String>) NTESTicketApp.promptConfig.get(pageType);
		}
		// If pagetype is missing or has no config entry, both text views keep their layout text.
		if (CommonUtil.isNotEmpty(map)) {
			Spanned title = Html.fromHtml(map.get("title"));
			txtTitle.setText(title);
			CharSequence content; 
			
			// A supplied custom text is shown as given, without HTML parsing, while the configured
			// text is parsed.
			if (!CommonUtil.isNotEmpty(customizedContent)) {
				content = Html.fromHtml(map.get("content"));
			} else {
				content = customizedContent;
			}
			txtContent.setText(content);
			txtContent.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
