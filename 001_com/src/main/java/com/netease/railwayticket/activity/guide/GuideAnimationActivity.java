/*
 * Builds the guide screen from three static pages, each inflated from a layout, followed by a
 * final FragmentFour. All four pages are handed to a ViewPager through GuideFragmentAdapter.
 */
package com.netease.railwayticket.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页：首次启动时滑动浏览的几页介绍，最后一页的按钮进入首页（从“更多”进入时只关闭）
 */
public class GuideAnimationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        hideTitleBar();
        // The pager shows pages in this list's order, so the three layout pages come first and
        // FragmentFour comes last.
        List<Fragment> pages = new ArrayList<Fragment>();
        for (int layout : new int[]{R.layout.view_guide1, R.layout.view_guide2, R.layout.view_guide3}) {
            pages.add(GuidePage.newInstance(layout));
        }
        // The "demo" extra defaults to false when the intent lacks it, and is passed to
        // FragmentFour unchanged.
        pages.add(new FragmentFour(getIntent().getBooleanExtra("demo", false)));
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new GuideFragmentAdapter(this, getSupportFragmentManager(), pages));
    }

    /** 引导页中的一页 */
    public static class GuidePage extends Fragment {

        /**
         * The layout id goes into the arguments bundle rather than a field, because arguments
         * survive when the system re-creates the fragment and a plain field would be lost.
         */
        static GuidePage newInstance(int layout) {
            GuidePage page = new GuidePage();
            Bundle args = new Bundle();
            args.putInt("layout", layout);
            page.setArguments(args);
            return page;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the pager attaches the returned view itself.
            return inflater.inflate(getArguments().getInt("layout"), container, false);
        }
    }
}
