/*
 * A TextView that draws itself as a sort or filter tab. onDraw centers the text with its own paint
 * and adds sort arrows, filter and dropdown icons and a blue underline, chosen by the filter,
 * focused, asend, hasfilter and bNeedDrawFilterIcon flags. A press darkens the parent
 * RelativeLayout. On release the tab flips asend if it is already focused, then reports id and
 * direction to a CustomTabListener. setFocused rewrites the label using id as an index into the
 * suffix arrays. Bitmaps are decoded once in init.
 */
package com.netease.railwayticket.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.railwayticket.R;

import unnamed.CommonUtils;

public class CustomTab extends TextView {
	/**
	 * Held in place of the View id through getId and setId. Values 0 and 1 also index the suffix
	 * arrays in setFocused, and 2 skips label rewriting there.
	 */
	protected int id;
	
	protected int pos = 0;

	protected boolean asend = true;
	
	protected boolean focused;
	
	/**
	 * When true, onDraw draws the sort arrow or the disabled icon instead of the filter-button
	 * icons.
	 */
	protected boolean filter;
	
	/**
	 * Selects the blue filter icon over the plain one in the filter-button branch of onDraw.
	 */
	private boolean hasfilter;
	
	private CustomTabListener listenter;

	/**
	 * Set on ACTION_DOWN and cleared on cancel or up. A release only reports a click while this is
	 * set.
	 */
	private boolean down;

	private Paint textPaint;
	
	private Paint linePaint;
	
	private int textSizeinDp;

	private Bitmap bitmapAscend, bitmapDescend, bitmapFilter,bitmapDropDown,bitmapFilterBlue;
	
	private boolean bNeedDrawFilterIcon;
	
	private boolean bNeedDrawBlueUnderLine;
	
	private Bitmap bitmapFilterDisable, bitmapDropDownDisable;
	
	/**
	 * Ascending label suffixes (early to late, low to high), indexed by id. postFixDesc holds the
	 * descending counterparts.
	 */
	private String[] postFixAsc = {"早到晚", "低到高"};
	
	private String[] postFixDesc = {"晚到早", "高到低"};

	private Rect textRect = new Rect();
	
	/**
	 * Thickness in pixels of the focus underline, set in init to 5dp.
	 */
	private int focusHeight = 0;
	
	public static final int CENTER = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	
	/**
	 * This constructor takes textSizeinDp directly, which init converts from dp to pixels.
	 */
	public CustomTab(Context context, int textSize) {
		super(context);

		down = false;
		this.bNeedDrawFilterIcon = false;
		this.textSizeinDp = textSize;
		init();
	}

	public CustomTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The size from XML is in pixels, so it is turned back into dp for init to scale again.
		// For example, 42px at density 3 gives 14dp, which becomes 42px.
		this.textSizeinDp = Math.round(getTextSize() / getResources().getDisplayMetrics().density);

