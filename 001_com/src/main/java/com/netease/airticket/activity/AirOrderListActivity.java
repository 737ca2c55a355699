/*
 * Shows the user's air-ticket orders as two AirOrderFragment pages, created with 0 and 1, in a
 * ViewPager linked to a tab bar. If the user is not logged in, onCreate starts the login screen
 * with request code 4096. onActivityResult then rebuilds the pager and opens the detail for a
 * "gorderId" extra on success, or closes this screen otherwise. When already logged in, that order
 * detail opens straight away. The right title button opens the feedback screen and is made
 * unclickable, with a ClickableEnableRunnable posted to run 1000 ms later.
 */
package com.netease.airticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.fragment.AirOrderFragment;
import com.netease.plugin.utils.BundleUtil;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.activity.NTESLoginActivity;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.fragment.BaseFragment;
import com.netease.railwayticket.view.CustomTabView;
import com.netease.railwayticket.view.ViewPager;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.List;

import unnamed.MainPagerAdapter;

public class AirOrderListActivity extends BaseActivity {

    private List<BaseFragment> fragments;
    private TextView accountView;
   /**
    * Read from the "gorderId" extra; when non-empty, the detail screen is opened right after a
    * confirmed login.
    */
   private String orderId;
    private Handler handler = new Handler();
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist_train);
        setTitleText("飞机票订单");
        readIntentData();
        initViews();
        // 0 is the value of View.VISIBLE.
        setRightButtonVisibility(0);
        getRightButton().setImageResource(R.drawable.btn_kefu);
        // The pager is built before the login check, so it exists even while the login screen is
        // shown, and is built again after a successful login.
        setupPager();
       if(!AppContext.getInstance().isLoggedIn()){
            Intent intent = new Intent(this,
                    NTESLoginActivity.class);
            startActivityForResult(intent, 4096);
        }else if(CommonUtil.isNotEmpty(orderId)){
            openOrderDetail();
        }
        MobileAnalysis.getInstance().addEvent("FeiJiPiaoDingDan", "");
    }

    private void readIntentData() {
        orderId = getIntent().getStringExtra("gorderId");
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        CustomTabView tabView = (CustomTabView) findViewById(R.id.btns_tab_host);
        // The tab view and the pager are linked through these two listeners, which both receive
        // this activity.
        tabView.setOnTabClickListener(new OrderListTabClickListener(this));

        viewPager.setOnPageChangeListener(new OrderListPageChangeListener(this, tabView));
       accountView = (TextView) findViewById(R.id.tv_account);
       accountView.setVisibility(View.GONE);
    }

    private void openOrderDetail(){
        Intent intent = new Intent(this,
                AirOrderDetailActivity.class);
        intent.putExtra("gorderId", orderId);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each call makes a new fragment list and adapter, replacing any earlier pages. An offscreen
     * limit of 2 keeps the other page alive while the first is shown.
     */
    private void setupPager() {
        fragments = new ArrayList<BaseFragment>();
        AirOrderFragment orderFragment1 = new AirOrderFragment(0);
        AirOrderFragment orderFragment2 = new AirOrderFragment(1);
        fragments.add(orderFragment1);
        fragments.add(orderFragment2);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == getRightButton()) {
            BundleUtil.startFeedback(this, 2);
            MobileAnalysis.getInstance().addEvent("KeFu-JiPiao", "");
            // The button stays unclickable until the posted runnable runs 1000 ms later, which
            // blocks repeat taps in that window.
            v.setClickable(false);
            handler.postDelayed(new ClickableEnableRunnable(this, v), 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4096 matches the login request started in onCreate. Any result other than RESULT_OK
        // closes the order list.
        if(requestCode == 4096){
            if(resultCode == RESULT_OK){
                setupPager();
                if(CommonUtil.isNotEmpty(orderId)){
                    openOrderDetail();
                }
            }else{
               finish();
            }
        }
    }
}
