/*
 * Builds the "more" menu screen. onCreate inflates the layout, and createLoadingDialog fills in
 * the icon and title of five injected entry rows. The click handler sends each row to another
 * screen, a store page or an update check, and logs an analytics event for every row except the
 * welcome-page one. onResume refreshes an unread badge from a preference counter, which the
 * message center screen resets to 0 when it opens.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.guide.GuideAnimationActivity;

import org.droidparts.annotation.inject.InjectView;

import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.PrefsHelper;

/**
 * 更多页面
 */
public class MoreActivity extends BaseActivity {

    /**
     * onClick below matches the clicked view against these fields by reference, so each row needs
     * its own field.
     */
    @InjectView(id = R.id.layout_update, click = true)
    private View layout_update;

    /**
     * This row is not passed to setEntry, so its icon and title are not set in code.
     */
    @InjectView(id = R.id.layout_pushmsg, click = true)
    private View layout_pushmsg;

    @InjectView(id = R.id.layout_about, click = true)
    private View layout_about;

    @InjectView(id = R.id.layout_comment, click = true)
    private View layout_comment;

    @InjectView(id = R.id.layout_help, click = true)
    private View layout_help;

    @InjectView(id = R.id.layout_tor, click = true)
    private View layout_tor;

    @InjectView(id = R.id.tv_unread)
    private TextView tv_unread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        setTitleText("更多");
        // This fills only the entry rows, so the injected row views must already be set when it
        // runs.
        createLoadingDialog();
    }

    /**
     * Each row layout must contain child views with ids icon and title; the icon is set as a
     * background resource, not as an image source.
     */
    private void setEntry(View entry, int iconResId, String title) {
        View iconImage = entry.findViewById(R.id.icon);
        iconImage.setBackgroundResource(iconResId);
        TextView titleView = (TextView) entry.findViewById(R.id.title);
        titleView.setText(title);
    }

    private void createLoadingDialog() {

        setEntry(layout_help, R.drawable.help_center, "帮助中心");
        setEntry(layout_comment, R.drawable.comment_score, "给个好评");
        setEntry(layout_update, R.drawable.check_update, "检查更新");
        setEntry(layout_about, R.drawable.about_us, "关于我们");
        setEntry(layout_tor, R.drawable.special_declare, "欢迎页");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == layout_about) {
            startActivity(new Intent(this, AboutusActivity.class));
            Analytics.logEvent("GuanYuWoMen");
        } else if (v == layout_pushmsg) {
            startActivity(new Intent(this, PushMsgActivity.class));
            Analytics.logEvent("XiaoXITongZhi");
        } else if (v == layout_help) {
            Intent intent = new Intent();
            intent.setClass(MoreActivity.this, SubTabWebViewActivity.class);
            // The help page address is carried in the intent action rather than in the intent
            // data, and the title extra goes with it.
            intent.setAction("http://trip.lexing.example/huoche/web/help.do");
            intent.putExtra("title", "帮助");
            startActivity(intent);
            Analytics.logEvent("BangZhuZhongXin");
        } else if (v == layout_comment) {
            rateApp();
            Analytics.logEvent("GeiGeHaoPing");
        } else if (v == layout_update) {
            checkUpdate();
            Analytics.logEvent("JianChaGengXin");
        } else if (v == layout_tor) { // 欢迎页入口
            // Unlike the other rows, this entry logs no analytics event.
            Intent intent = new Intent(this, GuideAnimationActivity.class);
            intent.putExtra("demo", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A count above zero is shown as a number. Otherwise the badge is hidden with INVISIBLE
        // rather than GONE, so it keeps its layout space.
        int unread = PrefsHelper.getInstance().getInt("pollMsgUnread");
        tv_unread.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
        if (unread > 0) {
            tv_unread.setText(unread + "");
        }
    }

    /**
     * Tries the store app's market: URI first. startActivity throws when nothing can handle that
     * URI, and the same details page is then opened as a web URL. A failure of the fallback is
     * swallowed, so the tap may do nothing.
     */
    private void rateApp() {
        String packageName = getPackageName();
        String marketUrl = "market://details?id=" + packageName;
        String downloadUrl = "http://market.android.com/details?id=" + packageName;
        boolean openSuccess = true;
        try {
            Uri uri = Uri.parse(marketUrl);
            startActivity(new Intent("android.intent.action.VIEW", uri));
        } catch (Exception e) {
            openSuccess = false;
        }
        if (!openSuccess) {
            try {
                Uri uri = Uri.parse(downloadUrl);
                startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (Exception e) {
            }
        }
    }

    private void checkUpdate() {
        showToast("正在检查新版本...");
        // The toast is shown before the check starts; what happens with the result is up to
        // AppUtils.checkVersion.
        AppUtils.checkVersion(this, false);
    }
}
