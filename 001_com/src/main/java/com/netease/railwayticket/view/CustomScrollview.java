/*
 * A ScrollView that stops intercepting a gesture once its accumulated horizontal movement exceeds
 * its vertical movement, so children that scroll sideways keep getting the touch.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollview extends ScrollView {

	private float xDistance, yDistance, lastX, lastY;

	public CustomScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            xDistance = yDistance = 0f;
            lastX = ev.getX();
            lastY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            final float curX = ev.getX();
            final float curY = ev.getY();
            // Distances add absolute steps since ACTION_DOWN. For example, moves of (+10,+2) then
            // (-10,+2) give 20 against 4, so the ScrollView does not intercept.
            xDistance += Math.abs(curX - lastX);
            yDistance += Math.abs(curY - lastY);
            lastX = curX;
            lastY = curY;

            if(xDistance > yDistance) {
            	return false;
			}
    }
		return super.onInterceptTouchEvent(ev);
	}

}
