/*
 * Account sign-in screen. attemptLogin checks both fields, then passes the name and an MD5 hex
 * digest of the password to AccountSession. login and loadContacts then send the session's account
 * id and token to NTFUserService, each with a listener built from this activity. setupAccountField
 * offers up to ten past accounts as suggestions. Focus changes, text changes and the clear button
 * keep the dividers and the clear button's visibility in step with the focused field and whether
 * the name is empty.
 */
package com.netease.railwayticket.activity;

import unnamed.TravelCache;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.airticket.service.NTFUserService;
import com.netease.airticket.view.ObservableScrollView;
import com.netease.railwayticket.R;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;

import unnamed.AccountSession;
import unnamed.EmailSuggestAdapter;
import com.common.util.CommonUtil;

public class NTESLoginActivity extends BaseActivity implements View.OnFocusChangeListener
{
    /** 这次登录换了帐号：结果里的 hasChangedAccount */
    boolean busy = false;

    private EmailSuggestAdapter accountAdapter;
    /**
     * Past account names, capped at ten and never null once loadHistoryAccounts has run; the
     * suggestion adapter is built from this list.
     */
    List<String>        historyAccounts;

    @InjectView(click = true, id = R.id.edit_163Account)
    AutoCompleteTextView edit_name;
    @InjectView(click = true ,id=R.id.edit_163password)
    private EditText			edit_pwd;
    @InjectView(click = true,id=R.id.clear_163name)
    private TextView             clear_editname = null;
    @InjectView(click = true,id=R.id.bind_btn)
    private View                  btn_Login;
    @InjectView(id=R.id.divider1)
    private ImageView			  divider1;   //用户名框下方的分割线
    @InjectView(id = R.id.divider2)
    private	ImageView			  divider2;   //密码框下方的分割线
    
   
    private ObservableScrollView scrollView;
   
