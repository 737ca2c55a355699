/*
 * Shows the user's coupons for either train or flight tickets, and lets the user redeem a coupon
 * code or delete a coupon with status 0. onCreate picks the mode from the launching intent and
 * builds the list, the empty view and the redemption dialog. It then either loads coupons and
 * opens the dialog with any code passed in, or sends the user to log in first; onActivityResult
 * resumes with the same two steps once a flight login succeeds. Train requests use the login id
 * and token from HuocheExportService, and flight requests use the UserSession account and token.
 * The shared loading flag keeps a second query from starting while one runs.
 */
package com.netease.railwayticket.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFCoupon;
import com.netease.airticket.model.reference.NTFCouponRef;
import com.netease.airticket.service.NTFUserService;
import com.netease.airticket.service.param.NTFQueryCouponParam;
import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.plugin.BundleContextFactory;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.request.CouponExchangeRequest;
import com.netease.railwayticket.request.GetMyCouponsRequest;
import com.netease.railwayticket.view.AlertDialog;
import com.netease.railwayticket.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CouponListAdapter;
import unnamed.UserSession;

public class CouponListActivity extends BaseActivity implements ListView.OnItemClickListener, ListView.OnItemLongClickListener, RefreshableView.RefreshListener {
    /**
     * Request code for the flight login screen; onActivityResult reacts only to this code.
     */
    private static final int REQ_LOGIN = 1001;
    List<NTFCoupon> coupons = new ArrayList<NTFCoupon>();
    CouponListAdapter adapter;
    RefreshableView refreshView;
    ListView listView;
    /**
     * Set to true by queryFlightCoupons and queryTrainCoupons before they send a request. Those
     * methods and onRefresh check it, so only one query runs at a time.
     */
    boolean loading;
    private LinearLayout emptyView;
    TextView emptyText;
    /**
     * True for train mode and false for flight mode. It is set once in parseIntent and decides
     * titles, texts, service and requests.
     */
    boolean isHuoche;
    private String code;
    private View exchangeLayout;
    private TextView exchangeText;
    /**
     * Holds the one dialog, edit box and button built by initExchangeDialog; every call to
     * showExchangeDialog reuses them.
     */
    CouponCodeDialogHolder couponDialog;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new CouponListHandler2(this);

