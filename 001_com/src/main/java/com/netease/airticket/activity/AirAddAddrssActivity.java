/*
 * Screen for adding a delivery address or editing an existing one. onCreate takes the address from
 * the "data" extra; its presence picks edit mode, and bindAddressFields pre-fills the form. The
 * region comes from SelectRegionDialog, which calls OnRegionSelect. That callback stores province,
 * city and district in fields, and those fields, not the region text, are what get saved. Tapping
 * the tick button runs validateInput, which copies the form into address. It then sends an add or
 * update request with the session account and token, handled by callback objects. Every focus
 * change redraws the underline highlight of the five rows.
 */
package com.netease.airticket.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFContactAddress;
import com.netease.airticket.service.NTFUserService;
import com.netease.airticket.service.param.NTFAddAddrParam;
import com.netease.airticket.service.param.NTFUpdateAddrParam;
import com.netease.airticket.view.ObservableScrollView;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.view.SelectRegionDialog;

import org.droidparts.annotation.inject.InjectView;

import unnamed.UserSession;

/**
 * 功能描述：机票添加地址界面
 */
public class AirAddAddrssActivity extends BaseActivity implements View.OnFocusChangeListener,
        SelectRegionDialog.RegionSelectListener {

    @InjectView(click = true, id = R.id.edit_name)
    private EditText edit_name;

    @InjectView(click = true, id = R.id.edit_phone)
    private EditText edit_phone;

    @InjectView(click = true, id = R.id.edit_zipcode)
    private EditText edit_zipcode;

    @InjectView(click = true, id = R.id.edit_address)
    private EditText edit_address;

    @InjectView(click = false, id = R.id.divider1)
    private ImageView image_divider1;

    @InjectView(click = false, id = R.id.divider2)
    private ImageView image_divider2;

    @InjectView(click = false, id = R.id.divider3)
    private ImageView image_divider3;

    @InjectView(click = false, id = R.id.dropdown3)
    private ImageView dropdown3;

    @InjectView(click = false, id = R.id.divider4)
    private ImageView image_divider4;

    @InjectView(click = false, id = R.id.divider5)
    private ImageView image_divider5;

    /**
     * Taps on this view reach onClick, which opens the region picker from there.
     */
    @InjectView(click = true, id = R.id.tv_region)
    private TextView tv_region;// 收货人所在省市区

    private ObservableScrollView scrollView;

    boolean isSelected;

    /**
     * Chooses between the add and update requests in onClick. onCreate overrides it from whether
     * the "data" extra is present.
     */
    private boolean isEdit;// 是否编辑已有地址

    NTFContactAddress address;// 收货人地址基本信息

    // 收货人所在的省，市，区
    private String province;

    private String city;

    private String district;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 显示软键盘并调整布局
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_add_address);

        isEdit = getIntent().getBooleanExtra("edit", false);

        scrollView = (ObservableScrollView) findViewById(R.id.ob_addairaddr);
        address = (NTFContactAddress) getIntent().getSerializableExtra("data");
        isSelected = getIntent().getBooleanExtra("isSelected", false);

        // With no "data" extra the screen always adds: isEdit is forced false whatever the "edit"
        // extra said, and a blank NTFContactAddress is filled in when saving.
        if (address == null) {
            isEdit = false;
            address = new NTFContactAddress();
            setTitleText("添加新地址");
        } else {
            isEdit = true;
            setTitleText("编辑地址");
        }

        // The region fields are seeded from the address, so saving an edit without reopening the
        // picker keeps the old region.
        province = address.getProvince();
        city = address.getCity();
        district = address.getDistrict();

        bindAddressFields();

        edit_name.setOnFocusChangeListener(this);
        edit_phone.setOnFocusChangeListener(this);
        tv_region.setOnFocusChangeListener(this);
        edit_address.setOnFocusChangeListener(this);
        edit_zipcode.setOnFocusChangeListener(this);

        // 0 equals View.VISIBLE. This shows the tick button, which onClick treats as save.
        setRightButtonVisibility(0);
        getRightButton().setImageResource(R.drawable.duihao_white);

        // The focus listeners are registered before this call, so the name row's highlight is
        // drawn as soon as the screen opens.
        edit_name.requestFocus();
    }

    /**
     * 功能描述：赋地址数值 返回值：void
     */
    private void bindAddressFields() {
        if (isEdit && address != null) {

            edit_name.setText(address.getName() == null ? "" : address.getName());
            edit_phone.setText(address.getMobile() == null ? "" : address.getMobile());

            tv_region.setText(""); // 赋值之前初始化
            String prov = address.getProvince();
            String city = address.getCity();
            String dis = address.getDistrict();
            String addr = address.getAddr();

            String region;

            // The label needs all three parts. If the province and city strings are equal, the
            // city is dropped: province "A", city "A", district "B" gives "AB". If any part is
            // empty, the street address is shown instead.
            if (CommonUtil.isNotEmpty(prov) && CommonUtil.isNotEmpty(city) && CommonUtil.isNotEmpty(dis)) {
                if (prov.equals(city)) {
                    region = prov + dis;
                } else {
                    region = prov + city + dis;
                }
            } else {
                region = addr;
            }

            tv_region.setText(region); // 收货人所在区

            edit_address.setText(address.getAddr() == null ? "" : address.getAddr());
            edit_zipcode.setText(address.getZipCode() == null ? "" : address.getZipCode());
        }

        // This runs in both add and edit mode, since the scroll wiring does not depend on existing
        // data.
        scrollView.setUncontrolViews(edit_address, edit_name, edit_phone, edit_zipcode);
        scrollView.setOnScrollListener(new AddressScrollListener(this));
    }

    /**
     * 功能描述：隐藏输入框软键盘 返回值：void
     */
    final void hideKeyboard() {
        hideSoftInput(edit_address.getWindowToken());
        hideSoftInput(edit_name.getWindowToken());
        hideSoftInput(edit_phone.getWindowToken());
        hideSoftInput(edit_zipcode.getWindowToken());
    }

    /**
     * 功能描述：收获人信息校验 返回值：boolean
     */
    private boolean validateInput() {
        boolean validSucc = false;
        // Checks run in order and stop at the first failure, which shows a single toast. For
        // example, a one-character trimmed name fails the 2–15 length rule and shows the field's
        // hint as the message. The zip code is never checked.
        if (CommonUtil.isEmpty(edit_name.getText().toString().trim())) {
            showToast("请填写收件人姓名");
        } else if (edit_name.getText().toString().trim().length() < 2 || edit_name.getText().toString().trim().length() > 15) {
            showToast(edit_name.getHint().toString());
        } else if (CommonUtil.isEmpty(edit_phone.getText().toString().trim())) {
            showToast("请输入手机号码");
        } else if (!CommonUtil.isMobileNumber(edit_phone.getText().toString().trim())) {
            showToast(edit_phone.getHint().toString());
        } else if (CommonUtil.isEmpty(tv_region.getText().toString().trim())) {
            showToast("请选择所在地区");
        } else if (CommonUtil.isEmpty(edit_address.getText().toString().trim())) {
            showToast("请输入详细地址");
        } else if (edit_address.getText().toString().trim().length() < 5 || edit_address.getText().toString().trim().length() > 30) {
            showToast(edit_address.getHint().toString());
        } else {
            // The saved values are the untrimmed text, even though the length checks used the
            // trimmed text.
            address.setName(edit_name.getText().toString());
            address.setMobile(edit_phone.getText().toString());
            // The region parts come from the picker fields, not from the tv_region label.
            address.setProvince(province);
            address.setCity(city);
            address.setDistrict(district);
            address.setAddr(edit_address.getText().toString());
            address.setZipCode(edit_zipcode.getText().toString());
            // address is changed only after every check has passed.
            validSucc = true;
        }
        return validSucc;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view == getRightButton()) {
            if (validateInput()) {
                if (!isEdit) {
                    // A new address has no id yet, so the add request carries only the form values
                    // and the session credentials.
                    NTFAddAddrParam param = new NTFAddAddrParam(UserSession.getInstance().getAccount(), UserSession.getInstance().getToken(), address.getName(), address.getMobile(), address
                            .getAddr(), address.getProvince(), address.getCity(), address.getDistrict(), address.getZipCode());

                    showLoading();
                    NTFUserService.getInstance().addAddress(param, new AddAddressCallback(this));
                } else {
                    // An update also sends address.getId(), taken from the edited address, so the
                    // server knows which record to change.
                    NTFUpdateAddrParam param = new NTFUpdateAddrParam(UserSession.getInstance().getAccount(), UserSession.getInstance().getToken(), address.getId(), address.getName(), address
                            .getMobile(), address.getAddr(), address.getProvince(), address.getCity(), address.getDistrict(), address.getZipCode());

                    showLoading();
                    NTFUserService.getInstance().updateAddress(param, new UpdateAddressCallback(this));
                }
            }
        } else if (view == tv_region) {
            // The region row is highlighted right away, because a tap on a TextView may not move
            // focus to it.
            onFocusChange(tv_region, true);

            SelectRegionDialog dialog = new SelectRegionDialog(AirAddAddrssActivity.this, R.style.AlertDialog);
            try {
                // Any exception from pre-setting the picker's region is ignored, so the dialog
                // still opens.
                dialog.SetInitRegion(province, city, district);
            } catch (Exception e) {
            }
            dialog.setListener(this);
            // The dialog is not shown while the activity is finishing, so it is never attached to
            // a window that is going away.
            if (!isFinishing()) {
                dialog.show();
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Every call first resets all five rows to the unfocused look and then highlights only the
        // view gaining focus. A focus loss (hasFocus false) therefore leaves every row reset.
        image_divider1.setBackgroundResource(R.drawable.login_divider_nofocus);
        image_divider2.setBackgroundResource(R.drawable.login_divider_nofocus);
        image_divider3.setBackgroundResource(R.drawable.dark_line);
        dropdown3.setBackgroundResource(R.drawable.spinder);
        image_divider4.setBackgroundResource(R.drawable.login_divider_nofocus);
        image_divider5.setBackgroundResource(R.drawable.login_divider_nofocus);

        if (v == edit_name && hasFocus) {
            image_divider1.setBackgroundResource(R.drawable.login_divider_focus);
        } else if (v == edit_phone && hasFocus) {
            image_divider2.setBackgroundResource(R.drawable.login_divider_focus);
        } else if (v == tv_region && hasFocus) {
            // The region row uses its own line and arrow drawables, unlike the text-field rows.
            image_divider3.setBackgroundResource(R.drawable.blue_line);
            dropdown3.setBackgroundResource(R.drawable.icon_dropdown);
        } else if (v == edit_address && hasFocus) {
            image_divider4.setBackgroundResource(R.drawable.login_divider_focus);
        } else if (v == edit_zipcode && hasFocus) {
            image_divider5.setBackgroundResource(R.drawable.login_divider_focus);
        }

    }

    @Override
    public void OnRegionSelect(String prov, String c, String dis) {
        // These fields are what validateInput later copies into address.
        province = prov;
        city = c;
        district = dis;
        tv_region.setText(prov + c + dis);// 区域

        try {
            // Same province-equals-city rule as bindAddressFields; here city is the field just
            // assigned from c.
            if (prov.equals(city)) {
                tv_region.setText(prov + dis);
            }
        } catch (Exception e) {

        }
        // The region highlight is reapplied after a selection, because other rows may have taken
        // focus while the dialog was open.
        onFocusChange(tv_region, true);
    }

}
