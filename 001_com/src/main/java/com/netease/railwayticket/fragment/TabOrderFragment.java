/*
 * Shows the order tab, with entries for flight orders, train orders, insurance orders and
 * feedback. Red dots on the flight and train entries follow counts kept in OrderRedDotHelper. They
 * are recomputed on each resume and cleared when the matching list is opened, after which the host
 * MainActivity2 is asked to refresh its own dot. The train and feedback entries are disabled for
 * one second after a tap. Tasks posted on redDotHandler enable them again.
 */
package com.netease.railwayticket.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.airticket.activity.AirOrderListActivity;
import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.plugin.BundleContextFactory;
import com.netease.plugin.utils.BundleUtil;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.MainActivity2;
import com.netease.railwayticket.activity.SubTabWebViewActivity;
import com.netease.tech.analysis.MobileAnalysis;

import org.droidparts.annotation.inject.InjectView;

import unnamed.OrderRedDotHelper;

/**
 * 订单列表页面
 */
public class TabOrderFragment extends BaseFragment {

    @InjectView(id = R.id.tv_huoche)
    private TextView tv_huoche;

    @InjectView(id = R.id.tv_feiji)
    private TextView tv_feiji;

    /**
     * click = true makes the injector register the fragment as the click listener, so taps reach
     * onClick.
     */
    @InjectView(click = true, id = R.id.image_right)
    private ImageView image_right;

    @InjectView(click = true, id = R.id.layout_baoxian_order)
    private RelativeLayout layout_baoxian_order;

    @InjectView(click = true, id = R.id.layout_feiji_order)
    private RelativeLayout mLayoutFeiji;

    @InjectView(click = true, id = R.id.layout_huoche_order)
    private RelativeLayout mLayoutHuoche;

    @InjectView(click = true, id = R.id.imageview_dot_feiji_order)
    private ImageView mDotFeiji;

    @InjectView(click = true, id = R.id.imageview_dot_huoche_order)
    private ImageView mDotHuoche;

    /**
     * Used only to post the delayed tasks that make the train and feedback entries clickable
     * again.
     */
    private Handler redDotHandler = new Handler();

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return LayoutInflater.from(context).inflate(R.layout.activity_tab_order, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Counts can change while the tab is hidden, so both dots are recomputed each time it
        // returns.
        refreshRedDots();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 1000 or 1001 replays a click on the flight or train
        // label through onClick.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            onClick(tv_feiji);
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            onClick(tv_huoche);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mLayoutFeiji) {
            startActivity(new Intent(context, AirOrderListActivity.class));
            // The count is zeroed before refreshMainActivity, so anything reading
            // OrderRedDotHelper during that refresh sees zero.
            clearFeijiRedDot();
            refreshMainActivity();
        } else if (view == mLayoutHuoche) {
            BundleUtil.startActivityByUrl(getActivity(), "train163://12306orderlist", null);
            clearHuocheRedDot();
            refreshMainActivity();
            // Disabled for 1000 ms so a quick double tap cannot start the train order list twice.
            view.setClickable(false);
            redDotHandler.postDelayed(new ClickReenableTask(this, view), 1000);
        } else if (view == layout_baoxian_order) {
            HuocheExportService huocheExportService = BundleContextFactory.getInstance().getHuocheExportService();
            // The insurance URL from the export service becomes the intent action, and the
            // explicit class routes it to SubTabWebViewActivity.
            Intent intent = new Intent(huocheExportService.getBaoxianUrl());
            intent.setClass(context, SubTabWebViewActivity.class);
            context.startActivity(intent);
        } else if (view == image_right) {
            BundleUtil.startFeedback(getActivity(), 0);
            MobileAnalysis.getInstance().addEvent("KeFu-ShouYe", "");
            view.setClickable(false);
            redDotHandler.postDelayed(new FeedbackClickReenableTask(this, view), 1000);
        }
    }

    public void refreshRedDots() {
        // A dot is shown only for a count above zero; zero or a negative count hides it.
        int huocheCount = OrderRedDotHelper.getInstance().getHuocheCount();
        int feijiCount = OrderRedDotHelper.getInstance().getFeijiCount();

        if (huocheCount > 0) {
            setHuocheDotVisible(true);
        } else {
            setHuocheDotVisible(false);
        }

        if (feijiCount > 0) {
            setFeijiDotVisible(true);
        } else {
            setFeijiDotVisible(false);
        }
    }

    private void setHuocheDotVisible(boolean visible) {
        int visibility = visible?View.VISIBLE : View.GONE;
        mDotHuoche.setVisibility(visibility);
    }

    private void setFeijiDotVisible(boolean visible) {
        int visibility = visible?View.VISIBLE : View.GONE;
        mDotFeiji.setVisibility(visibility);
    }

    private void clearFeijiRedDot() {
        OrderRedDotHelper.getInstance().setFeijiCount(0);
        setFeijiDotVisible(false);
    }

    private void clearHuocheRedDot() {
        OrderRedDotHelper.getInstance().setHuocheCount(0);
        setHuocheDotVisible(false);
    }

    private void refreshMainActivity() {
        // Assumes the host is MainActivity2; the null and finishing checks skip the refresh when
        // the fragment is detached or its activity is closing.
        MainActivity2 activity = (MainActivity2) getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.refreshRedDot();
        }
    }

}
