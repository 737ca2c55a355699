/*
 * Shows a form for adding a new passenger, or for editing one passed in the launching Intent under
 * "data", then checks the name, document type, number and birthday and sends them to
 * NTFUserService. onCreate binds the views and fills them from the NTFContact. The document type
 * is picked in SinglePopupListActivity (request code 16) and the birthday in SelectDateDialog;
 * after a type change, updateSectionVisibility shows or hides the number and birthday rows. The
 * right title button leads to submitContact, which calls validateForm to copy the fields into the
 * shared contact object before building an add or update parameter; editMode, set once in
 * onCreate, picks the service call.
 */
package com.netease.airticket.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.IdCardValidator;
import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFContact;
import com.netease.airticket.model.reference.NTFContactRef;
import com.netease.airticket.service.NTFUserService;
import com.netease.airticket.service.param.NTFAddContactParam;
import com.netease.airticket.service.param.NTFUpdateContactParam;
import com.netease.airticket.view.KeyboardPopup;
import com.netease.airticket.view.ObservableScrollView;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.activity.SinglePopupListActivity;
import com.netease.railwayticket.activity.TicketExplainActivtiy;
import com.netease.railwayticket.view.AlertDialog;
import com.netease.railwayticket.view.SelectDateDialog;
import com.netease.tech.analysis.MobileAnalysis;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.droidparts.annotation.inject.InjectView;

import unnamed.UserSession;

/**
 * 添加联系人
 */

public class AirAddContactActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, SelectDateDialog.DateSelectListener {
	/*----------控件对象------------*/
	EditText nameEdit, idNoEdit;
    TextView idTypeText;
    @InjectView(id = R.id.btn_hint, click = true)
    private View btn_hint;
    private TextView birthText;
    private ObservableScrollView scrollView;
    /*----------控件对象------------*/
    private View idNameLayout, idNoLayout, birthLayout;//证件类型、证件号码和生日 View
    private ImageView dividerName, dividerIdName, dividerBirth,
            birthIcon, identifyIcon;
    ImageView dividerIdNo;
    //弹出框
    KeyboardPopup contactTypePopup;
    //是否显示的是去点提示
    private boolean dotRemovedNotice;
    /**
     * Shared by validateForm, submitContact, updateSectionVisibility and onActivityResult; its
     * idType code ("0", "3" or another key of NTFContactRef.idNameMap) decides which rows are
     * shown and how the number and birthday are filled.
     */
    NTFContact contact;//联系人信息对象
    /*编辑和新增模式标志*/
    //false: 新增
    //true : 编辑
    private boolean editMode;

