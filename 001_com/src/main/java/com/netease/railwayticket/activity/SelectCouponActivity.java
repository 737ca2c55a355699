/*
 * Lets the user pick a coupon for a train order (isHuoche true) or a flight order, redeem a coupon
 * code, or choose to use no coupon. Intent extras read in onCreate decide which backend is used.
 * Coupons are loaded on every resume and marked against the current codeId. handleCouponResponse
 * turns either backend's response into the adapter's list. A pick is returned to the caller with
 * setResult (1000 for a coupon, 1001 for none) before finishing. In train mode the choice is also
 * sent as a local broadcast.
 */
package com.netease.railwayticket.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFCoupon;
import com.netease.airticket.model.reference.NTFCouponRef;
import com.netease.airticket.service.NTFUserService;
import com.netease.airticket.service.response.NTFQueryAvailableCouponResponse;
import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.plugin.BundleContextFactory;
import com.netease.railwayticket.R;
import com.netease.railwayticket.request.CouponExchangeRequest;
import com.netease.railwayticket.request.GetAllAvailableCouponsRequest;
import com.netease.railwayticket.view.RefreshableView;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectCouponAdapter;
import unnamed.JsonMapper;
import unnamed.UserSession;

/**
 * 选择红包界面
 */
public class SelectCouponActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshableView.RefreshListener {

    /**
     * Holds the bottom dialog with its code input and action button; it is filled by
     * initExchangeDialog in onCreate, and showExchangeDialog depends on that having run.
     */
    ExchangeDialogHolder exchangeDialog;
    ListView couponListView;
    RefreshableView refreshableView;

    private LinearLayout headerView;
    private ImageView checkIcon;
    private LinearLayout noCouponLayout;
    private View exchangeLayout;
    /**
     * Id of the coupon already applied to the order. If the extra is absent it is null, no loaded
     * coupon matches, and the "no coupon" header gets checked.
     */
    private String codeId;
    /**
     * Order amount checked against each coupon's purchase limit in onItemClick; with the default
     * 0, any coupon whose limit is 0 or more is refused.
     */
    private float totalMoney;
    boolean isHuoche;
    boolean fromOrder;
    boolean analyticsEnabled = true;

    private SelectCouponAdapter couponAdapter;

    private HuocheExportService exportService = null;

    /**
     * ListView position of the coupon last picked here, with the header at position 0; -1 means
     * nothing has been picked on this screen yet.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    /**
     * Receives a delayed empty message each time the exchange dialog opens.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new CouponListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);

        exportService = BundleContextFactory.getInstance().getHuocheExportService();

        // Must run before initViews, which reads isHuoche to choose the refresh listener argument
        // and the adapter mode.
        readIntentExtras();
        initViews();
        initExchangeDialog();

    }

    @Override
    protected void onResume() {
        // Refetches on every resume, so the list is current after returning from other screens; it
        // touches checkIcon, so initViews must already have run.
        loadAvailableCoupons();
        super.onResume();
    }

    /**
     * 处理通过Intent传过来的值
     * <p>
     * codeId 当前红包的编号
     * huoche 是否是火车票 true火车票 false机票
     * from 是否从订单页进入
     * totalMoney 订单金额
     * </p>
     */
    private boolean readIntentExtras() {
        codeId = getIntent().getStringExtra("codeId");
        isHuoche = getIntent().getBooleanExtra("huoche", true);
        fromOrder = getIntent().getBooleanExtra("from", false);
        totalMoney = getIntent().getFloatExtra("totalMoney", 0);
        setTitleText("选择红包");
        return true;
    }

    private void initViews() {
        couponListView = (ListView) findViewById(R.id.list);
        // 增加header方便用户进行优惠券取消的功能
        headerView = (LinearLayout) View.inflate(this, R.layout.item_select_coupon_header, null);
        noCouponLayout = (LinearLayout) headerView.findViewById(R.id.layout_no_coupon);
        checkIcon = (ImageView) noCouponLayout.findViewById(R.id.image_check);
        noCouponLayout.setOnClickListener(this);
        // The header takes position 0. The ListView's own adapter wraps couponAdapter, so its
        // positions and getItem calls include that header offset.
        couponListView.addHeaderView(headerView);
        couponListView.setOnItemClickListener(this);

        refreshableView = (RefreshableView) findViewById(R.id.refreshableview);
        exchangeLayout = findViewById(R.id.layout_exchange);
        exchangeLayout.setOnClickListener(this);

        setRightImageVisibility(0);

        getRightImage().setImageResource(R.drawable.ic_i);

        refreshableView = (RefreshableView) findViewById(R.id.refreshableview);
        refreshableView.setRefreshEnabled(true);

        if (isHuoche) {
            refreshableView.setRefreshListener(this, 6);
        } else {
            refreshableView.setRefreshListener(this, 7);
        }

        refreshableView.bringToFront();
        // Hidden at start; loadAvailableCoupons makes it visible only when the train export
        // service is missing.
        refreshableView.setVisibility(View.GONE);

        couponAdapter = new SelectCouponAdapter(this, isHuoche);
        couponListView.setAdapter(couponAdapter);

        ensureEmptyView();
    }

