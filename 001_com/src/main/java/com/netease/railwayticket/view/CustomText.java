/*
 * A plain View that draws one line of text centered in its bounds, cutting it with "..." when it
 * does not fit the width. The setters store size, text and color and post an invalidate. onDraw
 * copies those values into the paint, computes shownText and then draws it.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CommonUtils;

public class CustomText extends View {
	private float textSize = 0;
	private String text = "";
	private String shownText = "";
	private int textColor = Color.BLACK;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public CustomText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CustomText(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(this.textColor);
		
		this.textSize = CommonUtils.dip2px(this.getContext(), 16);
		paint.setTextSize(this.textSize);
	}
	
	public float getTextSize() {
		return textSize;
	}

	/**
	 * The argument is taken as dp and truncated to an int first, so 12.7 becomes 12dp.
	 */
	public void setTextSize(float textSize) { //dp
		this.textSize = CommonUtils.dip2px(this.getContext(), (int)textSize);
		postInvalidate();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		postInvalidate();
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(ColorStateList colors) {
		// Only the default color of the list is used, so state colors have no effect.
		this.textColor = colors.getDefaultColor();
		postInvalidate();
	}
	
	public void setTextColor(int color) {
		this.textColor = color;
		postInvalidate();
	}

	private void wrapText() {
		// 判断text是否需要截断
		shownText = text;
		// breakText counts how many characters fit in the width. For example, if 10 of 15 fit, 9
		// are kept and "..." is appended.
		int count = paint.breakText(text, true, getWidth(), null);
		if (count < text.length()) {
			shownText = text.substring(0, Math.max(count - 1, 0));
			shownText += "...";
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(this.textColor);
		paint.setTextSize(this.textSize);

		wrapText();

		Paint.FontMetrics fontMetrics = paint.getFontMetrics();  
		float fontHeight = fontMetrics.bottom - fontMetrics.top;  
		// Same vertical centering as the tab views: the font's top-to-bottom box is centered, then
		// bottom is subtracted to get the baseline.
		int y = (int)(getHeight() - (getHeight() - fontHeight) / 2 - fontMetrics.bottom);
		int x = getWidth() / 2;
        
		canvas.drawText(this.shownText, x, y, paint);
	}
}
