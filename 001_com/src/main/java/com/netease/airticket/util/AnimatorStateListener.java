package com.netease.airticket.util;

import com.nineoldandroids.animation.Animator;

/**
 * Follows the header's slide: once the header is shown, a scroll up may hide it (listenEnabled
 * true); once it is hidden, a scroll down may show it again (listenEnabled false).
 */
class AnimatorStateListener implements Animator.AnimatorListener {
    final RefreshAnimationHelper helper;
    final boolean isHeaderShowAnimator;

    AnimatorStateListener(RefreshAnimationHelper helper, boolean isHeaderShowAnimator) {
        this.helper = helper;
        this.isHeaderShowAnimator = isHeaderShowAnimator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        helper.listenEnabled = isHeaderShowAnimator;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
