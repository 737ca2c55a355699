/*
 * Shows a modal year, month and day picker built from three SelectorView wheels and reports the
 * chosen date as zero-padded strings. setInitDate should run before the dialog is first shown,
 * because onCreate reads mYear, mMonth and mDay to place each wheel. Every wheel change goes
 * through onSelectionChanged, which stores the picked text and then calls checkDateValid to pull
 * an impossible day back to the month's last day. Pressing OK hands the stored strings to the
 * DateSelectListener, if one is set, and closes the dialog.
 */
package com.netease.railwayticket.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.netease.railwayticket.R;
import com.netease.railwayticket.view.SelectorView.SelectionChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SelectDateDialog extends Dialog implements OnClickListener, SelectionChangedListener {

	/**
	 * Shared by all instances and filled once by the static block: years 1880 to 2050 as plain
	 * text, and months and days as two-digit text.
	 */
	private static List<String> yearList = new ArrayList<String>();
	private static List<String> monthList = new ArrayList<String>();
	private static List<String> dayList = new ArrayList<String>();

	private SelectorView select_year, select_month;
	
	SelectorView select_day;
	private View mOK;
	private View mCancel;

	/**
	 * Default is 1980-01-01. These strings must match list entries exactly, so month and day keep
	 * the leading zero that setInitDate adds.
	 */
	private String mYear = "1980";
	private String mMonth = "01";
	private String mDay = "01";

	public SelectDateDialog(Context context, int theme) {
		super(context, theme);
	}

	public SelectDateDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public SelectDateDialog(Context context) {
		super(context);
	}

	public void setInitDate(int year, int month, int day){
		this.mYear = year+"";
		// For example, month 3 becomes "03", which matches monthList. A year outside 1880 to 2050
		// or a month above 12 is not in its list, and onCreate then falls back to the first entry.
		this.mMonth = String.format("%02d", month);
		this.mDay = String.format("%02d", day);
	}
	
	static {
		// yearList
		for (int i = 1880; i <= 2050; i++) {
			yearList.add(String.valueOf(i));
		}
		// monthList
		for (int i = 1; i <= 12; i++) {
			monthList.add(String.format("%02d", i));
		}
		// dayList
		for (int i = 1; i <= 31; i++) {
			dayList.add(String.format("%02d", i));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_date);

		// set gravity to center
		getWindow().getAttributes().gravity = Gravity.CENTER;
		
		//ok
		mOK = findViewById(R.id.text_ok);
		mOK.setOnClickListener(this);
		
		//cancel
		mCancel = findViewById(R.id.text_cancel);
		mCancel.setOnClickListener(this);

		// select year
		select_year = (SelectorView) findViewById(R.id.selector_year);
		select_year.setSelectionListener(this);

		// A value missing from the list gives -1, so the wheel starts at index 0, which is 1880.
		int year_index = yearList.indexOf(mYear);
		if (year_index == -1) {
			year_index = 0;
		}
		select_year.setItems(yearList);
		select_year.setSelection(year_index, false);

		// select month
		select_month = (SelectorView) findViewById(R.id.selector_month);
		select_month.setSelectionListener(this);
		int month_index = monthList.indexOf(mMonth);
		if (month_index == -1) {
			month_index = 0;
		}
		select_month.setItems(monthList);
		select_month.setSelection(month_index, false);

		// select day
		select_day = (SelectorView) findViewById(R.id.selector_day);
		select_day.setSelectionListener(this);
		int day_index = dayList.indexOf(mDay);
		if (day_index == -1) {
			day_index = 0;
		}
		select_day.setItems(dayList);
		select_day.setSelection(day_index, false);

	}

	@Override
	public void onSelectionChanged(SelectorView selector, int selectedIndex) {
		if (selector == select_year) {
			mYear = select_year.getItems().get(selectedIndex).toString();
		} else if (selector == select_month) {
			mMonth = select_month.getItems().get(selectedIndex).toString();
		} else {
			// Any selector other than the year or month wheel is treated as the day wheel.
			mDay = select_day.getItems().get(selectedIndex).toString();
		}

		checkDateValid();
	}

	// an invalid date moves the day to the last day of the selected month
	private void checkDateValid(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		sdf.setLenient(false);
		try {
			// With lenient parsing off, a date such as 2023-02-31 throws instead of rolling into
			// March.
			sdf.parse(mYear+"-"+mMonth+"-"+mDay);
		}catch (Exception e) {
			try{
				Date date = sdf.parse(mYear+"-"+mMonth+"-"+"01");
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				// For 2024-02 the actual maximum is 29 and for 2023-02 it is 28, so mDay becomes
				// "29" or "28".
				mDay = String.format("%02d", calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				final int indexOf = dayList.indexOf(mDay);
				// The day wheel is moved 50 ms later rather than inside this callback, using the
				// index captured now.
				select_day.postDelayed(new Runnable() {
					@Override
					public void run() {
						select_day.setSelection(indexOf, false);
						select_day.requestLayout();
					}
				},50);
			}catch(Exception ee){}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		if(v == mOK){
			if(listener!=null){
				listener.OnDateSelect(mYear, mMonth, mDay);
			}
			dismiss();
		}else if(v == mCancel){
			dismiss();
		}
	}
	
	private DateSelectListener listener;
	
	public void setListener(DateSelectListener listener) {
		this.listener = listener;
	}
	
	public interface DateSelectListener{
		public void OnDateSelect(String year,String month, String day);
	}
}