    /**
     * Sent with the update request next to the new number, so an edit that changes the number
     * still carries the old one.
     */
    private String originalIdNo;//编辑联系人时，保存原联系人身份证号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//给editText设置软键盘属性
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_add_air_contact);
        scrollView = (ObservableScrollView) findViewById(R.id.ob_addaircontact);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		idNoEdit = (EditText) findViewById(R.id.edit_idno);
		idNameLayout = findViewById(R.id.layout_idname);
		idNoLayout = findViewById(R.id.layout_idno);
		birthLayout = findViewById(R.id.layout_birth);
		dividerName = (ImageView) findViewById(R.id.divider1);
		dividerIdName = (ImageView) findViewById(R.id.divider2);
		dividerIdNo = (ImageView) findViewById(R.id.divider3);
		dividerBirth = (ImageView) findViewById(R.id.divider4);
		birthIcon = (ImageView) findViewById(R.id.birth_little_icon);
		identifyIcon = (ImageView) findViewById(R.id.identify_little_icon);

		nameEdit.setOnFocusChangeListener(this);
		idNameLayout.setOnFocusChangeListener(this);
        birthLayout.setOnFocusChangeListener(this);
		setupInputField(idNoEdit);
        idTypeText = (TextView) findViewById(R.id.text_idname);
        idTypeText.setOnClickListener(this);

        birthText = (TextView) findViewById(R.id.text_birth);

        birthText.setOnClickListener(this);

        // 让EditText 获取焦点
        nameEdit.setFocusable(true);
        nameEdit.setFocusableInTouchMode(true);
        nameEdit.requestFocus();

        // 设置标题
        setLeftButtonVisibility(0);
        setRightButtonImage(R.drawable.btn_ok);
        // A missing extra means add mode with an empty contact; otherwise the passed contact is
        // edited and its current number is kept in originalIdNo.
        contact = (NTFContact) getIntent().getSerializableExtra("data");
        if (contact == null) {
            editMode = false;
            contact = new NTFContact();
            setTitleText("添加新乘客");
        } else {
            editMode = true;
            originalIdNo = contact.getIdNo();
            setTitleText("编辑乘客");
            MobileAnalysis.getInstance().addEvent("BianJiChengKe", "");
        }
        nameEdit.setText(contact.getRealName());
        idNoEdit.setText(contact.getIdNo());
        // The stored type is a code, so the text shown is the display name that idNameMap maps it
        // to.
        String idType = NTFContactRef.idNameMap.get(contact.getIdType());
        idTypeText.setText(idType);
        birthText.setText(contact.getBirthday());
        scrollView.setUncontrolViews(idNoEdit, nameEdit);
        scrollView.setOnScrollListener(new ObservableScrollView.OutsideTouchListener() {
            @Override
            public void onOutsideTouch() {
                // idType here holds the SDK level, not a document type.
                int idType = android.os.Build.VERSION.SDK_INT;
                // Below API 16 the number field only loses its cursor and focus; API 16 to 22 go
                // through setSoftInputShown, which uses reflection; API 23 and up call
                // setShowSoftInputOnFocus directly. The name field loses cursor and focus in every
                // case.
                if (idType < 16) {
                    idNoEdit.setCursorVisible(false);
                    idNoEdit.clearFocus();
                } else if (idType < 23) {
                    setSoftInputShown(idNoEdit, false);
                } else {
                    idNoEdit.setShowSoftInputOnFocus(false);
                }
                nameEdit.setCursorVisible(false);
                nameEdit.clearFocus();
            }
        });
        // 刷新UI
        updateSectionVisibility();
        // Asking for the keyboard 150 ms later lets the request run after the window is laid out
        // and nameEdit holds the focus set above.
        new Handler().postDelayed((new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(nameEdit, 0);
            }
        }), 150);

	}
    // 检测名字是否含有生僻字（不含生僻字时返回true）
    private boolean hasRareCharacters(String name) {
        if (name == null) {
            return true;
        }
        for (int i = 0; i < name.length(); i++) {
            String c = name.substring(i, i + 1);
            char ch = c.charAt(0);
            if (ch>=19968 && ch<=40869){
                try {
                    byte[] b = c.getBytes("gb2312");
                    String str0 = "";
                    String str1 = "";
                    if (b.length == 2) {
                        // Java bytes are signed, so a byte above 127 turns into eight hex digits;
                        // substring(6) keeps the last two. For example, byte -80 gives "ffffffb0",
                        // then "b0", which is 176.
                        str0 = Integer.toHexString(b[0]).length()>2?Integer.toHexString(b[0]).substring(6):Integer.toHexString(b[0]);
                        str1 = Integer.toHexString(b[1]).length()>2?Integer.toHexString(b[1]).substring(6):Integer.toHexString(b[1]);
                        int s0 = Integer.valueOf(str0,16);
                        if (s0>=176 && s0<=247){
                            int s1 = Integer.valueOf(str1,16);
                            if (s1<=160 || s1>=255){
                                return false;
                            }
                        }else{
                            return false;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    // If the charset is missing, every name with a Chinese character is treated as
                    // rejected.
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * 验证表单，验证通过返回true
     */
    private boolean validateForm() {
        // Stays false on every path except the final else, so each rejection or dialog makes
        // submitContact skip the request.
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        //检查姓名
        String name = nameEdit.getText().toString().trim();
        if (CommonUtil.isEmpty(name)) {
            showToast("请填写姓名");
        }
        //正则表达式
        else if (Pattern.compile("[^\\u4e00-\\u9fa5a-zA-Z/\\u00B7]").matcher(name).find()) {
            showToast("姓名中含有中英以及“/”之外的字符，请删除后再保存乘客信息");
        } else if (!hasRareCharacters(name)) {
            // A dialog is used instead of a toast; its button closes it and shows the keyboard on
            // the name field 100 ms later, making the cursor visible again on API levels below 16.
            new AlertDialog.Builder(this)
                    .setMessage("当前姓名包含生僻字或繁体字，将会影响您购票出行，请将生僻字或繁体字及其后的汉字用拼音代替。\n如：“王喆明”可输入“王zheming“；若姓氏为生僻字或繁体字，需要用“/”区分，例如“喆王明”可输入“zhe/wangming”(不区分大小写)")
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            new Handler().postDelayed((new Runnable() {
                                public void run() {
                                    if (Build.VERSION.SDK_INT < 16) {
                                        nameEdit.setCursorVisible(true);
                                    }
                                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.showSoftInput(nameEdit, 0);
                                }
                            }), 100);
                        }
                    })
                    .create().show();

        }
        // 英文姓名检测
        else if (Pattern.compile("^[a-zA-Z]+$").matcher(name).find() && !Pattern.compile("/").matcher(name).find()) {
            showToast("英文姓名请用“/”分隔，“/”两侧不能含有空格。顺序：姓/名（last-name/first-name）");
        }
        // “/”不能在姓名首尾
        else if (name.startsWith("/") || name.endsWith("/")) {
            showToast("“/”符号必须在英文姓名的姓（last-name）和名（first-name）中间。");
        } else if ( Pattern.compile("[\\u4e00-\\u9fa5]").matcher(name).find()
                && Pattern.compile("/").matcher(name).find()) {
            showToast("中文姓名不允许含有“/”");

        } else if(Pattern.compile("[\\u4e00-\\u9fa5]").matcher(name).find() && Pattern.compile("[\\u00B7]").matcher(name).find()){
            String new_name = name.replace("·", "");
            dotRemovedNotice = true;
            new AlertDialog.Builder(this)
                    .setMessage("中文姓名中不需要输入特殊符号，已为您去掉")
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            nameEdit.setText(new_name);
                            dialog.dismiss();
                            validateForm();
                            dotRemovedNotice = false;
                            nameEdit.setSelection(new_name.length());
                            nameEdit.requestFocus();

                        }
                    })
                    .create().show();
        } else {

            contact.setRealName(name);

            // 检测证件号码
            if ("3".equals(contact.getIdType())) {
                contact.setIdNo(birthText.getText().toString());
            } else {
                String idno = idNoEdit.getText().toString().trim();
                contact.setIdNo(idno);
            }

            // 检测身份证
            if ("0".equals(contact.getIdType())) {

                String idno = idNoEdit.getText().toString();
                IdCardValidator idchecker = new IdCardValidator();
                if (!idchecker.isValid(idno)) {
                    if (!dotRemovedNotice) {
                        showToast("错误的身份证号码");
                    }
                    dotRemovedNotice = false;
                    return result;
                } else {
                    // 根据身份证设置用户生日和性别
                    if (!CommonUtil.isEmpty(idno) && idno.length() == 18) {
                        // Characters 6 to 13 of an 18-character number hold the date; "19900307"
                        // there becomes "1990-03-07". A number of any other length gets an empty
                        // birthday, which then fails the birthday check below.
                        String birthday = idno.substring(6, 10) + "-" + idno.substring(10, 12) + "-" + idno.substring(12, 14);
                        contact.setBirthday(birthday);
                    } else {
                        contact.setBirthday("");
                    }

                    // Takes the second-to-last character: an even digit sets "F" and an odd one
                    // "M", so '3' gives "M".
                    String sex = idno.substring(idno.length() - 2, idno.length() - 1);
                    if (CommonUtil.isNotEmpty(sex)) {
                        int sexNo = Integer.valueOf(sex);
                        if (sexNo % 2 == 0) {
                            contact.setGender("F");
                        } else {
                            contact.setGender("M");
                        }
                    }
                }
            } else {
                // 不是身份证，直接取用户输入的生日
                contact.setBirthday(birthText.getText().toString());
            }

            // 设置用户年龄阶段
            try {
                // Age sets the passenger type: 12 or older is "0", under 2 is "2", and 2 through
                // 11 is "1". A birthday that will not parse, including an empty one, falls back to
                // "0".
                Date birthday = sdf.parse(contact.getBirthday());
                int age = calculateAge(birthday);
                if (age >= 12) {
                    contact.setUserType("0");
                } else if (age < 2) {
                    contact.setUserType("2");
                } else {
                    contact.setUserType("1");
                }
            } catch (ParseException e) {
                contact.setUserType("0");
            }

            // 判断其他字段
            if (CommonUtil.isEmpty(contact.getRealName())) {
                if (!dotRemovedNotice) {
                    showToast("请填写乘客姓名");
                }
                dotRemovedNotice = false;

            } else if (CommonUtil.isEmpty(contact.getIdNo())) {
                if (!dotRemovedNotice) {
                    showToast("请填写证件号码");
                }
                dotRemovedNotice = false;
            } else if (CommonUtil.isEmpty(contact.getBirthday())) {
                if (!dotRemovedNotice) {
                    showToast("请填写乘客生日");
                }
                dotRemovedNotice = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    // 计算周岁
    public int calculateAge(Date birthDate) {
        Calendar now = Calendar.getInstance();
        int toYear = now.get(Calendar.YEAR);
        int toMonth = now.get(Calendar.MONTH) + 1;
        int toDay = now.get(Calendar.DAY_OF_MONTH);

        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate);
        int bYear = birth.get(Calendar.YEAR);
        int bMonth = birth.get(Calendar.MONTH) + 1;
        int bDay = birth.get(Calendar.DAY_OF_MONTH);

        int year = (toYear - bYear);
        if (toMonth <= bMonth) {
            if (toMonth == bMonth) {
                if (toDay < bDay) {
                    year--;
                }
            } else {
                year--;
            }
        }

        return year;
    }

    /**
     * validateForm fills contact as it checks, so the parameter built right after it holds the
     * values just entered. The loading view comes up before the async call, and the callback gets
     * this activity to handle the reply.
     */
    public void submitContact() {

        if (!editMode) {
            // 新增联系人业务处理
            if (validateForm()) {
                showLoading();

                NTFAddContactParam param = new NTFAddContactParam(UserSession.getInstance().getUserId(),
                        UserSession.getInstance().getSessionToken(), contact.getIdType(),
                        contact.getIdNo(), contact.getUserType(),
                        contact.getRealName(), contact.getBirthday(), contact.getGender());

                NTFUserService.getInstance().addContact(param,
                        new AddContactCallback(this));

            }
        } else {
            // 编辑联系人业务处理
            if (validateForm()) {
                showLoading();
                // Unlike the add request, the update also carries originalIdNo and the contact's
                // pId.
                NTFUpdateContactParam param = new NTFUpdateContactParam(
                        UserSession.getInstance().getUserId(), UserSession.getInstance().getSessionToken(),
                        contact.getIdType(), contact.getIdNo(),
                        originalIdNo, contact.getUserType(),
                        contact.getRealName(), contact.getBirthday(),
                        contact.getpId(), contact.getGender());

                NTFUserService.getInstance().updateContact(param,
                        new UpdateContactCallback(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so BaseActivity can handle the views it owns, such as the title
        // buttons.
        super.onClick(v);
        if (v == getRightButton()) {
            // For any type but "0" the birthday is typed, so an empty value or one containing
            // "null" stops the save with a dialog before validateForm runs. Type "0" gets its
            // birthday from the number.
            if (!contact.getIdType().equals("0") && (CommonUtil.isEmpty(birthText.getText().toString())
                    || birthText.getText().toString().contains("null"))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        this);
                builder.setMessage("该乘客缺少生日信息，可能导致购票错误，请先填写生日信息");
                builder.setPositiveButton("我知道了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                // The dialog is only shown while the activity is not finishing, since showing it
                // on a window that is closing would fail.
                if (!isFinishing()) {
                    builder.show();
                }
                return;
            } else {
                submitContact();
            }
        } else if (v == idTypeText) {
            // 显示证件选择列表
            if (contactTypePopup != null) {
                contactTypePopup.dismiss();
                contactTypePopup = null;
            }
            // The list offers every display name in idNameMap with the current one marked; the
            // chosen name returns in onActivityResult under request code 16.
            Intent intent = new Intent(AirAddContactActivity.this, SinglePopupListActivity.class);
            List<String> typeList = new ArrayList<String>();
            for (Map.Entry<String, String> entry : NTFContactRef.idNameMap.entrySet()) {
                typeList.add(entry.getValue());
            }
            intent.putExtra("data", typeList.toArray());
            intent.putExtra("init", idTypeText.getText().toString());
            intent.putExtra("title", "选择乘客类型");
            startActivityForResult(intent, 16);
        } else if (v == birthText) {
            // 显示日期选择框
            SelectDateDialog bDialog = new SelectDateDialog(AirAddContactActivity.this, R.style.AlertDialog);
            // If the current birthday text parses, the picker opens on that date (Calendar months
            // start at 0, hence the +1); if not, the error is ignored and the dialog keeps its own
            // start date.
            try {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date birthday = df.parse(birthText.getText().toString());
                Calendar ca = Calendar.getInstance();
                ca.setTime(birthday);
                bDialog.setInitDate(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH) + 1, ca.get(Calendar.DAY_OF_MONTH));
            } catch (Exception e) {
            }

            bDialog.setListener(this);
            if (!isFinishing()) {
                bDialog.show();
            }
        }
        // A separate if rather than else-if; btn_hint matches none of the branches above, so no
        // click runs two of them.
        if (v == btn_hint) {
            Intent intent = new Intent(AirAddContactActivity.this,
                    TicketExplainActivtiy.class);
            intent.putExtra("pagetype", "flight_passenger_name_prompt");
            startActivity(intent);
        }
    }

    /**
     * Every divider and icon goes back to its plain look first, so at most one row is highlighted;
     * a view losing focus leaves them all plain.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        dividerName.setBackgroundResource(R.drawable.login_divider_nofocus);
        dividerIdName.setBackgroundResource(R.drawable.dark_line);
        dividerIdNo.setBackgroundResource(R.drawable.login_divider_nofocus);
        dividerBirth.setBackgroundResource(R.drawable.dark_line);

        birthIcon.setBackgroundResource(R.drawable.spinder);
        identifyIcon.setBackgroundResource(R.drawable.spinder);

        if (v == nameEdit && hasFocus) {
            dividerName.setBackgroundResource(R.drawable.login_divider_focus);
        } else if (v == idNameLayout && hasFocus) {
            identifyIcon.setBackgroundResource(R.drawable.icon_dropdown);
            dividerIdName.setBackgroundResource(R.drawable.blue_line);
        } else if (v == idNoEdit && hasFocus) {
            dividerIdNo.setBackgroundResource(R.drawable.login_divider_focus);
        } else if (v == birthLayout && hasFocus) {
            birthIcon.setBackgroundResource(R.drawable.icon_dropdown);
            dividerBirth.setBackgroundResource(R.drawable.blue_line);
        }
    }

    // 更新UI
    private void updateSectionVisibility() {
        // 身份证类型Layout
        if ("3".equals(contact.getIdType())) {

            idNoLayout.setVisibility(View.GONE);
            dividerIdNo.setVisibility(View.GONE);
        } else {
            idNoLayout.setVisibility(View.VISIBLE);
            dividerIdNo.setVisibility(View.VISIBLE);
        }

        // 生日Layout
        if ("0".equals(contact.getIdType())) {

            birthLayout.setVisibility(View.GONE);
            birthIcon.setVisibility(View.GONE);
            dividerBirth.setVisibility(View.GONE);
        } else {
            birthLayout.setVisibility(View.VISIBLE);
            birthIcon.setVisibility(View.VISIBLE);
            dividerBirth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used for idNoEdit, which gets these listener objects instead of the direct
     * setOnFocusChangeListener(this) the other fields get.
     */
    protected void setupInputField(final EditText editText) {
        editText.setCursorVisible(true);
        editText.setOnClickListener(new EditTextClickListener(this,this,editText));
        editText.setOnFocusChangeListener(new EditTextFocusListener(this,editText,this));
    }

    // 禁软键盘
    public void setSoftInputShown(EditText editText,Boolean visibility) {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Class<EditText> cls = EditText.class;
        Method setShowSoftInputOnFocus;
        String methodName = null;
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (android.os.Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }

        if(methodName == null){
            editText.setInputType(InputType.TYPE_NULL);
        }else{
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName,
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText,visibility);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 16 is the type list opened in onClick. The chosen name is looked up by value in
        // idNameMap to find its code; if no entry matches, contact keeps its old type. The old
        // number is cleared because it belonged to the previous type.
        if (requestCode == 16 && resultCode == RESULT_OK && data != null) {
            String name = data.getStringExtra("name");
            idTypeText.setText(name);
            idTypeText.requestFocus();
            idNoEdit.setText(null);
            for (Map.Entry<String, String> entry : NTFContactRef.idNameMap.entrySet()) {
                if (entry.getValue().equals(name)) {
                    contact.setIdType(entry.getKey());
                }
            }
        }
        // 刷新UI
        updateSectionVisibility();

    }

    @Override
    public void OnDateSelect(String year, String month,String day){
        birthText.setText(year + "-" + month + "-"
                + day );
    }

}
