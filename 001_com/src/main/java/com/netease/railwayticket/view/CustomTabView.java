/*
 * A horizontal row of equal-width tabs built from XML attributes. The constructor reads titles,
 * backgrounds, text colors, text size, arrow settings and icon names. init then makes one weighted
 * LinearLayout per title, holding an optional icon, a TextView and an optional arrow ImageView
 * kept as the cell's tag. Selection is shown by swapping the cell background between
 * selectedDrawable and unSelectedDrawable and the text color between the normal and highlight
 * lists. Both onClick methods pass the selected index and that TextView's tag, set by setTags, to
 * OnTabClickListener. The loops rely on mTextViews[i] being the text of child i.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.railwayticket.R;

import unnamed.CommonUtils;

public class CustomTabView extends LinearLayout implements View.OnClickListener {

	private TextView[] mTextViews;
	private int mTabCount = 1;
	private String[] mTitles;
	private OnTabClickListener listener;
	private Drawable selectedDrawable;
	private Drawable unSelectedDrawable;
	private ColorStateList normalTextColor;
	private ColorStateList highLightTextColor;
	private int textSize;
	private Object[] mTags;
	private int marginRight;
	private  boolean arrow ;
	private String[] drawableNames;
	private Drawable[] drawables;

	public CustomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundColor(Color.WHITE);
		
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.CustomTabView);
		
		if (null != attributes) {
			int count = attributes.getIndexCount();

			for (int i = 0; i < count; i++) {
				int index = attributes.getIndex(i);

				// The case values are raw positions in the CustomTabView styleable array, so
				// reordering that attribute declaration changes which value each case reads.
				switch (index) {
				case 0:
					mTabCount = attributes.getInteger(index, 1);
					break;
				case 1:
					String title = attributes.getString(index);
					if (!CommonUtils.isEmpty(title)) {
						// Titles are semicolon-separated, so "A;B;C" gives three tabs. With no
						// titles, mTitles stays null and init adds no tabs.
						mTitles = title.split(";");
					}
					break;
				case 2:
					selectedDrawable = attributes.getDrawable(index);
					break;
				case 3:
					unSelectedDrawable = attributes.getDrawable(index);
					break;
				case 4:
					// Kept in pixels, defaulting to 14; init applies it with COMPLEX_UNIT_PX.
					textSize = (int)attributes.getDimension(index, 14);
					break;
				case 5:
					highLightTextColor = attributes.getColorStateList(index);
					break;
				case 6:
					normalTextColor = attributes.getColorStateList(index);
					break;
				case 8:
					arrow = attributes.getBoolean(index, false);
					break;
				case 9:
					// Read as a plain integer, then converted from dp in init to the arrow's left
					// margin.
					marginRight = attributes.getInteger(index, 5);
					break;
				case 10:
					String strDrawableNames = attributes.getString(index);
					if (!CommonUtils.isEmpty(strDrawableNames)) {
						drawableNames = strDrawableNames.split(";");
						// Icons are resolved only for two or more names, each looked up by
						// drawable name in the app package. A name that is not found leaves a null
						// slot.
						if (null != drawableNames && drawableNames.length > 1) {
							drawables = new Drawable[drawableNames.length];
							for (int n=0; n<drawableNames.length; n++) {
								int drawableId = getResources().getIdentifier(context.getPackageName() + ":drawable/" + drawableNames[n], null, null);
								if (drawableId > 0) {
									drawables[n] = getResources().getDrawable(drawableId);
								}
							}
						}
					}
					break;
				}
			}
		}
		attributes.recycle();

		init();
	}

	private void init() {
		if (null != mTitles) {
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			mTextViews = new TextView[mTitles.length];
			// Caps each title's width. For example, a 1080px screen with 3 titles gives 240px, and
			// longer text ends in an ellipsis.
			int average = (int)(screenWidth / (mTitles.length * 1.5));
			for (int i = 0; i < mTitles.length; i++) {
				LinearLayout view = new LinearLayout(getContext());
				LayoutParams param = new LayoutParams(0, LayoutParams.MATCH_PARENT);
				param.weight = 1.f;
			    view.setGravity(Gravity.CENTER);
				view.setLayoutParams(param);
				view.setBackgroundDrawable(unSelectedDrawable);
				
				TextView text = new TextView(getContext());
				mTextViews[i] = text;

				// Icons are added only when there is exactly one per title.
				if (null != drawables && drawables.length > 0 && (drawables.length == mTitles.length)) {
					LayoutParams iconParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					iconParam.rightMargin = CommonUtils.dip2px(getContext(), 5);
					ImageView icon = new ImageView(getContext());
					icon.setImageDrawable(drawables[i]);
					view.addView(icon, iconParam);
				}
				
				text.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				text.setBackgroundColor(Color.TRANSPARENT);
				text.setMaxWidth(average);
				text.setText(mTitles[i]);
				text.setTextColor(normalTextColor);
				text.setSingleLine(true);
				text.setEllipsize(TextUtils.TruncateAt.END);
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

				view.setOnClickListener(this);
				view.addView(text);
				if (arrow) {
					ImageView icon = new ImageView(getContext());
					LayoutParams iconParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					iconParam.leftMargin = CommonUtils.dip2px(getContext(), marginRight);
					view.setTag(icon);
					view.addView(icon, iconParam);
				}
				addView(view);
			}

			((ViewGroup) getChildAt(0))
					.setBackgroundDrawable(selectedDrawable);
			mTextViews[0].setTextColor(highLightTextColor);
		}
	}
	
	/**
	 * Only the background marks defaultIndex. Every text is set to normalTextColor and no listener
	 * is called.
	 */
	public void setDefault(int defaultIndex){
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup group = (ViewGroup) getChildAt(i);
			group.setBackgroundDrawable(unSelectedDrawable);
			ImageView icon = (ImageView)group.getTag();
			if (null != icon) {
			}
			TextView text = mTextViews[i];
			text.setTextColor(normalTextColor);
			if(i == defaultIndex){
				group.setBackgroundDrawable(selectedDrawable);
				if (null != icon) {
				}
			}
			else{
				if (null != icon) {
				}
			}
		}
			
	}
	
	public void setTexts(String texts[]) {
		// texts must hold at least as many entries as there are titles.
		for (int i = 0; i < mTitles.length; i++) {
			TextView text = mTextViews[i];
			text.setText(texts[i]);
		}
	}

	public void setText(String text, int position) {
		// A position outside the titles is ignored.
		if(  position >= 0 &&  position < mTitles.length  ) {
			TextView textView = mTextViews[position];
			textView.setText( text ); 
		}
	}

	/**
	 * Changes the look only and does not notify the listener.
	 */
	public void setSelection(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup group = (ViewGroup) getChildAt(i);
			group.setBackgroundDrawable(unSelectedDrawable);
			TextView text = mTextViews[i];
			text.setTextColor(normalTextColor);
			if (i == position) {
				group.setBackgroundDrawable(selectedDrawable);
				text.setTextColor(highLightTextColor);
			}
		}
	}
	
	//加入动态设置焦点函数
	public void onClick(int position) {
		int curIndex = 0;
		if(position >= 0 && position < getChildCount()){
			for (int i = 0; i < getChildCount(); i++) {
				ViewGroup group = (ViewGroup) getChildAt(i);
				group.setBackgroundDrawable(unSelectedDrawable);
				TextView text = mTextViews[i];
				text.setTextColor(normalTextColor);
				
				if(i == position){
					group.setBackgroundDrawable(selectedDrawable);
					curIndex = i;	
					ImageView icon = (ImageView)group.getTag();
					if (null != icon) {
					}
				}else{
					ImageView icon = (ImageView)group.getTag();
					if (null != icon) {
					}
				}
			}
			
			TextView textItem = mTextViews[curIndex];
			textItem.setTextColor(highLightTextColor);
			
			if (null != listener) {
				listener.onTabSelected(curIndex, textItem.getTag());
			}

		}
	}
	
	@Override
	public void onClick(View view) {
		int position = 0;
		TextView textItem = null;
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup group = (ViewGroup) getChildAt(i);
			group.setBackgroundDrawable(unSelectedDrawable);
			TextView text = mTextViews[i];
			text.setTextColor(normalTextColor);
			// The clicked cell is found by comparing each TextView's parent with the view that was
			// clicked. The listener runs only if a cell matched.
			if (text.getParent() == view) {
				group.setBackgroundDrawable(selectedDrawable);
				text.setTextColor(highLightTextColor);
				textItem = text;
				position = i;
				ImageView icon = (ImageView)group.getTag();
				if (null != icon) {
				}
			} else {
				text.setTextColor(normalTextColor);
				ImageView icon = (ImageView)group.getTag();
				if (null != icon) {
				}
			}
		}

		if (null != listener && null != textItem) {
			listener.onTabSelected(position, textItem.getTag());
		}

	}
	
	/**
	 * Every cell gets the unselected background, whatever position is passed, and text colors are
	 * left as they are.
	 */
	public void popupDismiss( int position ) {
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup group = (ViewGroup) getChildAt(i);
			group.setBackgroundDrawable(unSelectedDrawable);
			ImageView icon = (ImageView)group.getTag();
			if (null != icon) {
				icon.invalidate();
			}
		}
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		this.listener = listener;
	}
	
	public static interface OnTabClickListener {
		void onTabSelected(int index, Object tag);
	}
	
	public void setTags(Object[] tags) {
		if (null != mTitles && null != tags) {
			// Tags are applied only when their count matches the titles. Each is stored on its
			// TextView and later handed to the listener.
			if (mTitles.length == tags.length) {
				int length = tags.length;
				mTags = new Object[length];
				for (int i = 0; i < length; i++) {
					mTags[i] = tags[i];
					mTextViews[i].setTag(mTags[i]);
				}
			}
		}
	}
}
