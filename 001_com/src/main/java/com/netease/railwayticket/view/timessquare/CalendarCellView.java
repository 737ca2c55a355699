/*
 * Displays one day cell of a calendar grid. Its flags (selectable, current month, today, grab,
 * resign-date mode and range position) become custom drawable states, so state-list resources can
 * style the cell. Most of these flags are also passed to the inner day-text view. The hint line is
 * coloured by ticket type and special price, and a rest marker can be shown or hidden. The child
 * views are looked up in onFinishInflate, so the setters must be called after inflation. Set the
 * flags before setDayHint, because it reads them when it picks the colour.
 */
package com.netease.railwayticket.view.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.railwayticket.R;

public class CalendarCellView extends RelativeLayout {
	/**
	 * Each array holds one custom state attribute. onCreateDrawableState merges it in only while
	 * the matching flag or range state is active.
	 */
	private static final int[] STATE_SELECTABLE = {
			R.attr.state_selectable
	};
	private static final int[] STATE_CURRENT_MONTH = {
			R.attr.state_current_month
	};
	private static final int[] STATE_TODAY = {
			R.attr.state_today
	};
	private static final int[] STATE_RANGE_FIRST = {
			R.attr.state_range_first
	};
	private static final int[] STATE_RANGE_MIDDLE = {
			R.attr.state_range_middle
	};
	private static final int[] STATE_RANGE_LAST = {
			R.attr.state_range_last
	};
	private static final int[] STATE_GRAB = {
			R.attr.state_grab
	};
	private static final int[] STATE_RESIGNDATEMODE = {
		R.attr.state_resigndatemode
	};

	/**
	 * These flags are read in two places: by onCreateDrawableState for the background and by
	 * setDayHint for the hint colour.
	 */
	private boolean isSelectable = false;
	private boolean isCurrentMonth = false;
	private boolean isToday = false;
	private boolean isGrab = false;
	private boolean isResignDateMode = false;
	/**
	 * Found in onFinishInflate and null before that, so any setter that touches them needs an
	 * inflated cell.
	 */
	private CalendarCellDayText text_day;
	private TextView text_hint;
	private View image_rest;
	private Boolean isRest;

	// 票种：0 或 1，决定提示文字的配色方式
	private int ticketType = 0;

	/**
	 * Used only by setDayHint, in the ticket-type-1 branch.
	 */
	private Float price = 0F;
	private Boolean ifSpecialPrice = false;

	private MonthCellDescriptor.RangeState rangeState = MonthCellDescriptor.RangeState.NONE;

	public CalendarCellView(Context context) {
		super(context);
	}

	public CalendarCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarCellView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Every flag setter follows the same order: store the flag, refresh this cell's drawable
	 * state, then pass the flag to the day text and refresh that view too.
	 */
	public void setGrab(boolean flag) {
		isGrab = flag;
		refreshDrawableState();
		text_day.setGrab(isGrab);
		text_day.refreshDrawableState();
	}

	/**
	 * The flag goes only to the day text, so this cell's own drawable state does not change with
	 * it.
	 */
	public void setStudent(boolean flag) {
		refreshDrawableState();
		text_day.setStudent(flag);
		text_day.refreshDrawableState();
	}

	public void setResignDateMode(boolean flag) {
		isResignDateMode = flag;
		refreshDrawableState();
		text_day.setResignDateMode(flag);
		text_day.refreshDrawableState();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		text_day = (CalendarCellDayText)  findViewById(R.id.text_day);

		text_hint = (TextView) findViewById(R.id.text_hint);

		image_rest = findViewById(R.id.image_rest_info);
	}

	public void setSelectable(boolean isSelectable) {
		this.isSelectable = isSelectable;
		refreshDrawableState();
		text_day.setSelectable(isSelectable);
		text_day.refreshDrawableState();
	}

	public void setCurrentMonth(boolean isCurrentMonth) {
		this.isCurrentMonth = isCurrentMonth;
		refreshDrawableState();
		text_day.setCurrentMonth(isCurrentMonth);
		text_day.refreshDrawableState();
	}

