/*
 * An EditText that shows a clear icon at its right edge only while it has focus and holds text,
 * and empties itself when a tap is released over that icon. The focus and text-change callbacks
 * both route to setClearIconVisible, which swaps only the right compound drawable, so the left,
 * top and bottom drawables are kept. The hasFoucs field is written in onFocusChange and read in
 * onTextChanged.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.netease.railwayticket.R;

/**
 * 带清除按钮的EditText 效果：当有输入并获取焦点时，显示清除按钮；默认无输入时，有焦点，点击清除按钮清除输入
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener,
		TextWatcher {
	/**
	 * 删除按钮的引用
	 */
	private Drawable mClearDrawable;
	/**
	 * 控件是否有焦点
	 */
	public boolean hasFoucs;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 获取EditText的DrawableRight,
		// 假如没有设置我们就使用默认的图片 若有则使用自己设置
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(
					R.drawable.icon_input_clean);
		}
		// setCompoundDrawables draws with the drawable's existing bounds, so without these bounds
		// the icon would have no size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变的监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	/**
	 * 抬起位置落在右侧清除图标上时清空输入，并补发一个取消事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {

			// The right drawable is null while the icon is hidden, so a release there then gets
			// normal handling.
			if (getCompoundDrawables()[2] != null) {

				// The hit area runs from where the right drawable and its padding begin to where
				// the plain right padding begins.
				boolean touchable = event.getX() > (getWidth()
						- getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					this.setText("");

					// A copy of the up event is turned into a cancel and dispatched after this
					// event returns, so the base handling ends the gesture. The copy is recycled
					// once dispatched.
					MotionEvent e = MotionEvent.obtain(event);
					e.setAction(MotionEvent.ACTION_CANCEL);
					
                    post(new Runnable() {
                        @Override
                        public void run() {
                        	dispatchTouchEvent(e);
                        	e.recycle();
                        }
                    });
                    return true;

				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
	 */
	public void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int count,
			int after) {
		// Clearing by tap also ends up here with length 0, which hides the icon.
		if (hasFoucs) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
