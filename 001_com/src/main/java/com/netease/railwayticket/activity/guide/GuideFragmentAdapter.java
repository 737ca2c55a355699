/*
 * Pager adapter that serves a caller-supplied list of guide fragments by position. The list is
 * held by reference, not copied, so the page count and order follow the list that
 * GuideAnimationActivity passed in.
 */
package com.netease.railwayticket.activity.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class GuideFragmentAdapter extends FragmentPagerAdapter {
    final GuideAnimationActivity activity;
    private List<Fragment> fragments;

    public GuideFragmentAdapter(GuideAnimationActivity activity, FragmentManager fm, List list) {
        super(fm);
        this.activity = activity;
        this.fragments = list;
    }

    public int getItemPosition(Object object) {
        // Delegates to the default, which keeps existing pages at their positions.
        return super.getItemPosition(object);
    }

    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public int getCount() {
        return this.fragments.size();
    }
}
