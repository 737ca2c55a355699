/*
 * Scales a view between normal size and scaleFactor. Two animators are built lazily, each running
 * 300 ms and moving scaleX and scaleY together. playScaleUp grows the view from 1 to the factor,
 * and playScaleDown brings it back from the factor to 1. playScaleDown also stores a click
 * listener, which ScaleAnimatorListener can reach through this object; that listener is attached
 * only to the shrink animator.
 */
package unnamed;

import android.view.View;

import com.netease.railwayticket.view.HomeRelativeLayout;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

public class ScaleViewAnimator {
    private final int animationDuration = 300;
    HomeRelativeLayout.OnScaleViewClick clickListener;
    View targetView;
    private float scaleFactor;
    private ObjectAnimator scaleUpAnimator;
    private ObjectAnimator scaleDownAnimator;

    public ScaleViewAnimator(View view, float scaleToX) {
        this.targetView = view;
        this.scaleFactor = scaleToX;
    }

    public void playScaleDown(HomeRelativeLayout.OnScaleViewClick listener) {
        if(this.scaleDownAnimator == null) {
            this.buildScaleDown();
        }

        // Set before start, so ScaleAnimatorListener sees the listener from this call from its
        // first callback on. Each call replaces the previous listener.
        this.clickListener = listener;
        this.scaleDownAnimator.start();
    }

    public void playScaleUp() {
        if(this.scaleUpAnimator == null) {
            this.buildScaleUp();
        }

        this.scaleUpAnimator.start();
    }

    /**
     * Explicit start values make each play jump to its start value whatever the current scale.
     * Scaling up always begins at 1, and scaling down always begins at scaleFactor.
     */
    private void buildScaleUp() {
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0F, this.scaleFactor});
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0F, this.scaleFactor});
        this.scaleUpAnimator = ObjectAnimator.ofPropertyValuesHolder(this.targetView, new PropertyValuesHolder[]{holderX, holderY});
        this.scaleUpAnimator.setDuration(300L);
    }

    private void buildScaleDown() {
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", new float[]{this.scaleFactor, 1.0F});
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", new float[]{this.scaleFactor, 1.0F});
        this.scaleDownAnimator = ObjectAnimator.ofPropertyValuesHolder(this.targetView, new PropertyValuesHolder[]{holderX, holderY});
        this.scaleDownAnimator.setDuration(300L);
        this.attachListener(this.scaleDownAnimator);
    }

    private void attachListener(ObjectAnimator animator) {
        animator.addListener(new ScaleAnimatorListener(this));
    }
}
