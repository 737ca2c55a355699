/*
 * Shows a non-cancelable order summary for a flight ticket and its passengers, then fades in its
 * six text rows one after another. The constructor builds the layout and fills mViews.
 * show(ticket, passengers) writes the ticket and passenger text, opens the dialog only when the
 * context is an Activity that is not finishing, and plays the fades as a sequential AnimatorSet.
 * When the last row finishes fading, the OnAnimationEndListener is notified. dismiss empties
 * mViews, so the next show rebuilds it.
 */
package com.netease.railwayticket.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFTicket;
import com.netease.railwayticket.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * 订单信息提示框
 * */
public class SetOrderDialog extends Dialog{
	private final Context context ;
	private TextView mConfirmInfo;
	private TextView mStation;
	private TextView mDate;
	private TextView mFlight;
	private TextView mConfirmPassenger;
	private TextView mPassenger;
	
	ArrayList<TextView> mViews = new ArrayList<TextView>();
	/**
	 * Total fade time in milliseconds, split evenly among the rows in mViews.
	 */
	private int totalTime = 5000;
	OnAnimationEndListener onAnimationEndListener;
	
	public interface OnAnimationEndListener{
		void onAnimationEnd();
	}
	
	public SetOrderDialog(Context context) {
		this(context,R.style.AlertDialog);
	}
	
	public SetOrderDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.dialog_set_order);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The window spans the screen width less the CommonUtil.dip2px value for 36.
		params.width = context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(context, 36);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		// With both cancel and outside-touch turned off, the dialog closes only when code calls
		// dismiss.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		initViews();
	}

	private void initViews(){
		mConfirmInfo = (TextView)findViewById(R.id.dialog_confirm_airtinfo);
		mStation = (TextView)findViewById(R.id.dialog_airinfo_station);
		mDate = (TextView)findViewById(R.id.dialog_airinfo_date);
		mFlight = (TextView)findViewById(R.id.dialog_airinfo_flight);
		mConfirmPassenger = (TextView)findViewById(R.id.dialog_confirm_passenger);
		mPassenger = (TextView)findViewById(R.id.dialog_airinfo_passenger);
		mViews.clear();
		// The order here is the order in which rows fade in, and the last entry decides when the
		// end listener fires.
		mViews.add(mConfirmInfo);
		mViews.add(mStation);
		mViews.add(mDate);
		mViews.add(mFlight);
		mViews.add(mConfirmPassenger);
		mViews.add(mPassenger);
		
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
	
	/**
	 * 显示方法
	 * 先刷新数据，再依次淡入各个视图
	 * 
	 * @param ticket
	 * @param passengers
	 * 
	 */
	public void show(NTFTicket ticket,ArrayList<String> passengers) {
		setData(ticket, passengers);
		// setData runs before this check, so the views are filled even when the dialog is not
		// shown.
		if (context != null && context instanceof Activity && !((Activity)context).isFinishing()) {
			super.show();
			if (mViews.isEmpty()) {
				initViews();
			}

			final ArrayList<Animator> animators = new ArrayList<Animator>();
			for (int i = 0 ; i < mViews.size() ; i++){
				final View view = mViews.get(i);
				ObjectAnimator anim = ObjectAnimator.ofFloat(view,"alpha",0f,1f);
				// With six rows and 5000 ms, each fade lasts 833 ms, because the cast to long
				// drops the fraction.
				anim.setDuration((long)(totalTime * 1.0 / mViews.size()));
				anim.addListener(new AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
						view.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						// Only the animation of the last row in mViews calls the listener, and
						// only when there is more than one row.
						if (onAnimationEndListener != null && mViews.size() > 1){
							if (view == mViews.get(mViews.size() - 1)){
								onAnimationEndListener.onAnimationEnd();
							}
						}
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {}
				});
				animators.add(anim);
			}
			final AnimatorSet animSet = new AnimatorSet();
			animSet.playSequentially(animators);
			animSet.start();
		}
	}
	
	private void setData(NTFTicket ticket,ArrayList<String> passengers) {
		// If either argument is null, the rows keep whatever text they already had.
		if (ticket == null || passengers == null)return;
		
		/*航班信息*/
		mStation.setText(ticket.getDepartureCityName() + " - " + ticket.getArriveCityName());
		String departureDate = ticket.getDepartureDate();
		mDate.setText(getDateFromTicket(departureDate));
		mFlight.setText(ticket.getAirline()+ticket.getAirNo() +"  "+ ticket.getDepartTime() + "起飞");

		/*乘机人信息*/
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < passengers.size(); i++) {
			String passenger = passengers.get(i);
			// A line break follows the third and sixth names. Other names are followed by nine
			// spaces when they are two characters long, or five spaces otherwise.
			if ((i == 2) || (i == 5)) {
				builder.append(passenger).append("\n");
			}else{
				if(passenger.length()==2){
					builder.append(passenger).append("         ");
				}else{
					builder.append(passenger).append("     ");
				}
				
			}
			
		}
		
		mPassenger.setText(builder.toString());
	}
	
	/**
	 * 将2014-10-08T00:00:00 转成 2014-10-08
	 * */
	private CharSequence getDateFromTicket(String departureDate) {
		if (TextUtils.isEmpty(departureDate)) {
			return "";
		}
		// For "2014-10-08T00:00:00" the parts are "2014", "10" and "08T00:00:00". The first two
		// parts are joined with dashes, and only the first two characters of the last part are
		// kept.
		String[] dateArray = departureDate.split("-");
		// split never returns null. The array is empty only when the text is nothing but dashes,
		// and then the input is returned unchanged.
		if (dateArray == null || dateArray.length <= 0) {
			return departureDate;
		} else {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < dateArray.length; i++) {
				String date = dateArray[i];
				if (i != dateArray.length - 1) {
					builder.append(date).append("-");
				} else {
					date = date.trim();
					// A blank last part stops the loop and leaves a trailing dash, so "2014-10- "
					// gives "2014-10-".
					if (date.length() == 0)
						break;
					// A text with no dash is a single last part and is cut too, so "20141008"
					// gives "20".
					if (date.length() >= 2) {
						builder.append(date.subSequence(0, 2));
					} else {
						builder.append(date.subSequence(0, 1));
					}
				}
			}
			return builder.toString();
		}
	}

	public void setOnAnimationEndListener(
			OnAnimationEndListener onAnimationEndListener) {
		this.onAnimationEndListener = onAnimationEndListener;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// A later show() on this instance fills the list again through initViews.
		mViews.clear();
	}
}
