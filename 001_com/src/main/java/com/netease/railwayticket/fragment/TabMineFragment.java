/*
 * Builds the account tab: rows for the Ntes account, the 12306 account, phone verification,
 * passengers, customer service, speed-up and more. Their labels are refreshed from UserSession and
 * from the huoche export service on resume, on hide/show, when the tab becomes visible, and, for
 * the 12306 rows only, when a plugin broadcast arrives. Taps go through onClick to login screens,
 * a logout dialog, feedback, or pages opened by train163 URLs through BundleUtil. The export and
 * NTES login services are fetched from BundleContextFactory at each use and may be null, in which
 * case the related action is skipped. The broadcast receiver is registered in onActivityCreated
 * and released in onDestroyView.
 */
package com.netease.railwayticket.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.huoche.publicservice.LoginCallback;
import com.netease.huoche.publicservice.NTESLoginService;
import com.netease.plugin.BundleContextFactory;
import com.netease.plugin.utils.BundleUtil;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.MoreActivity;
import com.netease.railwayticket.activity.NtesMobileLoginActivity;
import com.netease.railwayticket.context.AppSession;
import com.netease.railwayticket.view.AlertDialog;

import java.util.HashMap;

import org.droidparts.annotation.inject.InjectView;

import unnamed.Analytics;
import unnamed.CookieUtil;
import unnamed.PrefsHelper;
import unnamed.UserSession;

public class TabMineFragment extends BaseFragment {