    /**
     * Set only in train mode. If it stays null, onCreate and loadCoupons skip loading and login
     * entirely.
     */
    private HuocheExportService huocheService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponlist);

        // Must run first, because every later branch reads isHuoche.
        parseIntent(getIntent());
        if(isHuoche) {
            setTitleText("火车票红包");
            huocheService = BundleContextFactory.getInstance().getHuocheExportService();
        }
        else {
            setTitleText("机票红包");
        }
        refreshView = (RefreshableView) findViewById(R.id.refreshableview);
        refreshView.setRefreshEnabled(true);
        // The second argument to setRefreshListener differs by mode: 1 for train, 2 for flight.
        if(isHuoche) {
            refreshView.setRefreshListener(this, 1);
        }
        else {
            refreshView.setRefreshListener(this, 2);
        }
    	refreshView.bringToFront();

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        exchangeLayout = findViewById(R.id.layout_exchange);
        exchangeLayout.setOnClickListener(this);
        exchangeText = (TextView) findViewById(R.id.text_exchange);
        if(isHuoche) {
            exchangeText.setText("输入火车票红包兑换码");
        }
        else {
            exchangeText.setText("输入机票红包兑换码");
        }

        adapter = new CouponListAdapter(this, isHuoche);
        listView.setAdapter(adapter);

        setTabIndex(0);
        setRightIcon(R.drawable.ic_i);

        // Must come after listView is found, because the empty view is added to the list's parent.
        // It must also come before loadCoupons, which reads emptyView's children without a null
        // check.
        initEmptyView();
        // The dialog must exist before applyIntentCode can call showExchangeDialog.
        initExchangeDialog();

        if(isHuoche) {
            if(huocheService != null) {
                // Train mode loads right away when logged in or offline. Otherwise it starts the
                // login flow, and GrabLoginCallback is given this activity.
                if(huocheService.isGrabLogin() || huocheService.isOffline()) {
                    loadCoupons();
                    applyIntentCode();
                }
                else {
                    huocheService.jumpToLoginWithCallBack(new GrabLoginCallback(this));
                }
            }

        }
        else {
            // The return skips applyIntentCode here, so a code from the intent is applied only
            // after login succeeds in onActivityResult.
            if(!AppContext.getInstance().isLoggedIn()) {
                startActivityForResult(new Intent(this, NTESLoginActivity.class), REQ_LOGIN);
                return;
            }

            loadCoupons();
            applyIntentCode();
        }
    }

    /**
     * Reads the "code" extra first and falls back to the "code" query parameter of the data URI.
     * With no data URI, getData() returns null and the exception is swallowed. A non-empty code
     * opens the dialog already filled in, for example with ABC123.
     */
    final void applyIntentCode() {
        code = getIntent().getStringExtra("code");
        if(CommonUtil.isEmpty(code)) {
            try {
                code = getIntent().getData().getQueryParameter("code");
            } catch (Exception e) {}
        }
        if(!CommonUtil.isEmpty(code)) {
            showExchangeDialog(code);
        }

    }

    /**
     * The "huoche" extra defaults to true. A data URI overrides it: a host containing
     * "traincoupon" gives train mode, and any other host gives flight mode. A URI with no host
     * throws inside the try, so the extra's value stays.
     */
    private void parseIntent(Intent intent) {
        isHuoche = intent.getBooleanExtra("huoche", true);
        if(intent.getData()!=null) {
            Uri data = intent.getData();
            try {
                isHuoche = data.getHost().contains("traincoupon");
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login result is handled. A cancelled login finishes the activity, since the
        // flight list needs a logged-in user.
        if(requestCode == REQ_LOGIN) {
            if(resultCode == RESULT_OK) {
                applyIntentCode();
                loadCoupons();
            }
            else {
                finish();
            }
        }
    }


    @SuppressLint("InflateParams")
	private void initExchangeDialog() {
        couponDialog = new CouponCodeDialogHolder();
        final Dialog dlg = new Dialog(this, R.style.MyDialogStyleBottom);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);

        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.widget_input_coupon_code, null);
        final EditText edit = (EditText) layout.findViewById(R.id.edit_code);
        final Button btn = (Button) layout.findViewById(R.id.btn_action);
        // The button click and the keyboard action both get the same button and edit box, so
        // either one can submit the code.
        btn.setOnClickListener(new ExchangeButtonClickListener2(this, btn, edit));

        edit.setOnEditorActionListener(new ExchangeEditorActionListener2(this, edit, btn));

        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        l.gravity = Gravity.BOTTOM;
        dlg.addContentView(layout, l);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        couponDialog.dialog = dlg;
        couponDialog.button = btn;
        couponDialog.edit = edit;
    }

    /**
     * The isFinishing check keeps the dialog off a closing window. The button's tag and text are
     * reset on every show, which overwrites any state left by an earlier exchange.
     */
    private void showExchangeDialog(String preInputContent) {
        if (isFinishing()) {
            return;
        }

        couponDialog.edit.setText(preInputContent);
        couponDialog.button.setTag("兑换");
        couponDialog.button.setText("兑换");
        couponDialog.dialog.show();

        handler.sendEmptyMessageDelayed(0, 60);
    }

    private void showBlankExchangeDialog() {
        showExchangeDialog("");
    }

    /**
     * The progress dialog is shown first. In train mode with no service it is dismissed at once
     * and no request is sent. Otherwise the code goes out with the matching login credentials, and
     * the callback is given this activity.
     */
    final void exchangeCoupon(String code) {
        showProgressDialog("正在为您兑换红包...");
        if(isHuoche) {
            HuocheExportService hs = BundleContextFactory.getInstance().getHuocheExportService();
            if(hs == null) {
                dismissProgressDialog();
            }
            else {
                CouponExchangeRequest request = new CouponExchangeRequest(code,hs.getLoginId(), hs.getLoginToken());
                request.StartRequest(new CouponExchangeCallback2(this));
            }
        }
        else {
            NTFUserService.getInstance().assignCode(UserSession.getInstance().getAccount(), UserSession.getInstance().getToken(), code, new AssignCodeCallback(this));
        }
    }

    /**
     * Puts up the waiting text, then queries by mode. A flight user who is not logged in is sent
     * back to the login screen, and the result returns through onActivityResult.
     */
    final void loadCoupons() {
        showEmptyLoading();

        if(isHuoche) {
            if(huocheService != null) {
                if(huocheService.isGrabLogin() || huocheService.isOffline()) {
                    queryTrainCoupons();
                }
                else {
                    if(huocheService.isGrabLogin() || huocheService.isOffline()) {
                        loadCoupons();
                        applyIntentCode();
                    }
                    else {
                        huocheService.jumpToLoginWithCallBack(new GrabLoginRetryCallback(this));
                    }
                }
            }
        }
        else {
            if(AppContext.getInstance().isLoggedIn()) {
                queryFlightCoupons();
            }
            else {
                startActivityForResult(new Intent(this, NTESLoginActivity.class), REQ_LOGIN);
            }
        }
    }

    private void queryFlightCoupons() {
        // Guarded by loading, so a second call during a running query sends nothing.
        if(!loading) {
            loading = true;
            getLoadingView().setVisibility(View.VISIBLE);

            NTFQueryCouponParam param = new NTFQueryCouponParam(UserSession.getInstance().getAccount(), UserSession.getInstance().getToken());
            NTFUserService.getInstance().queryAllCoupon(param, new QueryAllCouponCallback(this));
        }
    }

    private void queryTrainCoupons() {
        if(!loading && huocheService != null) {
            loading = true;
            getLoadingView().setVisibility(View.VISIBLE);

            GetMyCouponsRequest request = new GetMyCouponsRequest("", 1, Integer.MAX_VALUE
                    , huocheService.getLoginId(), huocheService.getLoginToken());
            request.StartRequest(new MyCouponsCallback(this));
        }
    }

    /**
     * Built only once, thanks to the null check. Child 0 is the image and child 1 is the text;
     * showEmptyLoading and showNoCouponHint find them by these indexes. Registering it with
     * setEmptyView makes it show only while the adapter has no items.
     */
    private void initEmptyView() {
        if(emptyView == null) {
            emptyView = new LinearLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            emptyView.setOrientation(LinearLayout.VERTICAL);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setLayoutParams(lp);

            LinearLayout.LayoutParams childlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ImageView img = new ImageView(this);
            img.setLayoutParams(childlp);
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            img.setImageResource(R.drawable.blank);
            emptyView.addView(img);

            emptyText = new TextView(this);
            emptyText.setLayoutParams(childlp);
            emptyText.setGravity(Gravity.CENTER);
            emptyText.setTextColor(getResources().getColor(R.color.text_dark_gray));
            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // setPadding takes pixels, so this is a 20 px top gap, while the text size above is in
            // dip.
            emptyText.setPadding(0, 20, 0, 0);
            emptyView.addView(emptyText);

            ((ViewGroup)listView.getParent()).addView(emptyView, lp);
            listView.setEmptyView(emptyView);
        }

    }

    /**
     * Hides the image and shows the waiting text. Both modes do the same thing.
     */
    private void showEmptyLoading() {
        if(isHuoche) {
            emptyView.getChildAt(0).setVisibility(View.GONE);
            ((TextView) emptyView.getChildAt(1)).setText("请稍候...");
        }
        else {
            emptyView.getChildAt(0).setVisibility(View.GONE);
            ((TextView) emptyView.getChildAt(1)).setText("请稍候...");
        }
    }

    /**
     * Shows the image again, along with the no-coupon text.
     */
    final void showNoCouponHint() {
        if(isHuoche) {
            emptyView.getChildAt(0).setVisibility(View.VISIBLE);
            ((TextView) emptyView.getChildAt(1)).setText("您还没有红包~");
        }
        else {
            emptyView.getChildAt(0).setVisibility(View.VISIBLE);
            ((TextView) emptyView.getChildAt(1)).setText("您还没有红包~");
        }
    }

    /**
     * A pull while a query runs only ends the refresh animation; otherwise the coupons reload.
     */
    @Override
    public void onRefresh(RefreshableView refreshableView) {
        if(loading) {
            refreshableView.finishRefresh();
        }
        else {
            loadCoupons();
        }
    }

    /**
     * Base handling runs first. The exchange row opens an empty dialog, and the right icon opens
     * the explanation page with a pagetype chosen by mode.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == exchangeLayout) {
            showBlankExchangeDialog();
        }
        else if(v == getRightIconView()) {
            Intent intent = new Intent(this, TicketExplainActivtiy.class);
            if(isHuoche) {
                intent.putExtra("pagetype", "coupon_select_instruction_prompt");
            }
            else {
                intent.putExtra("pagetype", "flight_coupon_instruction_prompt");
            }
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The tapped position is not passed on; handleItemClick gets no arguments.
            handleItemClick();

    }

    /**
     * The adapter's items are cast to NTFCouponRef. Only a coupon with status 0 offers deletion,
     * which the prompt describes as expired. Returning true marks the long press as handled; any
     * other item returns false.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if(isFinishing()) {
            return false;
        }

        NTFCouponRef couponRef = (NTFCouponRef) listView.getAdapter().getItem(position);
        if(couponRef != null && couponRef.getCoupon() != null && couponRef.getCoupon().getStatus() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您要删除该已过期红包吗？");
            builder.setNegativeButton("点错了", new CancelDeleteListener2(this));
            builder.setPositiveButton("删除", new DeleteCouponListener(this, couponRef));

            if (!isFinishing()) {
                builder.show();
            }

            return true;
        }
        else {
            return false;
        }
    }

}
