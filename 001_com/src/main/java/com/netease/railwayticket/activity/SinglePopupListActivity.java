/*
 * Single-choice picker: onCreate lists the "data" extra as rows and puts an indicator on the
 * selected one. Tapping a row returns its text under "name" and its index under "index" with
 * RESULT_OK, then closes.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.railwayticket.R;

public class SinglePopupListActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout layoutList;
	
	private Object[] items = new Object[]{};
	/**
	 * Defaults to 0, so the first row is marked when "init" is absent or matches no item; e.g.
	 * init "B" in [A, B, C] gives 1.
	 */
	private int selectedIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popuplist_single);
		layoutList = (LinearLayout) findViewById(R.id.layout_list);
		items = (Object[]) getIntent().getSerializableExtra("data");
		setTitleText(getIntent().getStringExtra("title"));
		String initValue = getIntent().getStringExtra("init");
		if(initValue!=null){
			for(int i=0;i<items.length;i++){
				if(initValue.equals(items[i])){
					selectedIndex = i;
					break;
				}
			}
		}
		for (int i = 0; i < items.length; i++) {
			LinearLayout layoutItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_popuplist_single, null);
			if (i == 0) {
				layoutItem.setBackgroundResource(R.drawable.selector_item_first);
			} else if (i == items.length - 1) {
				layoutItem.setBackgroundResource(R.drawable.selector_item_last);
			} else {
				layoutItem.setBackgroundResource(R.drawable.selector_item_middle);
			}
			TextView textContent = (TextView) layoutItem.findViewById(R.id.text_content);
			ImageView imageIndicator = (ImageView) layoutItem.findViewById(R.id.image_indicator);
			imageIndicator.setVisibility(View.INVISIBLE);
			if (selectedIndex == i) {
				imageIndicator.setVisibility(View.VISIBLE);
			}
			textContent.setText(items[i].toString());
			layoutItem.setOnClickListener(this);
			// The tag is the row index that onClick uses to look the item up.
			layoutItem.setTag(i);
			layoutList.addView(layoutItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Views with no tag are ignored. Rows display toString, but the result casts the item to
		// String, so items must be Strings.
		if (view.getTag() != null) {
			Intent intent = new Intent();
			intent.putExtra("name", (String)items[(Integer) view.getTag()]);
			intent.putExtra("index", (Integer) view.getTag());
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
