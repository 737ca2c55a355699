/*
 * Vertical index bar that draws a column of labels and reports which one the finger is on. onDraw
 * works out the text size and spacing from the view height on its first call only, storing
 * textHeight and margin. onTouchEvent reuses those values to map a touch's y back to a label.
 * Labels starting with A to Z sit SPACE_UPPER_A pixels lower than the leading labels, and both
 * drawing and hit testing add that gap.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.railwayticket.R;

public class StSearchBar extends LinearLayout {
    /**
     * Leading labels come before the letters; the first label starting with 'A' marks where the
     * extra gap begins.
     */
    private String[] iLabels = new String[] { "当前", "历史", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z" };
    private Paint paint;
    private float textHeight;
    private final int SPACE_UPPER_A = 10;
    private float margin = 0;
    private float marginLeft = 0;
    private boolean first = true;

    public interface SearchBarTouchListener {
        public void onTouch(String iLabel);
    }

    Rect rect = new Rect();
    private SearchBarTouchListener listener;

    public StSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        initView();
    }

    public void setLabels(String[] labels) {
        // Null or empty input hides the bar and keeps the old labels.
        if (labels != null && labels.length != 0) {
            iLabels = labels;
        } else {
            setVisibility(View.GONE);
        }
    }

    public String[] getLabels() {
        return iLabels;
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.text_blue));
    }

    public void setTouchListenr(SearchBarTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int height = getHeight() - SPACE_UPPER_A;

        // Integer division rounds the slot height down before the 0.6 factor; the height the text
        // leaves over is split into iLabels.length + 1 equal gaps. Later label or size changes
        // keep these values.
        if (first) {
            float textSize = (height / iLabels.length) * 0.6f;
            paint.setTextSize(textSize);
            paint.getTextBounds("历史书", 0, 3, rect);// 随意拿一个中文字符转换，获取基准值
            margin = (height - rect.height() * iLabels.length) / (iLabels.length + 1);
            textHeight = rect.height();
            marginLeft = (getWidth() - rect.width()) / 2.0f;
            first = false;
        }

        for (int i = 0; i < iLabels.length; i++) {
            paint.getTextBounds(iLabels[i], 0, iLabels[i].length(), rect);
            marginLeft = (getWidth() - rect.width()) / 2.0f;//用于做字符居中的处理
            
            if(iLabels[i].charAt(0) >='A' && iLabels[i].charAt(0) <= 'Z'){
                canvas.drawText(iLabels[i], marginLeft, ((i + 1) * textHeight + (i + 1) * margin + SPACE_UPPER_A), paint);
            }else{
                canvas.drawText(iLabels[i], marginLeft, ((i + 1) * textHeight + (i + 1) * margin), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float y = event.getY();
            int index = -1;
            // 引入空格来区分常用与其他城市
            if (y <= getUpperChineseHeight()) {
                // Example: textHeight 20, margin 10 and y 47 give (47 - 5) / 30 = 1, the second
                // label; the int cast truncates toward zero, so a y a little under margin / 2
                // still gives 0.
                index = (int) ((y - margin / 2) / (textHeight + margin));
            } else {
                index = (int) ((y - margin / 2 - SPACE_UPPER_A) / (textHeight + margin));
            }

            if (index >= 0 && index <= iLabels.length -1 ) {
                if (listener != null) {
                	String firstCharLabel = iLabels[index].substring(0, 1);//取第一个字符
                    listener.onTouch(firstCharLabel);
                }
            }
            invalidate();
        }
        return true;
    }

    /**
     * <p>
     * 求取 A 之前各标签（当前、历史、热门）的高度加上间隔
     * </p>
     */
    private float getUpperChineseHeight() {
        if (iLabels == null || iLabels.length == 0) {
            return 0.0f;
        } else {
            return (textHeight + margin) * getCharacterAPosition();
        }
    }

    /**
     * When no label starts with 'A' this returns 0, so the upper height is 0 and every touch is
     * shifted by the gap.
     */
    private int getCharacterAPosition() {
        if (iLabels == null || iLabels.length == 0) {
            return 0;
        }

        for (int i = 0; i < iLabels.length; i++) {
            if (iLabels[i].charAt(0) == 'A') {
                return i;
            }
        }

        return 0;
    }

}
