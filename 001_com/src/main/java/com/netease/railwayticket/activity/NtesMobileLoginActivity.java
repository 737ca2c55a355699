/*
 * Signs a user in with a mobile number and an SMS code through the login SDK. The number is
 * pre-filled from a saved history, and requesting a code starts a 60-second countdown on the
 * acquire button, driven by a Handler. On success, the number moves to the front of the history
 * and the session's user info is filled with the SDK's id and token and saved. Other components
 * are then notified and the activity finishes with RESULT_OK. SDK errors go through
 * handleUrsError, which picks an unlock dialog or a toast; back logs the session out.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.huoche.publicservice.UrsUserInfo;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.SmsUnlockCode;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.plugin.BundleContextFactory;
import com.netease.plugin.utils.BundleUtil;
import com.netease.railwayticket.R;
import com.netease.railwayticket.request.RegisterUrsLoginRequest;
import com.netease.railwayticket.view.AlertDialog;
import com.netease.railwayticket.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginErrorMessages;
import unnamed.SimpleTextWatcher;
import unnamed.UserPreferences;
import unnamed.UserSession;

/**
 * 手机号短信验证码登录
 */
public class NtesMobileLoginActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText mobileEdit;
    private ClearEditText smsCodeEdit;
    private Button acquireButton;
    private Button loginButton;
    /**
     * Previously used numbers, newest first, capped at 10 entries.
     */
    private List<String> mobileHistory;
    /**
     * Created along with the activity, so countdown ticks run on the thread that owns the views
     * and may update the button.
     */
    private final Handler handler = new Handler();
    /**
     * True while the countdown runs. The mobile watcher keeps the acquire button disabled during
     * it, and the tick task does nothing once it turns false.
     */
    private boolean counting = false;
    /**
     * Seconds left to show. It starts at 59, so the button counts 59 down to 0 before it is
     * re-enabled, about 60 seconds in all.
     */
    private int countdown = 60 - 1;
    private Runnable countdownTask = new Runnable() {

        // Each tick shows the current value, decrements it and reposts itself one second later. At
        // countdown 0, for example, it shows 0, sets -1 and reposts; the next tick sees -1 and
        // calls stopCountdown, which resets the count to 59.
        @Override
        public void run() {
            if (counting) {
                if (countdown < 0) {
                    stopCountdown();
                } else {
                    acquireButton.setText(countdown + "秒");
                    countdown--;
                    handler.postDelayed(countdownTask, 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_urs_login);
        setTitleText("登录乐行帐号");
        // Order matters. Views are looked up before listeners are bound, and listeners are bound
        // before initData pre-fills the number, so the watcher sets the button states.
        createLoadingDialog();
        bindListeners();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Leaving with back discards the session in the same way the image_back click does.
        UserSession.getInstance().logout();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This broadcast is sent on every destroy, whether or not the login succeeded.
        broadcastLoginStatus();
        // Drops any pending tick so the runnable cannot touch views after destruction; clearing
        // counting also makes any tick that still runs do nothing.
        handler.removeCallbacksAndMessages(null);
        counting = false;
    }

    /**
     * Only looks up the four views, so it must run after setContentView or the fields stay null.
     */
    private void createLoadingDialog() {
        mobileEdit = (ClearEditText) findViewById(R.id.edt_mobile);
        smsCodeEdit = (ClearEditText) findViewById(R.id.edt_sms_code);
        acquireButton = (Button) findViewById(R.id.btn_acquire_sms_code);
        loginButton = (Button) findViewById(R.id.btn_login);
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        acquireButton.setOnClickListener(this);

        smsCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Copies the focus state into the edit text's own hasFoucs field before its clear
                // icon is toggled.
                smsCodeEdit.hasFoucs = hasFocus;
                if (hasFocus) { // 获得焦点时清空之前的验证码
                    // Clearing the code fires the code watcher, and login is also disabled here. A
                    // new code must therefore be typed after each refocus, including the one done
                    // when a code is requested.
                    clearSmsCode();
                    loginButton.setEnabled(false);
                } else {
                    smsCodeEdit.setClearIconVisible(false);
                }
            }
        });

        mobileEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the number also throws away any typed code.
                if (s.length() == 0) {
                    clearSmsCode();
                }
                // Only the length is checked here; the leading 1 is checked when the acquire
                // button is tapped. While a countdown runs, the button stays disabled even for a
                // valid length.
                if (s.length() == 11 && !counting) {
                    acquireButton.setEnabled(true);
                } else {
                    acquireButton.setEnabled(false);
                }
                loginButton.setEnabled(isFormValid());
            }
        });

        smsCodeEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(isFormValid());
            }
        });
    }

    private void initData() {
        loadHistory();
    }

    private void loadHistory() {
        // A null history becomes an empty list, and more than 10 entries are cut to the first 10
        // with subList, which is a view of the loaded list.
        mobileHistory = UserPreferences.getInstance2().getLoginHistory();
        if (mobileHistory == null) {
            mobileHistory = new ArrayList<String>();
        }
        if (mobileHistory.size() > 10) {
            mobileHistory = mobileHistory.subList(0, 10);
        }
        if (!mobileHistory.isEmpty()) {
            // Pre-filling the newest number fires the mobile watcher, so an 11-character entry
            // enables the acquire button at once.
            mobileEdit.setText(mobileHistory.get(0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                UserSession.getInstance().logout();
                finish();
                break;
            case R.id.btn_login :
                login();
                break;
            case R.id.btn_acquire_sms_code:
                // isMobileValid is stricter than the watcher: the trimmed number must be 11
                // characters long and start with 1.
                if (!isMobileValid()) {
                    Toast.makeText(NtesMobileLoginActivity.this, getString(R.string.please_input_valid_mobile_num), Toast.LENGTH_SHORT).show();
                } else {
                    // If focus moves here, the focus listener clears any old code; then the
                    // countdown disables the button and the request is sent.
                    smsCodeEdit.requestFocus();
                    startCountdown();
                    requestSmsCode();
                }
                break;
            default:
                break;
        }
    }

    private void clearSmsCode() {
        if (smsCodeEdit != null) {
            smsCodeEdit.setText("");
        }
    }

    private boolean isFormValid() {
        // Needs a non-blank number of exactly 11 characters and a non-blank code. Neither the
        // code's length nor the number's first digit is checked here.
        if (!TextUtils.isEmpty(mobileEdit.getText().toString().trim()) && mobileEdit.getText().toString().length() == 11) {
            if (!TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
                return true;
            }
        }
        return false;
    }

    private boolean isMobileValid() {
        // A 1 followed by ten digits passes; a 10-digit value, or one starting with 2, fails.
        return mobileEdit.getText().toString().trim().length() == 11 && mobileEdit.getText().toString().trim().startsWith("1");
    }

    private void startCountdown() {
        // Disables the button at once and posts the first tick right away, so the label changes
        // without a one-second wait.
        counting = true;
        acquireButton.setEnabled(false);
        handler.post(countdownTask);
    }

    private void stopCountdown() {
        counting = false;
        // Resetting to 59 lets the next startCountdown begin from the full count.
        countdown = 60 - 1;
        handler.removeCallbacks(countdownTask);
        acquireButton.setEnabled(true);
        acquireButton.setText("重发验证码");
    }

    private void requestSmsCode() {
        // The callback given to attach receives the result of the aquireSmsCode call chained onto
        // it.
        URSdk.attach(new URSAPICallback() {

            @Override
            public void onSuccess(URSAPI api, Object callback, Object reqData) {
                // The success text goes through showErrorToast with code 201 and a String, so
                // LoginErrorMessages decides the final wording.
                showErrorToast(201, "已发送验证码");
            }

            @Override
            public void onError(URSAPI api, int type, final int code, Object data, Object reqData) {
                // On failure the button is released at once, so the user can ask again without
                // waiting for the countdown.
                stopCountdown();
                clearSmsCode();
                handleUrsError(code, data);
            }
        }).aquireSmsCode(mobileEdit.getText().toString());
    }

    private void login() {
        // The loading indicator is dismissed in onError and in the account branch of onSuccess.
        showDefaultLoading();
        URSdk.attach(new URSAPICallback() {
            @Override
            public void onSuccess(URSAPI api, Object callback, Object reqData) {
                // Only a URSAccount result counts as success. History and user info are saved
                // before other components are notified and the screen closes.
                if (callback instanceof URSAccount) { // 登录成功
                    Toast.makeText(NtesMobileLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    saveHistory(); // 成功后加入历史记录
                    saveUserInfo();
                    notifyLoginSuccess();
                    dismissLoading();
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(URSAPI api, int type, final int code, Object data, Object reqData) {
                dismissLoading();
                // Also ends any running countdown, so a new code can be requested right away.
                stopCountdown();
                handleUrsError(code, data);
            }
        }).vertifySmsCode(mobileEdit.getText().toString(), smsCodeEdit.getText().toString(), new LoginOptions(LoginOptions.AccountType.MOBILE));
    }

    private void saveHistory() {
        if (mobileHistory == null) {
            return;
        }
        // Removing the number first keeps entries unique: logging in with B when the history is
        // [A, B, C] gives [B, A, C].
        mobileHistory.remove(mobileEdit.getText().toString());
        mobileHistory.add(0, mobileEdit.getText().toString());
        // Adding can raise the list to 11 entries, which is trimmed back to 10 before saving.
        if (mobileHistory.size() > 10) {
            mobileHistory = mobileHistory.subList(0, 10);
        }
        UserPreferences.getInstance2().saveLoginHistory(mobileHistory);
    }

    private void saveUserInfo() {
        // Sets the number and the SDK's current id and token on the session's user info object,
        // marks it logged in, and persists it.
        UrsUserInfo userInfo = UserSession.getInstance().getUserInfo();
        userInfo.setAccountId(mobileEdit.getText().toString());
        userInfo.setLogin(true);
        userInfo.setLoginId(NEConfig.getId());
        userInfo.setLoginToken(NEConfig.getToken());
        UserPreferences.getInstance2().saveUserInfo(userInfo);
    }

    private void notifyLoginSuccess() {
        HuocheExportService mHuocheService = BundleContextFactory.getInstance().getHuocheExportService();
        // A missing export service is tolerated, and bindAccount is called only when the service
        // reports isGrabLogin. The registration request is sent in every case.
        if (mHuocheService != null && mHuocheService.isGrabLogin()) {
            mHuocheService.bindAccount(null);
        }
        new RegisterUrsLoginRequest().StartRequest(null);
    }

    private void handleUrsError(final int code, Object data) {
        // Codes 411, 422 and 602 get their own dialogs, and a 411 whose data is not an
        // SmsUnlockCode shows nothing. Every other code becomes a toast.
        switch (code) {
            case 411:
                if (data instanceof SmsUnlockCode) {
                    showSmsUnlockDialog((SmsUnlockCode) data);
                }
                break;
            case 422:
                showAccountLockedDialog();
                break;
            case 602:
                showAccountFrozenDialog();
                break;
            default:
                showErrorToast(code, data);
        }
    }

    private void showAccountLockedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(null)
                .setMessage(getString(R.string.urs_account_locked))
                .setNegativeButton(getString(R.string.i_know), null)
                .setPositiveButton(getString(R.string.urs_go_to_unlock), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        // The unlock page opens in the in-app web view through the subWebview
                        // route, with its address carried in web_action.
                        bundle.putString("web_action", buildAccountUrl("offAccountUnlock"));
                        BundleUtil.startActivityByUrl(NtesMobileLoginActivity.this, "train163://subWebview", bundle);
                    }
                }).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showAccountFrozenDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(null)
                .setMessage(getString(R.string.urs_account_frozen))
                .setNegativeButton(getString(R.string.i_know), null)
                .setPositiveButton(getString(R.string.urs_go_to_unfreeze), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("web_action", buildAccountUrl("offAccountAppeal"));
                        BundleUtil.startActivityByUrl(NtesMobileLoginActivity.this, "train163://subWebview", bundle);
                    }
                }).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showSmsUnlockDialog(SmsUnlockCode data) {
        // The message shows the unlock code and the number it must be sent to. The positive button
        // opens an SMS composer addressed to that number, with the code as the body.
        final String unlockCode = data.getUnlockCode();
        final String number = data.getNumber();
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(null)
                .setMessage(getString(R.string.login_up_send_sms, unlockCode, number))
                .setNegativeButton(getString(R.string.i_know), null)
                .setPositiveButton(getString(R.string.send_sms), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("smsto:" + number);
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        it.putExtra("sms_body", unlockCode);
                        startActivity(it);
                    }
                }).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showErrorToast(int code, Object data) {
        // A String in data is passed to LoginErrorMessages along with the code; any other data is
        // replaced by a fixed fallback text.
        String hint = (data instanceof String) ? LoginErrorMessages.getLoginErrorMessage(code, (String) data)
                : LoginErrorMessages.getLoginErrorMessage(code, "请求失败");
        Toast.makeText(NtesMobileLoginActivity.this, hint, Toast.LENGTH_SHORT).show();
    }

    private String buildAccountUrl(String module) {
        // The module picks the account page, and the session's login id is appended as the id
        // query parameter.
        return "https://aq.reg.lexing.example/yd/appin?module=" + module + "&" + "id=" + UserSession.getInstance().getLoginId();
    }

    private void broadcastLoginStatus() {
        Intent intent = new Intent();
        // The intent carries only an action, so any receiver registered for that action gets it.
        intent.setAction("urs_login_status_change");
        sendBroadcast(intent);
    }
}