		down = false;
		this.bNeedDrawFilterIcon = false;
		init();
	}

	public CustomTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.textSizeinDp = Math.round(getTextSize() / getResources().getDisplayMetrics().density);

		down = false;
		this.bNeedDrawFilterIcon = false;
		init();
	}

	protected void init() {
		textPaint = new Paint();
		textPaint.setTextAlign(Paint.Align.LEFT);

		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.textSizeinDp, getResources().getDisplayMetrics());
		textPaint.setTextSize(size);
		textPaint.setAntiAlias(true);
		
		linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.text_blue));
		
		setBackgroundColor(0xf8f8f8);
		bitmapAscend = BitmapFactory.decodeResource(getResources(), R.drawable.asend);
		bitmapDescend = BitmapFactory.decodeResource(getResources(), R.drawable.desend);
		bitmapFilterDisable = BitmapFactory.decodeResource(getResources(), R.drawable.custom_bar_dismiss);
		bitmapFilter = BitmapFactory.decodeResource(getResources(), R.drawable.filter);
		bitmapFilterBlue = BitmapFactory.decodeResource(getResources(), R.drawable.filter_blue);
		bitmapDropDown = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dropdown);
		bitmapDropDownDisable = BitmapFactory.decodeResource(getResources(), R.drawable.spinder);
		// The underline is drawn by default, until setNeedDrawBlueUnderLine(false) turns it off.
		this.focusHeight = CommonUtils.dip2px(getContext(), 5);
		this.bNeedDrawBlueUnderLine = true;//默认是画
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setListenter(CustomTabListener listenter) {
		this.listenter = listenter;
	}

	public boolean isFilter() {
		return filter;
	}

	public void setFilter(boolean filter) {
		this.filter = filter;
	}

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		// The label keeps its first two characters and gets a new suffix. So the text must have at
		// least two characters, and ids other than 2 must be 0 or 1. The suffix reads asend, so
		// setAsend must come first. For example, id 1 focused and descending keeps two characters
		// and appends postFixDesc[1]; unfocusing appends 排序 instead.
		this.focused = focused;
		textPaint.setColor(getResources().getColor(R.color.white));
		if (id != 2) {
			String text = getText().toString().substring(0, 2);
			if (focused) {
				text += this.isAsend() ? postFixAsc[id] : postFixDesc[id];
				setText(text);
			} else {
				text += "排序";
				setText(text);
			}
		}
	}
	
	public boolean isAsend() {
		return asend;
	}

	public void setAsend(boolean asend) {
		this.asend = asend;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
	
	private void recycleAscendDescendBitmap() {
		if (bitmapAscend != null && !bitmapAscend.isRecycled()) {
			bitmapAscend.recycle();
			bitmapAscend = null;
		}
		
		if (bitmapDescend != null && !bitmapDescend.isRecycled()) {
			bitmapDescend.recycle();
			bitmapDescend = null;
		}
	}

	public void setNeedDrawFilterBtnIcon(boolean bNeed) {
		this.bNeedDrawFilterIcon = bNeed;
		// Clearing filter keeps onDraw out of the branch that reads the arrow bitmaps recycled
		// just below.
		this.filter = false;
		
		if (this.bNeedDrawFilterIcon) {
			recycleAscendDescendBitmap();
		}
	}
	
	public void setNeedDrawBlueUnderLine(boolean bNeed) {
		this.bNeedDrawBlueUnderLine = bNeed;
	}
	
    public boolean getDrawFilterBtnIcon() { return this.bNeedDrawFilterIcon; }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down = true;
			if(this.getParent() instanceof RelativeLayout){
				((RelativeLayout)this.getParent()).setBackgroundResource(R.color.btn_title_press);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if(this.getParent() instanceof RelativeLayout){
				((RelativeLayout)this.getParent()).setBackgroundResource(R.color.transparent);
			}
			down = false;
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_UP:
			if(this.getParent() instanceof RelativeLayout){
				((RelativeLayout)this.getParent()).setBackgroundResource(R.color.transparent);
			}
			// A tap on an unfocused tab keeps the old direction and only reports it.
			if (down && listenter != null) {
				if (focused) {
					asend = !asend;		//更换升序降序，如果没有选中，不处理，还需要用选中前排序方式
				}
				listenter.OnTabClicked(id, asend);
				
				invalidate();
				down = false;
			}
		// ACTION_UP falls through to here, so its result comes from the base class. The return
		// true below is reached only from ACTION_DOWN, which keeps the rest of the gesture coming.
		default:
			return super.onTouchEvent(event);
		}
		return true;
	}
	
	public void setHasFilter(boolean hasFilter){
		this.hasfilter = hasFilter;
	}

	@SuppressLint("DrawAllocation") @Override
	protected void onDraw(Canvas canvas) {
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();  
        float fontHeight = fontMetrics.bottom - fontMetrics.top;  
        
        // text centered vertically
        textPaint.getTextBounds(getText().toString(), 0, getText().toString().length(), textRect);
        // Places the baseline so the font's top-to-bottom box is centered vertically. For example,
        // height 100, top -40, bottom 10 give fontHeight 50 and y = 100 - 25 - 10 = 65.
        float y = this.getHeight() - (this.getHeight() - fontHeight) / 2 - fontMetrics.bottom;  
        float x = (this.getWidth() - textRect.width()) / 2;
        
        canvas.drawText(this.getText().toString(), x, y, textPaint);
        
        // In sort mode, a focused tab shows the arrow for the current direction 5px right of the
        // text. An unfocused tab shows the disabled icon there.
        if (filter) {
	        if (focused) {
	        	if (asend) {
	        		float pictureY = (this.getHeight() - bitmapAscend.getHeight()) / 2;
	            	canvas.drawBitmap(bitmapAscend, x + textRect.width() + 5.0f, pictureY, textPaint);
	        	} else {
	        		float pictureY = (this.getHeight() - bitmapDescend.getHeight()) / 2;
	            	canvas.drawBitmap(bitmapDescend, x + textRect.width() + 5.0f, pictureY, textPaint);
	        	}
	        } else {
	        	float pictureY = (this.getHeight() - bitmapDescend.getHeight()) / 2;
	        	canvas.drawBitmap(bitmapFilterDisable, x + textRect.width() + 5.0f, pictureY, textPaint);
	        }
        } else if (bNeedDrawFilterIcon) {
        	float pictureY = (this.getHeight() - bitmapFilter.getHeight()) / 2;
        	if(hasfilter){
        		canvas.drawBitmap(bitmapFilterBlue, x - getResources().getDimension(R.dimen.margin_setting), pictureY, textPaint);
        	}else{
        		canvas.drawBitmap(bitmapFilter, x - getResources().getDimension(R.dimen.margin_setting), pictureY, textPaint);
        	}
            if (focused) {
                float pictureY0 = (this.getHeight() - bitmapDropDown.getHeight()) / 2;
                canvas.drawBitmap(bitmapDropDown, x + textRect.width() + 8.0f, pictureY0 + 13.0f, textPaint);
            } else {
                float pictureY0 = (this.getHeight() - bitmapDropDownDisable.getHeight()) / 2;
                canvas.drawBitmap(bitmapDropDownDisable, x + textRect.width() + 8.0f, pictureY0 + 13.0f, textPaint);
            }
        }
        
        if (focused && bNeedDrawBlueUnderLine) {
        	canvas.drawRect(new Rect(0, this.getHeight() - this.focusHeight, this.getWidth(), this.getHeight()), this.linePaint);
        }
	}

	public void setDown(boolean down) {
		this.down = down;
	}

	public CustomTabListener getListenter() {
		return listenter;
	}

	public boolean isDown() {
		return down;
	}

	public static interface CustomTabListener {
		void OnTabClicked(int tabId, boolean asend);
	}

}