    /**
     * Views marked click = true are the rows that onClick compares against; the TextViews are only
     * written by the refresh methods.
     */
    @InjectView(id = R.id.layout_acccount_ntes, click = true)
    View layout_acccount_ntes;
    @InjectView(id = R.id.tv_account_ntes, click = false)
    TextView tv_account_ntes;
    @InjectView(id = R.id.layout_acccount_12306, click = true)
    View layout_acccount_12306;
    @InjectView(id = R.id.tv_account_12306, click = false)
    TextView tv_account_12306;
    @InjectView(id = R.id.tv_account_12306_desc, click = false)
    TextView tv_account_12306_desc;
    @InjectView(id = R.id.layout_heyan, click = true)
    View layout_heyan;
    @InjectView(id = R.id.tv_heyan, click = false)
    TextView tv_heyan;
    @InjectView(id = R.id.layout_accelerate, click = true)
    View layout_accelerate;
    @InjectView(id = R.id.layout_info, click = true)
    View layout_info;
    @InjectView(id = R.id.layout_kefu, click = true)
    View layout_kefu;
    @InjectView(id = R.id.layout_more, click = true)
    View layout_more;
    /**
     * Used only to turn the customer-service row clickable again 1000 ms after a tap.
     */
    private Handler handler = new Handler();
    /**
     * Kept so that unregisterPluginReceiver releases the same instance that was registered.
     */
    private PluginReceiver pluginReceiver;

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater,
            ViewGroup container) {
        return LayoutInflater.from(activity).inflate(R.layout.activity_tab_more, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        initIconItems();
        super.onActivityCreated(savedInstanceState);
        // Registration here is paired with the unregister in onDestroyView, so the receiver lives
        // only as long as the view.
        registerPluginReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the labels pick up a login, logout or account switch done in an
        // activity started from this tab.
        refreshAccountInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterPluginReceiver();
    }

    /**
     * Only these three rows get their icon and title set in code; the account rows get their text
     * from the refresh methods.
     */
    private void initIconItems() {
        setItemView(layout_info, R.drawable.icon_tabme_info, "常用乘客");
        setItemView(layout_kefu, R.drawable.icon_tabme_kefu, "联系客服");
        setItemView(layout_more, R.drawable.icon_tabme_more, "更多");
    }


    /**
     * Each row view must contain children with ids icon and title, because the results of
     * findViewById are used without a null check.
     */
    private void setItemView(View view, int iconResId, String titleStr) {
        View iconView = view.findViewById(R.id.icon);
        iconView.setBackgroundResource(iconResId);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(titleStr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires for both hiding and showing, so the labels are refreshed either
        // way.
        refreshAccountInfo();
    }

    private void refreshAccountInfo() {
        refreshNtesAccount();
        refresh12306Account();
    }

    private void refreshNtesAccount() {
        // When logged in, the row shows the account id from the session's user info; otherwise it
        // shows a "not logged in" placeholder.
        if (UserSession.getInstance().isLogin()) {
            tv_account_ntes.setText(UserSession.getInstance().getUserInfo().getAccountId());
        } else {
            tv_account_ntes.setText("未登录");
        }
    }

    private void refresh12306Account() {
        HuocheExportService huocheExportService = BundleContextFactory.getInstance()
                .getHuocheExportService();
        // When the huoche service is not available yet, the 12306 rows keep their previous text; a
        // later BOOT_COMPLETED or BUNDLE_INSTALLED broadcast triggers another try.
        if (huocheExportService != null) {
            //检查核验状态
            tv_heyan.setText("");
            HashMap userInfo = huocheExportService.get12306UserInfo();
            if (userInfo != null) {
                // Only the exact string "false" means unverified; a missing key or "true" both
                // show "verified".
                if ("false".equals(userInfo.get("s.phoneVerifi"))) {
                    tv_heyan.setText("待核验");
                } else {
                    tv_heyan.setText("已核验");
                }
            }
            // With an account, the description offers "switch" and the name shows the account;
            // without one, both show add-account prompts.
            if (huocheExportService.has12306Account()) {
                tv_account_12306_desc.setText("切换");
                tv_account_12306.setText(huocheExportService.get12306Account());
            } else {
                tv_account_12306_desc.setText("添加12306账号");
                tv_account_12306.setText("12306账号");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The refresh writes to injected TextViews, so it is skipped until the fragment's view
        // exists.
        if (getView() != null) {
            refreshAccountInfo();
        }
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);
        // Rows are matched by identity against the injected fields; any other view does nothing
        // after super.onClick.
        if (view == layout_more) {
            startActivity(new Intent(activity, MoreActivity.class));
            Analytics.logEvent("GengDuo");
        } else if (view == layout_info) {
            openPassengerManage();
        } else if (view == layout_kefu) {
            BundleUtil.startFeedback(activity, 0);
            Analytics.logEvent("LianXiKeFu-WoDe");
            // Blocks a second tap for one second so feedback is not opened twice in a row.
            view.setClickable(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setClickable(true);
                }
            }, 1000);
        } else if (view == layout_acccount_ntes) {
            if (!UserSession.getInstance().isLogin()) {
                startActivity(new Intent(activity, NtesMobileLoginActivity.class));
            } else {
                // Index 0 of this array starts a login to change accounts; any other index logs
                // out.
                String[] logoutOptions = new String[]{
                        "更换其他帐号",
                        "退出当前帐号"};
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setItems(logoutOptions,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            Intent intent = new Intent(activity, NtesMobileLoginActivity.class);
                                            // Opens the same login screen as for a fresh login,
                                            // but with the isChangeCount flag set to true.
                                            intent.putExtra("isChangeCount", true);
                                            startActivity(intent);
                                        } else {
                                            // Logout also drops the stored contact phone and
                                            // delivery address and sets the NTES_SESS cookie to an
                                            // empty value for the given domain and path.
                                            UserSession.getInstance().logout();
                                            PrefsHelper.getInstance().remove("contactphone");
                                            PrefsHelper.getInstance().remove("peisongaddress");
                                            CookieUtil.setCookie("NTES_SESS=", "/", ".portal.example");
                                        }
                                        // Runs after either choice; when switching, the new login
                                        // is not done yet, so the onResume refresh on return is
                                        // the one that shows the new account.
                                        refreshAccountInfo();
                                    }
                                });
                // The title uses the label as last refreshed, which is the account id, because
                // this branch runs only while logged in.
                builder.setTitle("当前网易帐号：" + tv_account_ntes.getText());
                // The dialog is not shown while the host activity is finishing; the cast requires
                // activity to be an Activity.
                if (!((Activity) activity).isFinishing()) {
                    builder.show();
                }
            }
            // Logged for every tap on this row, whether it opened the login screen or the dialog.
            Analytics.logEvent("WangYiZhangHao");
        } else if (view == layout_acccount_12306) {
            Bundle bundle = new Bundle();
            bundle.putString("loginMode", "manual");
            BundleUtil.startActivityByUrl(activity, "train163://nteslogin", bundle);
        } else if (view == layout_heyan) {
            HuocheExportService huocheExportService = BundleContextFactory.getInstance()
                    .getHuocheExportService();
            // Login is launched first only when the service exists and has no 12306 account; if
            // the service is null or an account exists, verification opens at once.
            if (huocheExportService != null && !huocheExportService.has12306Account()) {
                // Verification opens only on a successful login; a failed or cancelled login does
                // nothing.
                huocheExportService.launchTrainLogin(null, new LoginCallback() {
                    @Override
                    public void onLoginResult(boolean status) {
                        if (status) {
                            openPhoneVerify();
                        }
                    }
                });
            } else {
                openPhoneVerify();
            }

        } else if (view == layout_accelerate) {
            openSpeedAccelerate();
        }
    }

    private void openPhoneVerify() {
        Bundle bundle = new Bundle();
        // Reads phone and status from the AppSession cache, not from the export service used by
        // refresh12306Account.
        String loginName12306 = (String) AppSession.getInstance().getCache().get
                ("s.phone");
        String phoneStatus = (String) AppSession.getInstance().getCache().get
                ("s.phoneVerifi");
        bundle.putString("phone", loginName12306);
        // Status is true unless the cached value is exactly "false", so a missing value counts as
        // verified.
        bundle.putBoolean("status", !"false".equals(phoneStatus));
        BundleUtil.startActivityByUrl(activity, "train163://phoneverify", bundle);
    }

    private void openPassengerManage() {
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 3);
        BundleUtil.startActivityByUrl(activity, "train163://12306passengermanage", bundle);
        Analytics.logEvent("HuoChePiaoChengKe");
    }

    private void openSpeedAccelerate() {
        NTESLoginService ntesLoginService = BundleContextFactory.getInstance()
                .getNTESLoginService();
        // With no login service, the tap does nothing.
        if (ntesLoginService != null) {
            if (ntesLoginService.isNtesUrsLogin()) {
                openSpeedWebView();
            } else {
                // The web page opens only after a successful login; if login fails, nothing
                // happens.
                ntesLoginService.doUrsLogin(new LoginCallback() {
                    @Override
                    public void onLoginResult(boolean status) {
                        if (status) {
                            openSpeedWebView();
                        }
                    }
                });
            }
        }
    }

    private void openSpeedWebView() {
        Bundle bundle = new Bundle();
        bundle.putString("web_action", "http://trip.portal.example/mobile/mySpeed");
        BundleUtil.startActivityByUrl(getActivity(), "train163://subWebview", bundle);
    }

    // 监听插件启动完成与插件安装广播
    private void registerPluginReceiver() {
        pluginReceiver = new PluginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.elteria.apkplugin.INTENT_ACTION_BOOT_COMPLETED");
        filter.addAction("org.elteria.apkplugin.INTENT_ACTION_BUNDLE_INSTALLED");
        // Both actions share one receiver; onReceive tells them apart by the action string.
        getActivity().registerReceiver(pluginReceiver, filter);
    }

    // 取消监听插件广播
    private void unregisterPluginReceiver() {
        Activity activity = getActivity();
        // With no host activity there is nothing to unregister from, so the method returns.
        if (activity == null) {
            return;
        }
        if (pluginReceiver != null) {
            activity.unregisterReceiver(pluginReceiver);
        }
    }

    // 插件就绪后刷新12306账号信息
    private class PluginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Boot completion always triggers a refresh; an install triggers one only when it is
            // the huoche bundle.
            if ("org.elteria.apkplugin.INTENT_ACTION_BOOT_COMPLETED".equals(action)) {
                refresh12306Account();
            } else if ("org.elteria.apkplugin.INTENT_ACTION_BUNDLE_INSTALLED".equals(action)) {
                if ("com.netease.huoche".equals(intent.getStringExtra("Bundle-PackageName"))) {
                    refresh12306Account();
                }
            }
        }
    }
}