    @Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.activity_bindntes_layout);
		setTitleText("登录示例帐号");
		busy = false;
		bindClickListeners();
		setupAccountField();
		
        // The outside-touch callback hides the soft keyboard for both fields, since either one may
        // be holding it.
        scrollView = (ObservableScrollView) findViewById(R.id.lincontent);
        scrollView.setUncontrolViews(edit_name, edit_pwd,clear_editname);
        scrollView.setOnScrollListener(new ObservableScrollView.OutsideTouchListener() {
            @Override
            public void onOutsideTouch() {
                hideKeyboard(edit_name.getWindowToken());
                hideKeyboard(edit_pwd.getWindowToken());
            }
        });

	}
	private void bindClickListeners()
	{
		edit_name.setOnFocusChangeListener(this);
		edit_pwd.setOnFocusChangeListener(this);
		
		btn_Login.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				attemptLogin();
			}
		});
		
		clear_editname.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Clears both fields and hides the button; the name field's text watcher would
				// hide it as well.
				edit_name.setText("");
				clear_editname.setVisibility(View.GONE);
				edit_pwd.setText("");
			}
		});
		
	}
	
	/**
	 * 注册帐号
	 */
	public void onRegister163(View view)
	{
		// The web screen gets its page URL as the intent action, along with a title and an isReg
		// flag.
		Intent intent = new Intent();
		intent.setClass(this, SubTabWebViewActivity.class);
		intent.putExtra("title", "注册示例邮箱帐号");
		intent.putExtra("isReg", true);
		intent.setAction("http://reg.example/reg/regClient.jsp?product=huoche_client");

		startActivity(intent);
	}
	
	/**
	 * 找回密码
	 */
	public void onForgetPassword(View view)
	{
		// Same intent pattern as onRegister163, but without the isReg flag.
		Intent intent = new Intent();
		intent.setClass(this, SubTabWebViewActivity.class);
		intent.setAction("http://reg.example/reg/reg_mob2_retake_pw.jsp");
		intent.putExtra("title","找回密码");

		startActivity(intent);
	}
	
	private void attemptLogin() {
		String userName = edit_name.getText().toString();
		String password = edit_pwd.getText().toString();
		// The name is checked before the password, so at most one toast shows, and an empty field
		// never reaches the session.
		if (CommonUtil.isEmpty(userName)) {
			Toast.makeText(this, "请输入示例邮箱帐号", Toast.LENGTH_LONG).show();
			
		} else if (CommonUtil.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		
		} else {
			// The loading indicator goes up before the login request. The session receives the MD5
			// hex digest of the password, not the typed text, and reports to NTESLoginCallback.
			showDefaultLoading();
			AccountSession.getInstance().login(userName, CommonUtil.md5Hex(password), new NTESLoginCallback(this));
		}
	}

	/** 帐号登录成功后登录机票服务 */
	void login() {
		// Reads the id and token from AccountSession at call time, so the account login must have
		// stored them first.
		NTFUserService.getInstance().loginAirTicket(AccountSession.getInstance().getAccountId(),
				AccountSession.getInstance().getToken(), new LoginResponseListener(this));
	}

	/** 机票服务登录后读取常用乘机人 */
	void loadContacts() {
		// Shows loading again before the contacts request; ContactResponseListener2 receives the
		// result.
		showDefaultLoading();
		NTFUserService.getInstance().getContacts(AccountSession.getInstance().getAccountId(),
				AccountSession.getInstance().getToken(), new ContactResponseListener2(this));
	}
	
	 private void setupAccountField(){
	        // History has to load first, because the adapter is built from historyAccounts.
	        loadHistoryAccounts();
	        accountAdapter = new EmailSuggestAdapter(NTESLoginActivity.this,historyAccounts,false);
	        // A threshold of 1000 characters keeps the dropdown from opening by itself at start;
	        // the first text change lowers it to 1.
	        edit_name.setThreshold(1000);
	        edit_name.setDropDownBackgroundResource(R.drawable.more_item_bg);
	        edit_name.setAdapter(accountAdapter);
	        
	        edit_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Copies the picked suggestion into the field and moves focus to the password;
					// empty suggestions are ignored.
					if(position >= 0){
                        String text = edit_name.getAdapter().getItem(position).toString();
                        if(!CommonUtil.isEmpty(text)){
                            edit_name.setText(text);
                            edit_pwd.requestFocus();
                        }
                    }
				}
	        });
	        edit_name.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
	                 // After any edit, typing a single character is enough to bring up
	                 // suggestions.
	                 edit_name.setThreshold(1);

                     //设置删除keyl按钮
                    if(CommonUtil.isEmpty(edit_name.getText().toString())){
                         clear_editname.setVisibility(View.GONE);
                     }else {
                    	 clear_editname.setVisibility(View.VISIBLE);
                     }
				}
			});
	    }
	 
	    private void loadHistoryAccounts(){
	        historyAccounts = TravelCache.getInstance().getLoginHistory();
	        if(historyAccounts == null){
	            historyAccounts = new ArrayList<String>();
	        }
	        // Keeps only the first ten cached entries; e.g. with 15 stored accounts only the first
	        // 10 are offered. subList returns a view backed by the cached list.
	        if(historyAccounts.size() > 10){
	            historyAccounts = historyAccounts.subList(0, 10);
	        }
	    }
	    
	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
	    	// Both dividers are reset first, so after a focus loss neither is highlighted, and
	    	// only the focused field's divider is lit.
	    	divider1.setBackgroundResource(R.drawable.login_divider_nofocus);
			divider2.setBackgroundResource(R.drawable.login_divider_nofocus);
			if (hasFocus) {
				if (v == edit_name) {
					divider1.setBackgroundResource(R.drawable.login_divider_focus);
                    //游标控制用户名的下拉删除按钮
                    if (CommonUtil.isNotEmpty(edit_name.getText().toString())) {
						clear_editname.setVisibility(View.VISIBLE);
					} else {
						clear_editname.setVisibility(View.GONE);
					}
				}

				if (v == edit_pwd) {
                    // The clear button belongs to the name field, so it stays hidden while the
                    // password field has focus.
                    clear_editname.setVisibility(View.GONE);
					divider2.setBackgroundResource(R.drawable.login_divider_focus);
				}
			}
		}

}
