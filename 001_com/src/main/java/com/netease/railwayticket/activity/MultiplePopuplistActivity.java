/*
 * Multi-select picker: onCreate builds one checkable row per entry of the "data" extra and
 * pre-checks those named in "init"; onClick toggles rows and returns the checked texts. Each row's
 * tag is a CheckItem whose position indexes both items and the layoutList children, which line up
 * because rows are added in item order. The CheckItem flags are the source of truth, and the check
 * images are repainted from them after every toggle. When bit 1 of "flag" is set, row 0 acts as a
 * select-all row kept in step with the rest.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import com.common.util.CommonUtil;

public class MultiplePopuplistActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Per-row selection state, stored as the row's tag; position is the row's index into items and
	 * into layoutList.
	 */
	public static class CheckItem {

		private int position;
		private boolean checked;

		public int getPosition() {
			return position;
		}

		public CheckItem(int positon) {
			this.position = positon;
		}

		public boolean getChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}

	private LinearLayout layoutList;

	/**
	 * Taken from the "flag" extra (0 when absent); only bit 1 is read, and it turns row 0 into a
	 * select-all row.
	 */
	private int flags;

	private Object[] items = new Object[]{};
	/**
	 * Texts to show as checked at start, filled from the "init" extra with empty entries removed.
	 */
	private ArrayList<String> selectedValues = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popuplist_multiple);
		setRightButtonVisibility(0);
		setRightButtonImage(R.drawable.btn_ok);
		layoutList = (LinearLayout) findViewById(R.id.layout_list);
		flags = getIntent().getIntExtra("flag", 0);
		items = (Object[]) getIntent().getSerializableExtra("data");
		setTitleText(getIntent().getStringExtra("title"));
		// The extra is cast to String[], so a caller must pass a String array; when it is absent
		// nothing starts checked.
		Serializable initValues = getIntent().getSerializableExtra("init");
		if (initValues != null) {
			Collections.addAll(selectedValues, (String[])initValues);
		}
		// Drops entries CommonUtil.isEmpty reports as empty, so they cannot count as a selection
		// in the size check after the loop.
		Iterator<String> itor = selectedValues.iterator();
		while (itor.hasNext()) {
			String item = itor.next();
			if (CommonUtil.isEmpty(item)) {
				itor.remove();
			}
		}
		// Set only when a row's own text matched an initial value; the select-all branch leaves it
		// alone. It decides the 其他 fallback below.
		boolean bItemMatch = false;
		LinearLayout membOthers = null;
        CheckItem itemOthers=null;
		for (int i = 0; i < items.length; i++) {
			LinearLayout layoutItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_popuplist_multiple, null);
			// A one-item list gets the first-row background, because the i == 0 test runs first.
			if (i == 0) {
				layoutItem.setBackgroundResource(R.drawable.selector_item_first);
			} else if (i == items.length - 1) {
				layoutItem.setBackgroundResource(R.drawable.selector_item_last);
			} else {
				layoutItem.setBackgroundResource(R.drawable.selector_item_middle);
			}
			ImageView imageCheck = (ImageView) layoutItem.findViewById(R.id.image_check);
			TextView textContent = (TextView) layoutItem.findViewById(R.id.text_content);
			CheckItem item = new CheckItem(i);
            // Remembers the row whose text is 其他, so that unmatched initial values can be shown on
            // it.
            if("其他".equals(items[i])){
                membOthers=layoutItem;
                itemOthers=item;
            }
			// With select-all on and row 0's text among the initial values, every row starts
			// checked, whatever its own text.
			if (selectedValues.contains(items[0]) && (flags & 1) > 0) {
				item.setChecked(true);
				imageCheck.setImageResource(R.drawable.check);
			} else if (selectedValues.contains(items[i])) {
                imageCheck.setImageResource(R.drawable.check);
				item.setChecked(true);
				bItemMatch = true;
			} else {
                imageCheck.setImageResource(R.drawable.uncheck);
				item.setChecked(false);
			}
			textContent.setText((String) items[i]);
			layoutItem.setOnClickListener(this);
			layoutItem.setTag(item);
			layoutList.addView(layoutItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
        // If there were initial values but none matched a row's text, the 其他 row is checked
        // instead; e.g. init ["X"] with items ["A", "其他"] checks 其他. With no 其他 row, nothing is
        // checked.
        if(selectedValues.size()>0 && bItemMatch == false && itemOthers!=null && membOthers!=null){
            itemOthers.setChecked(true);
            ImageView imageViewOthers= (ImageView)membOthers.findViewById(R.id.image_check);
            imageViewOthers.setImageResource(R.drawable.check);
        }
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		Object obj = view.getTag();
		// OK button: gathers the texts of checked rows in display order into an ArrayList under
		// "data", then closes with RESULT_OK.
		if (view == getRightButton()) {
			ArrayList<String> data = new ArrayList<String>();
			for (int i = 0; i < layoutList.getChildCount(); i++) {
				View item = layoutList.getChildAt(i);
				CheckItem tag = (CheckItem) item.getTag();
				if (tag.getChecked()) {
                    data.add((String)items[tag.getPosition()]);
				}
			}
			Intent intent = new Intent();
			intent.putExtra("data", data);
			setResult(RESULT_OK, intent);
			finish();
		} else if (obj != null && obj instanceof CheckItem) {
			CheckItem item = (CheckItem) obj;
			item.setChecked(!item.getChecked());
			if ((flags & 1) > 0) {
				// Toggling row 0 copies its new state to every other row.
				if (item.getPosition() == 0) {
                    for (int i = 1; i < layoutList.getChildCount(); i++) {
                        View other = layoutList.getChildAt(i);
                        CheckItem otherItem = (CheckItem) other.getTag();
                        otherItem.setChecked(item.getChecked());
                    }
				} else if (item.getPosition() > 0) {
					boolean allChecked = true;
					for (int i = 1; i < layoutList.getChildCount(); i++) {
						View other = layoutList.getChildAt(i);
						CheckItem otherItem = (CheckItem) other.getTag();
                        if(otherItem.getChecked() == false){
							allChecked = false;
                        }
					}
					CheckItem item0 = (CheckItem) layoutList.getChildAt(0).getTag();
					item0.setChecked(allChecked);
				}
			}
			// Repaints every row, since the select-all handling can change rows other than the one
			// clicked.
			for (int i = 0; i < layoutList.getChildCount(); i++) {
				View other = layoutList.getChildAt(i);
				CheckItem otherItem = (CheckItem) other.getTag();
				ImageView otherImage = (ImageView) other.findViewById(R.id.image_check);
				if (otherItem.getChecked()) {
					otherImage.setImageResource(R.drawable.check);
				} else {
					otherImage.setImageResource(R.drawable.uncheck);
				}
			}
		}
	}
}
