/*
 * Shows the user's awards in a pull-to-refresh list, loaded from one of two sources chosen by the
 * boolean "huoche" extra. One source is the export service's account, the other the app's own
 * logged-in user through NTFUserService. onCreate first forwards a coupon deep link and finishes.
 * Otherwise it builds the list and either loads at once or sends the user to log in, with
 * onActivityResult or the login callback loading afterwards. A loading flag keeps a second award
 * request from starting while it is set, and a code-built empty view covers the loading and empty
 * states.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFAward;
import com.netease.airticket.service.NTFUserService;
import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.plugin.BundleContextFactory;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.request.GetMyAwardRequest;
import com.netease.railwayticket.view.AlertDialog;
import com.netease.railwayticket.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AwardListAdapter;
import unnamed.UserSession;

public class AwardListActivity extends BaseActivity implements OnItemLongClickListener,
        RefreshableView.RefreshListener {

    // ui
    private ListView listView;
    RefreshableView refreshableView;
    private LinearLayout emptyView;

    AwardListAdapter awardAdapter;
    /**
     * Set when an award request starts; in this class it is cleared only on the not-logged-in path
     * of loadUserAwards.
     */
    boolean loading;
    private boolean fromHuoche;
    private HuocheExportService exportService;

    List<NTFAward> awards = new ArrayList<NTFAward>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dispatch deeplink
        Uri uri = getIntent().getData();
        // A deep link with tab=coupon is forwarded to the train163 coupon URL, and this activity
        // finishes before any layout is set. A missing code parameter becomes the text null in
        // that URL.
        if (uri != null) {
            String tab = uri.getQueryParameter("tab");
            String code = uri.getQueryParameter("code");
            if ("coupon".equals(tab)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = "train163://traincoupon?code=" + code;
                intent.setData(Uri.parse(url));
                startActivity(intent);
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_awardlist);

        fromHuoche = getIntent().getBooleanExtra("huoche", false);

        refreshableView = (RefreshableView) findViewById(R.id.refreshableview);
        refreshableView.setRefreshEnabled(true);
        refreshableView.setRefreshListener(this, 0);
        refreshableView.bringToFront();

        listView = (ListView) findViewById(R.id.list);
        View header = View.inflate(this, R.layout.layout_listheader, null);
        listView.addHeaderView(header);
        awardAdapter = new AwardListAdapter(this);
        listView.setAdapter(awardAdapter);
        listView.setOnItemLongClickListener(this);

        setRightButtonMode(0);
        setRightButtonImage(R.drawable.ic_i);
        // Must run after listView is found, because it attaches the empty view to the list's
        // parent.
        ensureEmptyView();

        exportService = BundleContextFactory.getInstance().getHuocheExportService();
        if (fromHuoche) {
            setTitleText("历史奖品");
            if (exportService != null) {
                // Without a grab login and when not offline, the user is sent to log in first and
                // LoginResultCallback takes over. If exportService is null, nothing is requested
                // at all.
                if (!exportService.isGrabLogin() && !exportService.isOffline()) {
                    exportService.jumpToLoginWithCallBack(new LoginResultCallback(this));
                } else {
                    loadHuocheAwards();
                }
            }
        } else {
            setTitleText("我的奖品");
            // Request code 1001 brings the login result back to onActivityResult, which loads on
            // success or closes the screen.
            if (!AppContext.getInstance().isLoggedIn()) {
                startActivityForResult(new Intent(AwardListActivity.this,
                        NTESLoginActivity.class), 1001);
            } else {
                loadUserAwards();
            }
        }
    }

    private void reloadAwards() {
        if (fromHuoche) {
            loadHuocheAwards();
        } else {
            loadUserAwards();
        }
    }

    @Override
    public void onRefresh(RefreshableView refreshableView) {
        // A pull during a running load only ends the refresh instead of starting a second request.
        if (loading) {
            refreshableView.finishRefresh();
        } else {
            reloadAwards();
        }
    }

    /**
     * Builds the empty view once, with the image as child 0 and the text as child 1; showLoading,
     * showEmpty and showEmptyMessage rely on that order.
     */
    private void ensureEmptyView() {
        if (emptyView == null) {
            emptyView = new LinearLayout(this);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            emptyView.setOrientation(LinearLayout.VERTICAL);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setLayoutParams(layoutParams);

            LayoutParams wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(wrapParams);
            imageView.setScaleType(ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.blank);
            emptyView.addView(imageView);

            TextView textView = new TextView(this);
            textView.setLayoutParams(wrapParams);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.text_dark_gray));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            textView.setPadding(0, 20, 0, 0);
            emptyView.addView(textView);

            ((ViewGroup) listView.getParent()).addView(emptyView, layoutParams);
            listView.setEmptyView(emptyView);
        }
    }

    /**
     * 显示正在获取奖品
     */
    public void showLoading() {
        emptyView.getChildAt(0).setVisibility(View.GONE);
        ((TextView) emptyView.getChildAt(1)).setText("请稍候...");
    }

    /**
     * 显示奖品为空
     */
    final void showEmpty() {
        emptyView.getChildAt(0).setVisibility(View.VISIBLE);
        ((TextView) emptyView.getChildAt(1)).setText("您还没有奖品~");
    }

    final void showEmptyMessage(String message) {
        emptyView.getChildAt(0).setVisibility(View.VISIBLE);
        ((TextView) emptyView.getChildAt(1)).setText(message);
    }

    /**
     * 获取抢票奖品
     */
    final void loadHuocheAwards() {
        // While the trip163 account is still empty, it is fetched first through
        // AccountTripCallback; neither an award request nor the loading flag is started on that
        // call.
        if (!loading && exportService != null) {
            // load trip163
            if (CommonUtil.isEmpty(exportService.getAccountTrip163())) {
                exportService.sendGetAccountTrip163(new AccountTripCallback(this));
            } else {
                getLoadingView().setVisibility(View.VISIBLE);
                showLoading();
                loading = true;
                // Uses the export service's login id and token, not the app's own session.
                GetMyAwardRequest request = new GetMyAwardRequest(exportService.getLoginId(),
                        exportService.getLoginToken());
                request.StartRequest(new AwardRequestCallback(this));
            }
        }
    }

    /**
     * 获取用户奖品
     */
    private void loadUserAwards() {
        if (!loading) {
            loading = true;
            getLoadingView().setVisibility(View.VISIBLE);
            showLoading();
            // Login is checked again because this path is also reached from a pull to refresh.
            // Without a login, the loading state is undone, the empty message is shown and the
            // refresh is ended.
            if (AppContext.getInstance().isLoggedIn()) {
                NTFUserService.getInstance().queryAward(
                        UserSession.getInstance().getUserId(),
                        UserSession.getInstance().getToken(),
                        "8",
                        "0", new QueryAwardCallback(this));
            } else {
                loading = false;
                getLoadingView().setVisibility(View.GONE);
                showEmpty();
                refreshableView.finishRefresh();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1000 loads huoche awards on success, and any other result closes the screen; a
        // failed 1001 login closes it too.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                loadHuocheAwards();
            } else {
                finish();
            }
        }
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                loadUserAwards();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right button, given the info icon in onCreate, opens the prize explanation page.
        if (v == getRightButton()) {
            Intent intent = new Intent(this, TicketExplainActivtiy.class);
            intent.putExtra("pagetype", "my_prize_instruction_prompt");
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (isFinishing()) {
            return false;
        }
        // Asks the list's own adapter, which includes the header row, so position 0 yields the
        // header's null item and the method returns false.
        NTFAward award = (NTFAward) listView.getAdapter().getItem(position);
        // Only awards with status 5 get the delete dialog. Returning true consumes the long press,
        // so no click follows it.
        if (award != null && award.getStatus() == 5) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您要删除该已过期奖品吗？");
            builder.setNegativeButton("点错了", new CancelDeleteListener(this));
            builder.setPositiveButton("删除", new DeleteAwardListener(this, award));
            // isFinishing is checked again just before showing, because showing a dialog on a
            // finishing activity can fail.
            if (!isFinishing()) {
                builder.show();
            }
            return true;
        }
        return false;
    }
}