    /**
     * 初始化兑换的对话框
     */
    private void initExchangeDialog() {

        exchangeDialog = new ExchangeDialogHolder();

        // Built once and reused: cancelable by back or by an outside touch, with no title, and
        // anchored full-width at the bottom of the screen.
        Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.widget_input_coupon_code, null);
        EditText codeInput = (EditText) root.findViewById(R.id.edit_code);
        Button actionButton = (Button) root.findViewById(R.id.btn_action);
        actionButton.setOnClickListener(new ExchangeButtonClickListener(this, actionButton, codeInput));
        codeInput.setOnEditorActionListener(new ExchangeEditorActionListener(this, codeInput, actionButton));
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootParams.gravity = Gravity.BOTTOM;
        dialog.addContentView(root, rootParams);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        exchangeDialog.dialog = dialog;
        exchangeDialog.actionButton = actionButton;
        exchangeDialog.codeInput = codeInput;
    }

    private void showExchangeDialog(String code) {
        exchangeDialog.codeInput.setText(code);
        // The tag and label are reset on every open, so a state left over from an earlier exchange
        // does not carry into the next one.
        exchangeDialog.actionButton.setTag("兑换");
        exchangeDialog.actionButton.setText("兑换");
        exchangeDialog.dialog.show();
        // Posts an empty message 60 ms after show, once the dialog window exists.
        handler.sendEmptyMessageDelayed(0, 60);
    }

    /**
     * 兑换红包
     *
     * @param code 兑换码
     */
    final void exchangeCoupon(String code) {
        showProgressDialog("正在为您兑换红包...");
        // Train mode authenticates with the export service login, flight mode with UserSession
        // credentials through NTFUserService; the missing-service branch ends the progress state
        // at once with a failure toast.
        if (isHuoche) {
            if (exportService == null) {
                hideLoading();
                showToast("兑换失败");
            } else {
                CouponExchangeRequest createCodeReq = new CouponExchangeRequest(
                        code, exportService.getLoginId(), exportService.getLoginToken()
                );
                createCodeReq.StartRequest(new CouponExchangeCallback(this));
            }
        } else {
            NTFUserService.getInstance().assignCode(
                    UserSession.getInstance().getLoginId(), UserSession.getInstance().getLoginToken(), code, new CouponAssignCallback(this));
        }
    }

    final void loadAvailableCoupons() {
        showLoading();
        // The header check is cleared before each load; handleCouponResponse sets it again if the
        // current coupon is not in the new list.
        checkIcon.setImageResource(R.drawable.uncheck);

        if (isHuoche) {
            // With no export service no request is sent; the refresh view is shown and
            // finishRefresh ends any pull in progress.
            if (exportService == null) {
                hideLoading();
                refreshableView.setVisibility(View.VISIBLE);
                refreshableView.finishRefresh();
            } else {
                GetAllAvailableCouponsRequest req = new GetAllAvailableCouponsRequest(
                        exportService.getLoginId(), exportService.getLoginToken());
                req.StartRequest(new AvailableCouponsCallback(this));
            }
        } else {
            NTFUserService.getInstance().queryAvailableCoupon(
                    UserSession.getInstance().getLoginId(), UserSession.getInstance().getLoginToken(), new AvailableCouponQueryCallback(this));
        }
    }

    /**
     * Any response that is not an AvailableCouponsResponse is cast to
     * NTFQueryAvailableCouponResponse, so only those two types may be passed in. Either way each
     * NTFCoupon is wrapped in an NTFCouponRef.
     */
    void handleCouponResponse(BaseResponse response) {
        if (response.isSuccess()) {
            List<NTFCouponRef> coupons = new ArrayList<NTFCouponRef>();
            if (response instanceof GetAllAvailableCouponsRequest.AvailableCouponsResponse) {
                for (NTFCoupon coupon : ((GetAllAvailableCouponsRequest.AvailableCouponsResponse) response).getList()) {
                    coupons.add(new NTFCouponRef(coupon));
                }
            } else {
                for (NTFCoupon coupon : ((NTFQueryAvailableCouponResponse) response).getData()) {
                    coupons.add(new NTFCouponRef(coupon));
                }
            }
            // 标记当前使用的红包
            boolean chosen = true;
            // The flag stays true only when no id equals codeId. For example, with codeId "A" and
            // ids B and A, the second coupon is marked, the flag becomes false and the header
            // stays unchecked. The break means only the first match is marked.
            for (NTFCouponRef ref : coupons) {
                if (ref.getCoupon().getId().equals(codeId)) {
                    ref.setChosen(true);
                    chosen = false;
                    break;
                }
            }

            // 列表中没有当前使用的红包时，勾选header里的“不使用红包”
            if (chosen) {
                checkIcon.setImageResource(R.drawable.check);
            }

            // Replaces the adapter's whole list, so marks from before the reload come only from
            // the codeId match above.
            couponAdapter.setCoupons(coupons);
        } else {
            // On failure the server's description is shown and the current list is left in place.
            showToast(response.getRetdesc());
        }
    }

    /**
     * 确保{@link ListView}有一个空视图
     */
    private void ensureEmptyView() {
        // 还没有空视图时才添加
        if (couponListView.getEmptyView() == null) {
            // The layout is added as a sibling in the ListView's parent; setEmptyView then lets
            // the ListView swap between itself and this layout as the adapter empties or fills.
            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setLayoutParams(layoutParams);

            final ImageView emptyImage = new ImageView(this);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            emptyImage.setLayoutParams(imageParams);
            emptyImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            emptyImage.setImageResource(R.drawable.blank);
            layout.addView(emptyImage);

            final TextView tv = new TextView(this);
            tv.setLayoutParams(imageParams);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(this.getResources().getColor(R.color.text_dark_gray));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setPadding(0, 20, 0, 0);
            tv.setText("没有可用的红包~");
            layout.addView(tv);
            ((ViewGroup) couponListView.getParent()).addView(layout, layoutParams);
            couponListView.setEmptyView(layout);
        }
    }

    @Override
    public void onRefresh(RefreshableView pull) {
        loadAvailableCoupons();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == exchangeLayout) {
            showExchangeDialog("");
        } else if (view == getRightImage()) {// 点击了i，需要进行页面显示
            Intent i = new Intent(SelectCouponActivity.this, TicketExplainActivtiy.class);
            if (isHuoche) {
                i.putExtra("pagetype", "coupon_select_instruction_prompt");
            } else {
                i.putExtra("pagetype", "flight_coupon_instruction_prompt");
            }
            startActivity(i);

        } else if (view == noCouponLayout) {
            // Choosing no coupon checks the header and unmarks the last pick. In train mode it
            // broadcasts com.netease.huoche.coupon.no_use, then returns result 1001 with no data.
            checkIcon.setImageResource(R.drawable.check);
            clearChosenCoupon();

            if (isHuoche) {
                Intent intent = new Intent("com.netease.huoche.coupon.no_use");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            setResult(1001);
            finish();
        }
    }

    /**
     * 取消上一次选中的优惠券的选中状态
     */
    private void clearChosenCoupon() {
        // A lower bound of 1 skips the header and the initial -1. The upper bound guards a list
        // that shrank on reload; for example, position 3 with two coupons plus the header (count
        // 3) is skipped.
        if (selectedPosition >= 1 && selectedPosition < couponListView.getAdapter().getCount()) {
            NTFCouponRef coupon = (NTFCouponRef) couponListView.getAdapter().getItem(selectedPosition);

            if (coupon != null && couponAdapter != null) {
                coupon.setChosen(false);
                couponAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i includes the header offset, which is why the item comes from the ListView's wrapping
        // adapter.
        NTFCouponRef coupon = (NTFCouponRef) couponListView.getAdapter().getItem(i);
        NTFCoupon c = coupon.getCoupon();

        // A coupon is usable only when the total is strictly above its limit: a total of 50 with a
        // limit of 50 is refused with a toast, while 50.5 is accepted.
        if (totalMoney <= c.getBuyAmountLimit()) {
            SelectCouponActivity.this.showToast("订单金额大于" + c.getBuyAmountLimit() + "元时才能使用该红包");
            return;
        }

        coupon.setChosen(true);
        if (checkIcon != null) {
            checkIcon.setImageResource(R.drawable.uncheck);
        }

        // Tapping the same row again keeps it marked; only a different row unmarks the previous
        // pick.
        if (i != selectedPosition) {
            clearChosenCoupon();
        }
        setSelectedPosition(i);

        couponAdapter.notifyDataSetChanged();

        // The coupon is serialized to JSON under "couponItem". The same intent serves as the train
        // broadcast (action com.netease.huoche.coupon.use) and as the result data with code 1000.
        String json = JsonMapper.getInstance().toJson(coupon.getCoupon());
        Intent intent = new Intent();
        intent.putExtra("couponItem", json);


        if (isHuoche) {
            intent.setAction("com.netease.huoche.coupon.use");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        SelectCouponActivity.this.setResult(1000, intent);
        // finish() does not end this method, so the analytics step below still runs.
        finish();

        // 机票选择红包的统计
        if (fromOrder && !isHuoche && analyticsEnabled) {
            MobileAnalysis.getInstance().addEvent("XuanZeHongBao", "");
        }
    }
}
