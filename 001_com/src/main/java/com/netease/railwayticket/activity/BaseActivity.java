/*
 * Serves as the base screen for the app's activities. It builds a shared title bar in onCreate,
 * places each subclass layout beneath it, and offers title, progress, loading-dialog, keyboard and
 * fragment helpers. onCreate must run before setContentView or the title helpers, since they use
 * the title bar views it inflates. A receiver registered in onCreate for a fixed action finishes
 * the screen when the broadcast's bundle asks, and onDestroy removes it. A second, connectivity
 * receiver is active only between registerNetworkReceiver and unregisterNetworkReceiver, and it
 * calls onNetworkChanged for subclasses while a connection exists.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.mobilebench.MobileBench;
import com.netease.railwayticket.R;
import com.netease.railwayticket.view.LoadingDialog;

import java.lang.reflect.Method;

import org.droidparts.Injector;

import unnamed.CommonUtils;
import unnamed.NetworkHelper;
import unnamed.ToastUtil;

public class BaseActivity extends android.support.v4.app.FragmentActivity implements
android.view.View.OnClickListener {
    
    /**
     * Shared by all subclasses; it stays null when the lookup in the static block finds no such
     * method, so callers must check for null before invoking it.
     */
    public static Method overridePendingTransitionMethod = null;

    // 通过反射获取 overridePendingTransition，不存在时保持为 null
    static {
        try {
            overridePendingTransitionMethod = Activity.class.getMethod("overridePendingTransition", int.class, int.class);
        } catch (NoSuchMethodException e) {
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is locked to portrait unless the launching intent sets the boolean extra
        // isNeedOritation to true, and the lock is requested before super.onCreate.
        boolean isNeedOritation = getIntent().getBooleanExtra("isNeedOritation", false);
        if (!isNeedOritation) {
            setPortrait();
        }
        
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from Lollipop on, hence the SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        
        super.onCreate(savedInstanceState);
        // The title bar is inflated without a parent and kept apart from any layout.
        // setContentLayoutRes and setExContentView later add it as the first child of the content
        // column, so every title bar view lookup must happen here, before either of them runs.
        titleBarView = LayoutInflater.from(this).inflate(R.layout.title_bar_common, null);
        titleView = (TextView) titleBarView.findViewById(R.id.tv_title);
        subtitleView = (TextView) titleBarView.findViewById(R.id.tv_subtitle);
        backButton = (ImageView) titleBarView.findViewById(R.id.image_back);
        iconImage = (ImageView) titleBarView.findViewById(R.id.image_icon);
        actionBarLayout = (LinearLayout) titleBarView
                .findViewById(R.id.layout_actionbar);
        rightText = (TextView) titleBarView.findViewById(R.id.txt_right);

        // Default title bar state: the icon and action bar are hidden, and the back button is
        // shown and wired to onClick, which finishes the activity.
        iconImage.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        actionBarLayout.setVisibility(View.GONE);
        rightImage = (ImageView) titleBarView.findViewById(R.id.image_right);
        rightImage.setOnClickListener(this);
        titleAgView = (TextView) titleBarView.findViewById(R.id.tv_title_ag);
        progressBar = (ProgressBar) titleBarView.findViewById(R.id.progress_in_title);
        // The network receiver is only created here; registerNetworkReceiver registers it on
        // demand.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter  = new IntentFilter(receivedAction);
        // Stays registered for the life of the activity and is unregistered in onDestroy. Only
        // senders holding the app's signature permission reach it.
        registerReceiver(connectivityReceiver, filter, getPackageName() + ".permission.FINISH_SCREEN", null);
        // The page-start event recorded here pairs with the finish event recorded in onResume;
        // both are skipped when MobileBench has no instance.
        if (MobileBench.getInstance() != null) {
            MobileBench.getInstance().addPageStartEvent(this);
        }
        
     
    }

    @Override
    protected void onResume() {
        if (MobileBench.getInstance() != null) {
            MobileBench.getInstance().addPageFinishEvent(this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // This matches the registration in onCreate. The network receiver is not unregistered
        // here, so a subclass that registers it must call unregisterNetworkReceiver itself.
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }
    

    protected void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private NetworkChangeReceiver networkReceiver;
    /**
     * These title bar views are assigned in onCreate and are null until it runs.
     */
    public View titleBarView;
    private TextView titleView;
    private TextView subtitleView;
    protected ImageView iconImage;
    private ImageView rightImage;
    private TextView rightText;
    protected ImageView backButton;
    public TextView titleAgView;
    protected LinearLayout actionBarLayout;
    private ProgressBar progressBar;
    private LinearLayout contentLayout;
    private View contentView;

    /**
     * Builds a fresh vertical LinearLayout that holds the shared title bar followed by the
     * inflated layout, both filling the parent, and makes it the window content. On a repeat call
     * the old column is emptied first, which detaches titleBarView so that adding it to the new
     * column does not fail because it already has a parent.
     */
    public void setContentLayoutRes(int layoutResID) {
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(layoutResID, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
        contentLayout.addView(titleBarView);
        contentLayout.addView(contentView);

        setContentView(contentLayout);

    }

    /**
     * Every subclass call to setContentView(int) therefore gets the title bar above its layout,
     * and Injector.inject runs only after that layout is in place. The inner setContentView call
     * takes a View, so it does not recurse into this method.
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentLayoutRes(layoutResID);
        Injector.inject(this);
    }

    /**
     * This action is used both by the filter in onCreate and by the check in connectivityReceiver,
     * so the two always agree.
     */
    private static final String receivedAction = "android.provider.Telephony.OP_RECEIVED";

    /**
     * networkReceiver is set in onCreate, so the null check only trips when this is called before
     * onCreate.
     */
    public void registerNetworkReceiver() {
        if (networkReceiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException; the
     * exception is caught and printed here, so calling this without a prior registration does not
     * crash.
     */
    public void unregisterNetworkReceiver() {
        if (networkReceiver == null) {
            return;
        }
        try {
            unregisterReceiver(networkReceiver);
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a connected state triggers onNetworkChanged; losing the connection produces no
            // callback.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (NetworkHelper.getInstance().isNetworkConnected(
                        BaseActivity.this)) {
                    onNetworkChanged();
                }
            }
        }
    }

    /**
     * The fragment's simple class name becomes its tag, which is what findFragment looks up, so
     * two fragments of the same class share one tag. commitAllowingStateLoss lets the add go
     * through even after the activity state has been saved.
     */
    protected <T extends Fragment> void addFragment(int containerId, T fragment,
            FragmentTransaction ft) {
        ft.add(containerId, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Returns null when no fragment carries that simple-name tag; the cast is unchecked.
     */
    protected <T extends Fragment> T findFragment(Class<T> fragmentClazz) {
        return (T) (getSupportFragmentManager().findFragmentByTag(fragmentClazz
                .getSimpleName()));
    }

    /**
     * Works like setContentLayoutRes but takes an existing view. The column is created once and
     * reused, emptied, then given the title bar and the view. A view still attached elsewhere is
     * detached first, since addView rejects a child that already has a parent. This path goes
     * through setContentView(View), so Injector.inject is not called on it.
     */
    public void setExContentView(View contentView) {
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        if (contentLayout == null) {
            contentLayout = new LinearLayout(this);
            contentLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
            contentLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
        }
        else {
            contentLayout.removeAllViews();
        }
        contentLayout.removeAllViews();
        contentLayout.addView(titleBarView);

        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        contentLayout.addView(contentView);

        setContentView(contentLayout);
    }

    public ImageView getBackImage() {
        return backButton;
    }

    public TextView getRightText() {
        return rightText;
    }

    /**
     * The null check covers calls made before onCreate has looked up titleView.
     */
    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
    
    public interface OnDoneCallback {
        
        public void onDone();
        
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }

    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(getString(titleId));
    }

    /**
     * The bar is hidden but stays in the layout column; showTitleBar makes it visible again.
     */
    public void hideTitleBar() {
        if (titleBarView != null) {
            titleBarView.setVisibility(View.GONE);
        }
    }

    public void showToast(String text) {
        ToastUtil.showToast(BaseActivity.this, text);
    }

    /**
     * This is the spinner inside the title bar, separate from the loading dialog used by
     * showLoading.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

   
    /**
     * Any exception here is swallowed, so callers get no signal of failure.
     */
    public void hideKeyboard(IBinder iBinder) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(iBinder, 2);
        }
        catch (Exception e) {
        }
    }

    /**
     * 弹出输入法
     */
    public void openInputMethod(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 1);
        }
        catch (Exception e) {
        }
    }

    protected void onNetworkChanged() {

    }

    @Override
    public void onClick(View v) {

        if (v == backButton) {
            finish();
        }
        
    }
    
    /**
     * Returns false once finishing has begun. On SDK 17 and above, where Activity.isDestroyed
     * exists, a destroyed activity also counts as not alive; below 17, a destroyed activity that
     * is not finishing reports true.
     */
    protected boolean isActivityAlive() {
        boolean isActive = true;
        if (isFinishing() ) {
            isActive = false;
        }else {
            if (Build.VERSION.SDK_INT >= 17) {
                if (isDestroyed()) {
                    isActive = false;
                }
            }
        }
        
        return isActive;
    }
    
    /**
     * 加载框显示的文字
     */
    private String dialogContent;

    
    /**
     * Only id 100 is handled: when that managed dialog is prepared, it is cast to LoadingDialog
     * and given the current dialogContent. Other ids pass straight to the superclass.
     */
    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case 100:
            if (dialog != null) {
                ((LoadingDialog) dialog).setDialogContent(dialogContent);
            }
            break;
        }
        super.onPrepareDialog(id, dialog);
    }
    
    
    /**
     * The dialog starts with the default wait text and cannot be dismissed by touching outside it;
     * showLoading replaces the text before each show.
     */
    private  LoadingDialog createLoadingDialog() {
        LoadingDialog loadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        loadingDialog.setDialogContent(("请稍候..."));
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }
    
    /**
     * Reacts only to receivedAction, not to connectivity changes, and hands the intent's bundle
     * extra to handleFinishBundle.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(receivedAction)) {
                handleFinishBundle(intent.getBundleExtra("bundle"));
            }
        }
    };
    
    /**
     * Finishes only when the bundle exists and holds finish set to true; a missing bundle or key
     * leaves the screen open. Subclasses can override this to react differently.
     */
    protected void handleFinishBundle(Bundle b) {
       if (b != null) {
           if (b.getBoolean("finish", false)) {
               finish();
           }
       }
    }
    
    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, when MainActivity2 is already in the task, the activities
     * above it are closed; the chosen tab travels in the tabindex extra.
     */
    public void goToMainTab(int index) {
        Intent i = new Intent(this, MainActivity2.class);
        i.putExtra("tabindex", index);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
    /**
     * Created lazily by the first showLoading and reused for every later show.
     */
    private LoadingDialog loadingDialog;
    /**
     * Content that CommonUtils.isEmpty reports as empty falls back to the default wait text. show
     * is called only when the dialog is not already visible, so repeated calls just update the
     * text. Any exception while creating or showing the dialog is printed and swallowed.
     */
    public void showLoading(String content) {
        dialogContent = content;
        if (CommonUtils.isEmpty(content)) {
            dialogContent = "请稍候...";
        }
        try {
            if (loadingDialog == null) {
                loadingDialog = createLoadingDialog();
            }
            loadingDialog.setDialogContent(dialogContent);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void showDefaultLoading() {
        dialogContent = ("请稍候...");
        showLoading(dialogContent);
    }
    
    /**
     * An exception from dismiss is printed and swallowed.
     */
    public void dismissLoading() {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 标题栏右侧的图片按钮 */
    public ImageView getRightButton() {
        return rightImage;
    }

    /**
     * getRightButton, getRightImage, getRightIconView and getRightImageButton all return the same
     * rightImage view, so a change made through one shows through all of them.
     */
    public ImageView getRightImage() {
        return rightImage;
    }

    public ImageView getRightIconView() {
        return rightImage;
    }

    public ImageView getRightImageButton() {
        return rightImage;
    }

    /**
     * Setting an image also makes the button visible; setRightIcon routes here.
     */
    public void setRightButtonImage(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
    }

    public void setRightIcon(int resId) {
        setRightButtonImage(resId);
    }

    /**
     * This setter and the two below it all change the visibility of the same rightImage view.
     */
    public void setRightButtonVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public void setRightButtonMode(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public TextView getRightTextButton() {
        return rightText;
    }

    /**
     * getBackView and getLeftButton, like getBackImage, return backButton. Hiding it through
     * setLeftButtonVisibility leaves its finish-on-click wiring in place.
     */
    public ImageView getBackView() {
        return backButton;
    }

    public ImageView getLeftButton() {
        return backButton;
    }

    public void setLeftButtonVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    public void setHeaderTitle(String title) {
        setTitleText(title);
    }

    public void showTitle(String title) {
        setTitleText(title);
    }

    public void initTitle(String title) {
        setTitleText(title);
    }

    /**
     * Setting a subtitle also makes it visible.
     */
    public void setHeaderSubTitle(String subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(View.VISIBLE);
    }

    public void showTitleBar() {
        titleBarView.setVisibility(View.VISIBLE);
    }

    /** 标题栏里的加载进度 */
    public ProgressBar getLoadingView() {
        return progressBar;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Unlike showProgress(), this overload opens the loading dialog rather than the title bar
     * spinner.
     */
    public void showProgress(String content) {
        showLoading(content);
    }

    /**
     * showLoading(), showProgressDialog() and its String overload all lead to showLoading(String),
     * and the dismiss and hide aliases below all lead to dismissLoading.
     */
    public void showLoading() {
        showDefaultLoading();
    }

    public void showProgressDialog() {
        showDefaultLoading();
    }

    public void showProgressDialog(String content) {
        showLoading(content);
    }

    public void dismissProgressDialog() {
        dismissLoading();
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void dismissProgress() {
        dismissLoading();
    }

    public void showMessage(String text) {
        showToast(text);
    }

    /** 接口返回的错误描述，没有时显示 defaultText */
    public void showErrorToast(BaseResponse response, String defaultText) {
        // For example, a null response, or one whose retdesc is empty, shows defaultText;
        // otherwise the retdesc text is shown.
        showToast(response != null && CommonUtils.isNotEmpty(response.getRetdesc()) ? response.getRetdesc() : defaultText);
    }

    public void hideSoftInput(IBinder iBinder) {
        hideKeyboard(iBinder);
    }

    public void openOrderList(int index) {
        goToMainTab(index);
    }

    /** 标题栏右侧的说明（帮助图标由调用方设置） */
    public TextView getHelpView() {
        return rightText;
    }

    /**
     * Returns the same rightText view as getHelpView and getRightText.
     */
    public TextView getInsuranceHelpView() {
        return rightText;
    }

    /** 关闭主界面之上的所有界面 */
    public void clearActivityStack() {
        // Clears the stack the same way goToMainTab does, but sends no tabindex extra.
        startActivity(new Intent(this, MainActivity2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** 登录时换了帐号：当前帐号的页面不再适用，回到主界面的该页 */
    public void handleAccountChanged(int index) {
        goToMainTab(index);
    }

    /** 页面所在的首页页签：子页面声明用，基类不做处理 */
    public void setTabIndex(int index) {
    }

    /** 列表项点击：基类不做处理 */
    public void handleItemClick() {
    }
}