	public void setToday(boolean isToday) {
		this.isToday = isToday;
		refreshDrawableState();
		text_day.setToday(isToday);
		text_day.refreshDrawableState();
	}

	/**
	 * A null text leaves the previous day text in place.
	 */
	public void setDayText(CharSequence text) {
		if(text != null){
			text_day.setText(text);
		}
	}

	/**
	 * A selected cell always gets white. For type 0 the later assignments override the earlier
	 * ones. Example: current month, selectable, grab and resign mode set gives blue, then green,
	 * then the hint colour, and the hint colour is what remains. A ticket type other than 0 or 1
	 * keeps whatever colour was set before.
	 */
	public void setDayHint(CharSequence text, boolean isSelectFlag) {
		if (isSelectFlag) {
			text_hint.setTextColor(Color.WHITE);
		} else {
			if (ticketType == 1) {
				if (isSelectable) {
					text_hint.setTextColor(Color.GRAY);
					// 有特价日期的处理
					if (ifSpecialPrice && price > 0) {
						text_hint.setTextColor(0xFFFF632D);
					}
				} else {
					text_hint.setTextColor(Color.WHITE);
				}
			} else if (ticketType == 0) {
				if (isCurrentMonth) {

					if (isSelectable) {
						text_hint.setTextColor(getContext().getResources().getColor(R.color.text_blue));
						if (isGrab) {
							text_hint.setTextColor(getContext().getResources().getColor(R.color.text_green));
							if (isResignDateMode) {
								text_hint.setTextColor(getContext().getResources().getColor(R.color.hint));
							}
						}
					} else {
						text_hint.setTextColor(getContext().getResources().getColor(R.color.hint));
					}
				} else {
					text_hint.setTextColor(Color.WHITE);
				}
			}
		}

		text_hint.setText(text);
	}

	/**
	 * Changes only this cell's background states; the day text is not told about the range.
	 */
	public void setRangeState(MonthCellDescriptor.RangeState rangeState) {
		this.rangeState = rangeState;
		refreshDrawableState();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Six extra slots are enough: five boolean flags plus at most one range state, because the
		// range branches below exclude each other.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 6);
		if (isSelectable) {
			mergeDrawableStates(drawableState, STATE_SELECTABLE);
		}
		if (isCurrentMonth) {
			mergeDrawableStates(drawableState, STATE_CURRENT_MONTH);
		}
		if (isToday) {
			mergeDrawableStates(drawableState, STATE_TODAY);
		}
		if(isGrab){
			mergeDrawableStates(drawableState, STATE_GRAB);
		}
		if (isResignDateMode) {
			mergeDrawableStates(drawableState, STATE_RESIGNDATEMODE);
		}
		// NONE merges nothing, so no range state is added.
		if (rangeState == MonthCellDescriptor.RangeState.FIRST) {
			mergeDrawableStates(drawableState, STATE_RANGE_FIRST);
		} else if (rangeState == MonthCellDescriptor.RangeState.MIDDLE) {
			mergeDrawableStates(drawableState, STATE_RANGE_MIDDLE);
		} else if (rangeState == MonthCellDescriptor.RangeState.LAST) {
			mergeDrawableStates(drawableState, STATE_RANGE_LAST);
		}

		return drawableState;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public int getTicketType() {
		return ticketType;
	}

	public void setTicketType(int ticketType) {
		this.ticketType = ticketType;
	}

	public Boolean getIfSpecialPrice() {
		return ifSpecialPrice;
	}

	public void setIfSpecialPrice(Boolean ifSpecialPrice) {
		this.ifSpecialPrice = ifSpecialPrice;
	}

	public Boolean isRest() {
		return isRest;
	}

	/**
	 * INVISIBLE keeps the marker's space in the layout, so the other children stay where they
	 * were.
	 */
	public void setRest(Boolean rest) {
		isRest = rest;
		if(isRest){
			image_rest.setVisibility(VISIBLE);
		}
		else{
			image_rest.setVisibility(INVISIBLE);
		}
	}
}
