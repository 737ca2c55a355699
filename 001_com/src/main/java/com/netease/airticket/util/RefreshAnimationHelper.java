/*
 * Slides a header, body and footer view vertically with paired animations in response to scroll
 * events from a RefreshableView. Scroll callbacks go through RefreshScrollListener, which posts
 * messages to RefreshHandler, which then calls showHeader or hideHeader on the handler's looper.
 * Showing moves the header and footer into place while pushing the body down, and hiding reverses
 * all three. init must run before setListenEnabled, disableListen or either animation, since those
 * read the stored views. The listenEnabled flag decides which direction may start and whether the
 * scroll listener is attached.
 */
package com.netease.airticket.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.common.util.CommonUtil;
import com.netease.railwayticket.view.RefreshableView;
import com.netease.railwayticket.view.RefreshableView.OnCustomScrollListener;
import com.nineoldandroids.animation.ObjectAnimator;

public class RefreshAnimationHelper {
    Activity activity;
    
    private View footerView;
    private View headerView;
    private View bodyView;
    private RefreshableView refreshView;
    /**
     * Offsets are in dp and are converted to pixels only when the animators are first built, so
     * already-built animators keep the distances they were built with.
     */
    private int headerOffset = 55;

    private int footerOffset = 50;

    private ObjectAnimator headerShowAnimator;
    private ObjectAnimator headerHideAnimator;
    private ObjectAnimator bodyHideAnimator;
    private ObjectAnimator bodyShowAnimator;
    private ObjectAnimator footerShowAnimator;
    private ObjectAnimator footerHideAnimator;
    
    RefreshHandler handler;
    
    /**
     * Starts true, so hideHeader may run and showHeader may not until setListenEnabled(false) is
     * called.
     */
    boolean listenEnabled = true;
    /**
     * Built once in the constructor and reused, so attaching and detaching always swap the same
     * instance.
     */
    private OnCustomScrollListener scrollListener;

    public RefreshAnimationHelper(Activity activity) {
        super();
        this.activity = activity;
        handler = new RefreshHandler(this);
        createScrollListener();
    }
    

    private void createScrollListener()
    {
        scrollListener = new RefreshScrollListener(this);
    }

    public void init(RefreshableView refreshView, View headerView, View footerView, View bodyView){
        checkViews(refreshView, headerView, footerView, bodyView);
        setViews(refreshView, headerView, footerView, bodyView);
    }
    
    /**
     * Stores the flag, forwards it to the RefreshableView, and attaches the scroll listener when
     * true or clears it with null when false.
     */
    public void setListenEnabled(boolean enabled){
        this.listenEnabled = enabled;
        refreshView.setListenOpen(enabled);
        updateScrollListener(enabled);
    }
   
    /**
     * Only turns off the view's listening; unlike setListenEnabled, it leaves listenEnabled and
     * the attached scroll listener unchanged.
     */
    public void disableListen(){
        refreshView.setListenOpen(false);
    }
    
    private void updateScrollListener(boolean enabled){
        OnCustomScrollListener listener = enabled ? scrollListener : null;
        refreshView.setOnCustomScrollListener(listener);
    }
    
    private void setViews(RefreshableView refreshView, View headerView, View footerView, View bodyView) {
        this.refreshView = refreshView;
        this.headerView = headerView;
        this.footerView = footerView;
        this.bodyView = bodyView;
    }
    
    /**
     * Rejects any null view up front, so the animators built later never get a null target.
     */
    private void checkViews(RefreshableView refreshView, View headerView, View footerView, View bodyView)
    {
        if(refreshView == null || headerView == null || footerView == null || bodyView == null)
            throw new RuntimeException("Views should not be null");
    }
    
    public void showHeader(){
            prepareShowAnimators();
            
                // Starts only when no hide animation is running, listening is disabled, and this
                // show sequence has not already started, so repeated scroll-down messages collapse
                // into one animation.
                if ((null == headerHideAnimator || !headerHideAnimator.isRunning()) && !listenEnabled && !headerShowAnimator.isStarted()) {
                    headerShowAnimator.start();
                    bodyHideAnimator.start();
                    footerShowAnimator.start();
                }
           
    }

    final void hideHeader() {
            prepareHideAnimators();
            
                // Mirror of showHeader: requires that the show animation is not running, that
                // listening is enabled, and that the hide sequence is not already started.
                if ((null == headerShowAnimator || !headerShowAnimator.isRunning()) && listenEnabled && !headerHideAnimator.isStarted()) {
                    headerHideAnimator.start();
                    bodyShowAnimator.start();
                    footerHideAnimator.start();
                }
    }

    /**
     * Animators are created lazily on first use and reused afterwards, each bound to the view that
     * init stored at that moment. For example, the header moves from minus the 55dp offset to 0,
     * the body from 0 to +55dp, and the footer from +50dp to 0.
     */
    private void prepareShowAnimators(){
        if (null == headerShowAnimator) {
            headerShowAnimator = createAnimator();
            headerShowAnimator.setTarget(headerView);
            headerShowAnimator.setFloatValues(-CommonUtil.dpToPx(activity, headerOffset), 0);
            addAnimatorListener(headerShowAnimator, true);
        }
        if (null == bodyHideAnimator) {
            bodyHideAnimator = createAnimator();
            bodyHideAnimator.setTarget(bodyView);
            bodyHideAnimator.setFloatValues(0, CommonUtil.dpToPx(activity, headerOffset));
        }
        if (null == footerShowAnimator) {
            footerShowAnimator = createAnimator();
            footerShowAnimator.setTarget(footerView);
            footerShowAnimator.setFloatValues(CommonUtil.dpToPx(activity, footerOffset), 0);
        }
    }
    
    private void prepareHideAnimators(){
        if (null == headerHideAnimator) {
            headerHideAnimator = createAnimator();
            headerHideAnimator.setTarget(headerView);
            headerHideAnimator.setFloatValues(0, -CommonUtil.dpToPx(activity, headerOffset));
            // Only the two header animators get the state listener; the body and footer animators
            // run alongside them without one.
            addAnimatorListener(headerHideAnimator, false);
        }
        if (null == bodyShowAnimator) {
            bodyShowAnimator = createAnimator();
            bodyShowAnimator.setTarget(bodyView);
            bodyShowAnimator.setFloatValues(CommonUtil.dpToPx(activity, headerOffset), 0);
        }
        if (null == footerHideAnimator) {
            footerHideAnimator = createAnimator();
            footerHideAnimator.setTarget(footerView);
            footerHideAnimator.setFloatValues(0, CommonUtil.dpToPx(activity, footerOffset));
        }
    }
    
    private void addAnimatorListener(ObjectAnimator animator, boolean isHeaderAnimator){
        animator.addListener(new AnimatorStateListener(this, isHeaderAnimator));
    }
    
    /**
     * Every animator drives the absolute "y" property for 250 ms with acceleration; the prepare
     * methods fill in the target and the values.
     */
    private ObjectAnimator createAnimator()
    {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setPropertyName("y");
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }

}
