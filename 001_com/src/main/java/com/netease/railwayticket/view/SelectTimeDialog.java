/*
 * Shows two hour selectors for the start and end of a time range and reports them as "HH:00"
 * strings. setInitTime should be called before the dialog is first shown, because onCreate places
 * each selector on the matching TIME_LIST entry. OK closes the dialog only when the end is later
 * than the start. Otherwise a long toast is shown and the dialog stays open.
 */
package com.netease.railwayticket.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.netease.railwayticket.R;
import com.netease.railwayticket.view.SelectorView.SelectionChangedListener;

import java.util.Arrays;
import java.util.List;

public class SelectTimeDialog extends Dialog implements OnClickListener, SelectionChangedListener {

	private SelectorView select_from, select_to;

	private View mOK;
	private View mCancel;

	/**
	 * The defaults cover the whole day. The end value 24:00 is in the list so a range can close at
	 * midnight.
	 */
	private String mFrom = "00:00";
	private String mTo = "24:00";

	// 可选时间0、1、2...24
	final String[] TIME_LIST = new String[]{"00:00","01:00","02:00","03:00","04:00","05:00","06:00",
			"07:00","08:00","09:00","10:00","11:00","12:00","13:00","14:00","15:00","16:00","17:00",
			"18:00","19:00","20:00","21:00","22:00","23:00","24:00"};

	public SelectTimeDialog(Context context, int theme) {
		super(context, theme);
	}

	public SelectTimeDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public SelectTimeDialog(Context context) {
		super(context);
	}

	public void setInitTime(String from, String to){
		this.mFrom = from;
		this.mTo = to;
	}

	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		super.setOnCancelListener(listener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_time);

		// set gravity to center
		getWindow().getAttributes().gravity = Gravity.CENTER;
		
		//ok
		mOK = findViewById(R.id.text_ok);
		mOK.setOnClickListener(this);
		
		//cancel
		mCancel = findViewById(R.id.text_cancel);
		mCancel.setOnClickListener(this);

		List<String>timelist = Arrays.asList(TIME_LIST);
		
		// select from
		select_from = (SelectorView) findViewById(R.id.selector_from);
		select_from.setSelectionListener(this);
		
		int indexFrom = timelist.indexOf(mFrom);
		if (indexFrom == -1) {indexFrom = 0;	}
		select_from.setItems(TIME_LIST);
		select_from.setSelection(indexFrom, false);
		
		// select to
		select_to = (SelectorView) findViewById(R.id.selector_to);
		select_to.setSelectionListener(this);
		
		int indexTo = timelist.indexOf(mTo);
		// An unknown end time falls back to the last entry, 24:00, while an unknown start falls
		// back to 00:00.
		if (indexTo == -1) {indexTo = TIME_LIST.length - 1;	}
		select_to.setItems(TIME_LIST);
		select_to.setSelection(indexTo, false);
		
	}

	
	
	@Override
	public void onClick(View v) {
		if(v == mOK){
			if(isTimeValid(mFrom,mTo)){
				if(listener!=null){
					listener.OnTimeSelect(mFrom, mTo);
				}
				dismiss();
			}else{
				Toast.makeText(getContext(), "时间范围错误", Toast.LENGTH_LONG).show();
				
				
			}
			
		}else if(v == mCancel){
			dismiss();
		}
	}
	

	private boolean isTimeValid(String from, String to) {
		
		// Plain string comparison works because every entry is zero-padded to the same width. For
		// example, "10:00" against "09:00" compares '1' with '0' and passes, while equal times
		// give 0 and fail.
		return to.compareTo(from) > 0;
	}

	private TimeSelectListener listener;
	
	public void setListener(TimeSelectListener listener) {
		this.listener = listener;
	}
	
	public interface TimeSelectListener{
		public void OnTimeSelect(String from, String to);
	}

	@Override
	public void onSelectionChanged(SelectorView selector, int selectedIndex) {
		if(selector == select_from){
			mFrom = select_from.getItems().get(selectedIndex).toString();
		}else if(selector == select_to){
			mTo = select_to.getItems().get(selectedIndex).toString();
		}
	}

}
