/*
 * Drives the flight order-filling screen: it shows the chosen flight and seat, collects
 * passengers, per-passenger accident insurance, a coupon, a contact phone and an optional mailed
 * invoice, works out the amount due, then submits the order and starts payment. onCreate only
 * posts InitTask; initContent then uses the cached air rules or fetches them, and initWithRules
 * loads the rule values, reads ticket and seat from the Intent and builds the views from settings
 * cached under a per-account key. The passengers list and the payCounts map are the shared state:
 * countPassengers fills payCounts by passenger type and insurance choice, and the total,
 * coupon-base and detail methods read it, so counts are refreshed before prices. placeOrder runs a
 * chain of checks, builds the order parameter, shows an animated dialog and sends the order;
 * handleOrderResponse then pays, reports a changed price, asks for login or shows an error.
 */
package com.netease.airticket.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.contact.model.ContactInfo;
import com.common.util.ByteEncoder;
import unnamed.NetworkHelper;
import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFContact;
import com.netease.airticket.model.NTFContactAddress;
import com.netease.airticket.model.NTFCoupon;
import com.netease.airticket.model.NTFOrderFlightSetParam;
import com.netease.airticket.model.NTFSeat;
import com.netease.airticket.model.NTFTicket;
import com.netease.airticket.model.reference.NTFContactRef;
import com.netease.airticket.model.reference.NTFTicketRef;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.NTFUserService;
import com.netease.airticket.service.param.NTFOrderParam;
import com.netease.airticket.service.param.NTFPayParam;
import com.netease.airticket.service.response.NTFOrderResponse;
import com.netease.airticket.view.InsuranceChooser;
import com.netease.airticket.view.InsuranceDialog;
import com.netease.airticket.view.ObservableScrollView;
import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.huoche.publicservice.OnPublicShareListener;
import com.netease.plugin.BundleContextFactory;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.activity.NTESLoginActivity;
import com.netease.railwayticket.activity.SelectCouponActivity;
import com.netease.railwayticket.activity.ShareNewActivity;
import com.netease.railwayticket.activity.SubTabWebViewActivity;
import com.netease.railwayticket.activity.TicketExplainActivtiy;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.view.AlertDialog;
import com.netease.railwayticket.view.SetOrderDialog;
import com.netease.tech.analysis.MobileAnalysis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.droidparts.annotation.inject.InjectView;

import unnamed.JsonMapper;
import unnamed.PrefsHelper;
import unnamed.FileCache;
import unnamed.UserSession;

public class AirSetOrderActivity extends BaseActivity implements View.OnClickListener, OnPublicShareListener
{

    /**
     * Request codes passed to startActivityForResult; onActivityResult matches each one to decide
     * how the returned Intent is read.
     */
    private final int REQUEST_CONTACT_PHONE = 17;
    private final int REQUEST_ADDRESS = 33;
    private final int REQUEST_PASSENGERS = 65;
    private final int REQUEST_EDIT_PASSENGER = 81;
    private final int REQUEST_COUPON = 97;
    private final int REQUEST_LOGIN = 113;
    /**
     * Built fresh by showSetOrderDialog on every order attempt and closed by handleOrderResponse
     * through dismissSetOrderDialog.
     */
    private SetOrderDialog setOrderDialog;//弹出的填写订单动画
    NTFOrderResponse orderResponse;
    ArrayList<ContactInfo> phoneContacts;
    private ObservableScrollView scrollView;
    int insurancePreferential;
    /**
     * A seat price that is not above this amount keeps its full value in the displayed prices
     * (showFlightInfo, refreshSeatPrices), but is clamped to zero in the total and detail math
     * (getUnitPrice, getPayDetailText).
     */
    float preferentialAmount;//保险优惠的金额
    InsuranceDialog insuranceDialog;

    /**
     * Built once by initPayDetailPopup; onClick clears and refills its rows each time the total is
     * tapped.
     */
    PopupWindow payDetailPopup;//支付明细弹层
    @InjectView(id = R.id.set_order, click = true)
    private Button btn_set_order;//支付并预定
    /**
     * Runs the delayed InitTask from onCreate and the ContactEnableTask from the phone-picker
     * click; onDestroy removes everything still queued on it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler       = new OrderHandler(this);
    
    /**
     * Passengers for this order, in display order. Some paths clear it in place and others assign
     * a new list, so holders of an old reference may not see the change.
     */
    ArrayList<NTFContactRef> passengers       = new ArrayList<NTFContactRef>();//乘客列表
    /**
     * Rebuilt from passengers each time showInsuranceChooser opens; its order gives the chooser's
     * item indexes.
     */
    final ArrayList<String>        passengerNames       = new ArrayList<String>();
    
    /**
     * Both flags are reset to false at the start of every placeOrder.
     */
    boolean soldOutChecked;
    boolean saleClosedChecked;
    // Order result and the order dialog's animation may end in either order: OrderCallback and
    // AnimationEndListener hand the result on once both are done.
    boolean responseReady;
    boolean animationEnded;
    // The insurance chooser warns once about losing the insurance discount.
    boolean insuranceHintShown;
    
    boolean postSelected;
    private final ArrayList<String> childNames = new ArrayList<String>();//儿童列表
    private final ArrayList<String> infantNames = new ArrayList<String>();//婴儿列表
    /**
     * Index into deliveryTypes: 0 for itinerary plus insurance invoice, 1 for itinerary only, 2
     * for anything else. updateDeliveryType sets it from the label text, and buildOrderParam sets
     * it again by exact match.
     */
    int deliveryType        = 0;//配送类型
    /**
     * An empty or null id means no coupon is applied; getPayAmount and the detail popup deduct
     * couponAmount only when this is non-empty.
     */
    String couponId        = "";
    
    /**
     * Restored from the settings cache only to label the coupon row; couponId and couponAmount are
     * not set from it, so totals ignore it until a coupon is picked again.
     */
    NTFCoupon cachedCoupon;//缓存中读取的红包
    NTFCoupon selectedCoupon;
    float couponAmount        = 0;
    int couponCount        = 0;
    /**
     * Set from a successful order response and sent by pay and startSubmitSuccess.
     */
    String gorderId        = "";
    
    private float insurancePrice;//机票保险金额
    private float freight;//机票邮费
    /**
     * Server order amount from the last successful response; handleOrderResponse compares it with
     * the locally computed price.
     */
    private float gorderAmount;//服务器返回的订单金额
    
    
    /**
     * Filled only when a phone number is picked from the address book; buildOrderParam prefers it
     * over the first passenger's name.
     */
    private String contactName = "";//联系人名字
    /**
     * Kept across calls; buildOrderParam overwrites it only when the invoice toggle is on and an
     * address exists.
     */
    private String encodedAddress = "";//配送地址
    /**
     * Parsed from the ticket's departure date in loadIntentData; every age-based passenger type is
     * computed against this date.
     */
    private Date departDate = null;//出行时间
    
    /**
     * Holds the text "true" or "false", stored as JSON in the settings cache; initDelivery and
     * saveOrderSettings use it to decide whether the delivery address and type are restored.
     */
    String submitSuccess = "false";
    /**
     * Both flags are recomputed by checkChildInfantSupport from the seat prices and gate which
     * restored passengers are kept.
     */
    private boolean childTicketAvailable = true;//是否支持儿童票
    private boolean infantTicketAvailable = true;//是否支持婴儿票
    
    /**
     * One insurance flag per passenger position, saved as JSON by saveOrderSettings and read back
     * by initPassengers; it is reset to all true when a new passenger list arrives.
     */
    Boolean[] insuranceChecks = new Boolean[] {true, true, true, true, true, true, true, true, true, true};
    /**
     * Parses the ticket departure date and passenger birthdays; Locale.CHINA fixes the digit
     * format regardless of device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
    
    /**
     * Passenger counts keyed by payDetailKeys; the "insurance" key also drives the insurance label
     * and the delivery-type dialog.
     */
    HashMap<String, Integer> payCounts = new HashMap<String, Integer>();
    private final CommonUtil phoneValidator = new CommonUtil();
    
    /**
     * Order matters: its indexes are the deliveryType values, the selector position in the
     * delivery dialog and the soffid value sent with the order.
     */
    String[] deliveryTypes      = { "行程单+保险发票", "行程单", "保险发票" };
    /**
     * Parallel to payDetailKeys: index i here, key i there and case i in getUnitPrice and
     * getPayDetailText describe the same fare line. The last entry is the insurance line, which
     * getTicketTotalWithoutInsurance skips by stopping one short.
     */
    private String[] payDetailLabels      =
            
            { "成人票+燃油机建 ", "成人票+燃油机建\n（无意外险）", "儿童票+燃油机建", "儿童票+燃油机建\n（无意外险）", "婴儿票+燃油机建",
            "婴儿票+燃油机建\n（无意外险）", "航空意外险" };
    
    private String[] payDetailKeys = new String[] { "adultInsurance", "adultNoInsurance", "childInsurance", "childNoInsurance",
            "babyInsurance", "babyNoInsurance", "insurance" };
            
    /**
     * Length of the order animation in milliseconds; loadAnimationTime may replace it with a value
     * given in seconds.
     */
    private int animationTime = 5000;
    
    /**
     * Names shown in the order animation dialog, rebuilt in refreshPassengerViews in passenger
     * order.
     */
    private ArrayList<String> dialogPassengerNames = new ArrayList<String>();
    private NTFTicketRef ticketRef;
    private NTFTicket ticket;
    NTFSeat seat;
    private NTFContactAddress address;
    @InjectView(id = R.id.layout_bottom)
    private View layout_bottom;
    
    @InjectView(id = R.id.image_addcontact, click = true)
    private ImageView image_addcontact;
    
    @InjectView(id = R.id.edit_phone)
    EditText edit_phone;//预订手机号码
    @InjectView(id = R.id.image_contact_phone, click = true)
    ImageView image_contact_phone;//添加手机号码
    
    @InjectView(id = R.id.text_merchantname, click = false)
    private TextView text_merchantname;
    @InjectView(id = R.id.text_fromcity)
    private TextView text_fromcity;
    @InjectView(id = R.id.text_tocity)
    private TextView text_tocity;
    
    @InjectView(id = R.id.text_fromstation)
    private TextView text_fromstation;
    @InjectView(id = R.id.text_middlestation)
    private TextView text_middlestation;
    @InjectView(id = R.id.text_tostation)
    private TextView text_tostation;
    @InjectView(id = R.id.text_fromtime)
    private TextView text_fromtime;
    @InjectView(id = R.id.text_totime)
    private TextView text_totime;
    @InjectView(id = R.id.text_todate)
    private TextView text_todate;
    @InjectView(id = R.id.text_fromdate)
    private TextView text_fromdate;
    @InjectView(id = R.id.text_timespend)
    private TextView text_timespend;
    @InjectView(id = R.id.text_airinfo)
    private TextView text_airinfo;
    
    /**
     * Tapping either the total row or the total text opens the payment detail popup.
     */
    @InjectView(id = R.id.layout_total_pay_price, click = true)
    private View layout_total_pay_price;
    @InjectView(id = R.id.total_pay_price, click = true)
    TextView total_pay_price;//左下总价
    
    
    @InjectView(id = R.id.layout_add_passenger, click = true)//添加乘客
    private View layout_add_passenger;
    @InjectView(id = R.id.passenger_content)//联系人容器
    private LinearLayout linContent;
    @InjectView(id = R.id.text_seat_name, click = false)
    private TextView text_seat_name;//舱位类型
    
    @InjectView(id = R.id.text_seat_price)
    private TextView text_seat_price;//成人票价格
    @InjectView(id = R.id.text_children_seat_price)
    private TextView text_children_seat_price;//儿童票价
    
    @InjectView(id = R.id.text_addition_price)
    private TextView text_addition_price;//机建+燃油
    @InjectView(id = R.id.txt_buyinsurance_tip, click = true)
    private TextView txt_buyinsurance_tip;//购险说明
    @InjectView(id = R.id.text_flight_insurance, click = true)
    private TextView text_flight_insurance;//航空意外险
    
    @InjectView(id = R.id.text_peisong_type)
    TextView text_peisong_type;
    
    @InjectView(id = R.id.text_peisong_fangshi, click = false)
    private TextView text_peisong_fangshi;
    @InjectView(id = R.id.layout_peisong_fangshi, click = true)
    private LinearLayout layout_peisong_fangshi;
    
    /**
     * On means an invoice is mailed: freight is added to the total, the delivery details are shown
     * and an address becomes required.
     */
    @InjectView(id = R.id.toggle_pingzheng)
    private ToggleButton toggle_pingzheng;//开发票
    @InjectView(id = R.id.layout_peisong_type, click = true)
    private LinearLayout layout_peisong_type;//配送类型
    
    @InjectView(id = R.id.arrow_peisong_type)
    ImageView arrow_peisong_type;
    @InjectView(id = R.id.layout_peisong_address, click = true)
    private LinearLayout layout_peisong_address;//配送地址
    
    @InjectView(id = R.id.layout_coupon, click = true)
    private View layout_coupon;//红包
    @InjectView(id = R.id.text_coupon)
    TextView text_coupon;
    @InjectView(id = R.id.tv_unused_coupon)
    TextView tv_unused_coupon;
    
    @InjectView(id = R.id.text_peisong_address)
    private TextView text_peisong_address;//配送地址
    @InjectView(id = R.id.layout_baoxiao_detail)
    LinearLayout layout_baoxiao_detail;//配送详情
    
    
    @InjectView(id = R.id.text_tuipiao_prompt, click = true)//退改签提示
    private TextView text_tuipiao_prompt;
    @InjectView(id = R.id.text_tuipiao_content)
    private TextView text_tuipiao_content;
    
    @InjectView(id = R.id.text_agreement, click = true)
    private TextView text_agreement;//用户使用协议
    
    /**
     * Only a placeholder layout is set here; the full layout and data load are deferred by 50 ms
     * through InitTask on the handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentLayoutRes(R.layout.activity_dummy);
        setTitleText("填写订单");
        
        handler.postDelayed(new InitTask(this), 50);
    }
    
    final void initContent()
    {
        // Replaces the placeholder set in onCreate, so every injected view must exist in this
        // layout before initViews touches it.
        setContentView(R.layout.activity_air_set_order);
        setTitleText("填写订单");
        // With rules already in AppContext the screen is built at once; otherwise getRules is
        // requested and AirSetOrderRulesListener takes over.
        if (AppContext.getInstance().getAirRules() != null)
        {
            initWithRules();
        }
        else
        {
            loadRules();
        }
        
        MobileAnalysis.getInstance().addEvent("TianXieDingDan-PV", "");
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dropping pending InitTask and ContactEnableTask runs keeps them from touching views
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
    
    /**
     * 创建视图
     */
    @SuppressLint("InflateParams")
    private void initViews()
    {
        scrollView = (ObservableScrollView)findViewById(R.id.ob_airsetorder);
        scrollView.setOnScrollListener(new AirScrollListener(this));
        
        text_middlestation.setVisibility(View.INVISIBLE);
        // The cache is one JSON object written by saveOrderSettings; with no entry the map is null
        // and every restored string stays empty, which the init methods treat as defaults.
        String str = PrefsHelper.getInstance().getString(getCacheKey());
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = JsonMapper.getInstance().fromJson(str, HashMap.class);
        String sp = "";//乘客列表
        String sc = "";//红包
        String indexStr = "";//配送类型
        String proStr = "";
        String resultStr = "";
        if (map != null)
        {
            String contactStr = map.get("contactorInfo");
            sp = map.get("passengers");
            sc = map.get("coupon");
            indexStr = map.get("peisongType");
            proStr = map.get("isSelected");
            resultStr = map.get("isSubmitSuccess");
            edit_phone.setText(contactStr);
        }
        
        setRightButtonImage(R.drawable.btn_share);
        setRightButtonVisibility(0);
        
        
        text_agreement.setText(Html.fromHtml("<u>云途机票服务协议</u>"));
        
        txt_buyinsurance_tip.setText(Html.fromHtml("<u>购险说明</u>"));
        // The refund and change prompt is hidden when the seat's rule text is null or only spaces,
        // since it would have nothing to expand.
        if(CommonUtil.isEmpty(seat.getEi()) || CommonUtil.isEmpty(seat.getEi().replaceAll(" ", ""))){
            text_tuipiao_prompt.setVisibility(View.GONE);
        }
        
        Drawable drawable = getResources().getDrawable(R.drawable.text_right_arrow_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        total_pay_price.setCompoundDrawables(null, null, drawable, null);
        
        // Passengers come first because later calls count them; initDelivery and refreshTotalPrice
        // then work from those counts.
        initPassengers(sp, proStr);
        initCoupon(sc);
        queryCoupons();
        initPayDetailPopup();
        showFlightInfo();
        refreshInsuranceInfo();
        initDelivery(indexStr, resultStr);
        refreshTotalPrice();
        refreshPassengerViews();
        countPassengers();
    }
    
    /**
     * Restores the invoice and address choices; index is the saved delivery label, or "1" when the
     * invoice was off at save time.
     */
    private void initDelivery(String index, String result)
    {
        layout_baoxiao_detail = (LinearLayout)findViewById(R.id.layout_baoxiao_detail);
        toggle_pingzheng.setOnCheckedChangeListener(new PingzhengCheckListener(this));
        
        //读取上次的提交结果
        if (!CommonUtil.isEmpty(result))
        {
            // The saved value is the JSON form of submitSuccess, so it is decoded back to "true"
            // or "false".
            submitSuccess = JsonMapper.getInstance().fromJson(result, String.class);
        }
        String res = PrefsHelper.getInstance().getString("peisongaddress");
        
        // No saved label: fall back to the full delivery type with the invoice off and the
        // delivery section hidden.
        if (CommonUtil.isEmpty(index))
        {
            text_peisong_type.setText("行程单+保险发票");//配送方式-行程单+保险发票
            toggle_pingzheng.setChecked(false);//关闭发票
            layout_baoxiao_detail.setVisibility(View.GONE);//关闭配送, 地址, 抬头
        }
        else if (!index.equals("1") && submitSuccess.equals("false"))
        {
            toggle_pingzheng.setChecked(true);
            layout_baoxiao_detail.setVisibility(View.VISIBLE);
            address = JsonMapper.getInstance().fromJson(res, NTFContactAddress.class);
            text_peisong_type.setText(index);
            arrow_peisong_type.setVisibility(View.INVISIBLE);
            showAddress();
            refreshTotalPrice();
        }
        else if (!index.equals("1") && CommonUtil.isNotEmpty(res) && submitSuccess.equals("true"))
        {
            submitSuccess = "false";
            toggle_pingzheng.setChecked(false);
            layout_baoxiao_detail.setVisibility(View.GONE);
            address = JsonMapper.getInstance().fromJson(res, NTFContactAddress.class);
            text_peisong_type.setText(index);
            arrow_peisong_type.setVisibility(View.VISIBLE);
            showAddress();
            refreshTotalPrice();
        }
        else
        {
            toggle_pingzheng.setChecked(false);//关闭发票
        }
        
        
        // Keeps deliveryType in step with whatever label the branches above left in the type row.
        updateDeliveryType();
    }
    
    
    /**
     * 根据配送类型文字更新选中项
     */
    final void updateDeliveryType()
    {
        // Maps the label back to an index; an empty label counts as 0, and any text other than the
        // two known labels counts as 2.
        String index = (String)text_peisong_type.getText();
        if (CommonUtil.isEmpty(index) || index.equals("行程单+保险发票"))
        {
            deliveryType = 0;
        }
        else if (index.equals("行程单"))
        {
            deliveryType = 1;
        }
        else
        {
            deliveryType = 2;
        }
    }
    
    /**
     * 红包初始化
     */
    private void initCoupon(String sc)
    {
        // A null or undecodable cache string gives a null coupon and the default "no coupon"
        // label.
        cachedCoupon = JsonMapper.getInstance().fromJson(sc, NTFCoupon.class);
        if (cachedCoupon != null && !CommonUtil.isEmpty(cachedCoupon.getCodeName()))
        {
            text_coupon.setText(cachedCoupon.getCodeName()); //红包文字
        }
        else
        {
            text_coupon.setText("未使用红包");
        }
    }
    
    
    /**
     * 从缓存恢复乘客列表
     */
    private void initPassengers(String sp, String proStr)
    {
        // Rebuilds passengers from the cached contacts and per-position insurance flags, keeping
        // only contacts that match the logged-in account's contact list.
        ArrayList<NTFContact> result = (ArrayList<NTFContact>)JsonMapper.getInstance().fromJsonList(sp,
                ArrayList.class, NTFContact.class);
        Boolean[] temp = JsonMapper.getInstance().fromJson(proStr, Boolean[].class);
        
        ArrayList<NTFContact> validPassengers = filterLoginPassengers(result);
        passengers.clear();
        // filterLoginPassengers never returns null, so the else branch runs when the insurance
        // flags could not be restored; then nothing is restored.
        if (validPassengers != null && temp != null)
        {
            for (int i = 0; i < validPassengers.size(); i++)
            {
                NTFContact single = validPassengers.get(i);
                NTFContactRef ref = new NTFContactRef(single);
                
                if (temp[i])
                {
                    ref.setBuyInsuranceChecked(true);
                    insuranceChecks[i] = true;
                }
                else
                {
                    ref.setBuyInsuranceChecked(false);
                    insuranceChecks[i] = false;
                }
                
                // The type is recomputed from the birthday against the departure date, so a cached
                // contact can change between adult, child and infant.
                if (departDate != null)
                {
                    updateUserType(ref, departDate);
                }
                
                // && binds tighter than ||, so a passenger is dropped when it is a child and child
                // tickets are not sold, or an infant and infant tickets are not sold.
                if (!childTicketAvailable && single.getUserType().equals("1") || !infantTicketAvailable && single.getUserType().equals("2"))
                {
                    continue;
                }
                
                passengers.add(ref);
            }
        }
        else
        {
            passengers = new ArrayList<NTFContactRef>();
        }
        // Rows are rebuilt at once; this also runs the child and infant price check, which may
        // show a warning dialog.
        refreshPassengerViews();
    }
    
    
    private TextView payDetailTitle;
    private LinearLayout payDetailContent;
    private View payDetailView;
    
    /**
     * 支付明细内容
     */
    @SuppressLint("InflateParams")
    private void initPayDetailPopup()
    {
        payDetailView = getLayoutInflater().inflate(R.layout.activity_air_paydetail, null);
        payDetailPopup = new PopupWindow(payDetailView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        payDetailTitle = (TextView)payDetailView.findViewById(R.id.txt_payment_title);
        payDetailContent = (LinearLayout)payDetailView.findViewById(R.id.lin_pay_detail);
        
        // The transparent area above the detail list has its own listener, so tapping it leaves
        // the detail view.
        payDetailView.findViewById(R.id.v_blank).setOnClickListener(new PayDetailBlankListener(this));
        
        // Focus, a background drawable and outside-touchable together let a touch outside the
        // popup dismiss it; the background is semi-transparent black to dim the screen behind.
        payDetailPopup.setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        payDetailPopup.setBackgroundDrawable(colorDrawable);
        payDetailPopup.setOutsideTouchable(true);
        payDetailPopup.setOnDismissListener(new AirSetOrderPopupDismissListener(this));
    }
    
    /**
     * Fills the flight card from ticket and seat; nothing is shown when ticketRef is null.
     */
    private void showFlightInfo()
    {
        if (ticketRef != null)
        {
            text_merchantname.setText("，该机票由"+seat.getMerchantCnName()+"出票");
            text_fromcity.setText(ticket.getDepartureCityName());
            text_tocity.setText(ticket.getArriveCityName());
            text_fromstation.setText(ticket.getDepartureAirport() + ticket.getDepartureCityPassengerTerminal());
            text_tostation.setText(ticket.getArriveAirport() + ticket.getArrivalCityPassengerTerminal());
            text_fromtime.setText(ticket.getDepartTime());
            text_totime.setText(ticket.getArriveTime());
            text_fromdate.setText(ticket.getDepartureDate());
            text_todate.setText(ticket.getArriveDate());
            text_timespend.setText(ticketRef.getDurTimeDesc());
            // Meal code "1" shows the meal label; the on-time rate part is added only when the
            // ticket carries one.
            text_airinfo.setText(ticket.getAirlineName() + ticket.getAirline() + ticket.getAirNo() + "  |  " + ticket.getPlaneType() + "  |  "
                    + (ticket.getMeal().equals("1") ? "有餐食" : "无餐食")+(CommonUtil.isNotEmpty(ticket.getTimeRate())?"  |  "+ticket.getTimeRate():""));
            
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
            try
            {
                // Dates are reparsed as yyyy-MM-dd and reformatted to characters 5 to 9, the MM-dd
                // part, followed by a weekday label; on a parse error the raw dates set just above
                // stay.
                Date fromtmp = sf.parse(ticket.getDepartureDate());
                String fromWeekDay = CommonUtil.getDayLabel(fromtmp);
                text_fromdate.setText(sf.format(fromtmp).substring(5, 10) + " " + fromWeekDay);
                
                Date totmp = sf.parse(ticket.getArriveDate());
                String toWeekDay = CommonUtil.getDayLabel(totmp);
                text_todate.setText(sf.format(totmp).substring(5, 10) + " " + toWeekDay);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            
            // The discounted child price is shown only when it stays above zero; otherwise the
            // full child price is shown. When children are not sold, a notice replaces the price.
            String tmpStr = !childTicketAvailable ? "(不支持儿童票)" : "(儿童¥" + CommonUtil.formatPrice((seat.getChildSeatPrice() - preferentialAmount) > 0 ? (seat.getChildSeatPrice() - preferentialAmount) : seat.getChildSeatPrice()) + ")";
            text_seat_name.setText(seat.getSeatName() + ":");
            //成人价格
            text_seat_price.setText(CommonUtil.formatPrice((seat.getSeatPrice() - preferentialAmount) > 0 ? (seat.getSeatPrice() - preferentialAmount) : seat.getSeatPrice()));
            //儿童价格
            text_children_seat_price.setText(tmpStr);
            //机建+燃油
            text_addition_price.setText(CommonUtil.formatPrice(ticket.getBaf() + ticket.getAirportTax()));
        }
    }
    
    /**
     * Reads the ticket and seat passed by the previous screen; without both the screen cannot
     * work, so it shows a toast and finishes.
     */
    private void loadIntentData()
    {
        ticketRef = (NTFTicketRef)getIntent().getExtras().getSerializable("airTicketInfo");
        seat = (NTFSeat)getIntent().getExtras().getSerializable("airSeat");
        // getExtras and ticketRef are used without a null check, so callers must pass the
        // "airTicketInfo" extra.
        ticket = ticketRef.getTicket();
        if (ticket != null && seat != null)
        {
            try
            {
                departDate = dateFormat.parse(ticket.getDepartureDate());
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            checkChildInfantSupport();
            countPassengers();
        }
        else
        {
            showToast("舱位信息过期，请您重新选择");
            finish();
        }
    }
    
    /**
     * Rule values must be loaded before intent data, because the child and infant checks and the
     * price labels use them.
     */
    final void initWithRules()
    {
        loadRuleValues();
        loadIntentData();
        // loadIntentData may have called finish; building views then would hit a null ticket or
        // seat.
        if (isFinishing())
        {
            return;
        }
        initViews();
    }
    
    private void loadRules()
    {
        NTFOrderTicketService.getInstance().getRules(new AirSetOrderRulesListener(this));
    }
    
    private void loadRuleValues()
    {
        // Each getter reads AppContext's air rules, so this runs only after the rules are present.
        insurancePrice = AppContext.getInstance().getAirRules().getInsurancePrice();
        freight = AppContext.getInstance().getAirRules().getFreight();
        insurancePreferential = AppContext.getInstance().getAirRules().getInsurancePreferential();
        preferentialAmount = AppContext.getInstance().getAirRules().getInsurancePreferentialAmount();
    }
    
    /**
     * 是否有儿童票和婴儿票
     */
    private void checkChildInfantSupport()
    {
        if (ticket != null && seat != null)
        {
            if (seat.getChildSeatPrice() <= 0)
            {
                childTicketAvailable = false;//是否有儿童
            }
            else
            {
                childTicketAvailable = true;
            }
            
            if (seat.getInfSeatPrice() <= 0)
            {
                infantTicketAvailable = false;//是否有婴儿
            }
            else
            {
                infantTicketAvailable = true;
            }
        }
    }
    
    /**
     * Logged-in users get their account id as the settings key; everyone else shares one fixed
     * key.
     */
    private String getCacheKey()
    {
        return AppContext.getInstance().isLogin() && AppContext.getInstance().getUser() != null ? AppContext.getInstance().getUser().getAccountId() : "trip@travel.example";
    }
    
    /**
     * 重新查询该航线的航班
     */
    public void researchFlights()
    {
        String u_date = ticket.getDepartureDate();
        try
        {
            Intent intent = new Intent(this, AirStationResutlActivity.class);
            Date date = dateFormat.parse(u_date);
            intent.putExtra("date", date);
            intent.putExtra("from", ticket.getDepartureCityName());
            intent.putExtra("to", ticket.getArriveCityName());
            clearActivityStack();
            startActivity(intent);
            
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            finish();
        }
        
    }
    
    /**
     * The export service gives the time in seconds, so 3 becomes 3000 ms; a missing service or a
     * zero keeps the current value.
     */
    private void loadAnimationTime()
    {
        HuocheExportService huocheExportService = null;
        huocheExportService = BundleContextFactory.getInstance().getHuocheExportService();
        if (huocheExportService != null && huocheExportService.getAnimationTime() != 0)
        {
            animationTime = huocheExportService.getAnimationTime() * 1000;
        }
    }
    
    /**
     * 保存用户填写的订单设置
     */
    final void saveOrderSettings()
    {
        String phoneStr = edit_phone.getText().toString();
        String sc = JsonMapper.getInstance().toJson(getContacts());
        String proStr = JsonMapper.getInstance().toJson(insuranceChecks);
        String p_address = "";
        String ss = "1";
        // The address is kept when the invoice is on, or when the last order was submitted;
        // otherwise it is cleared and the type is saved as "1", which initDelivery reads as
        // invoice off.
        if ((!toggle_pingzheng.isChecked() || !submitSuccess.equals("false")) && !submitSuccess.equals("true"))
        {
            PrefsHelper.getInstance().putString("peisongaddress", "");
        }
        else
        {
            if (CommonUtil.isNotEmpty(address))
            {
                p_address = JsonMapper.getInstance().toJson(address);
                PrefsHelper.getInstance().putString("peisongaddress", p_address);
            }
            else
            {
                PrefsHelper.getInstance().putString("peisongaddress", "");
            }
            // With the invoice kept, the saved type is the visible label, which initDelivery puts
            // back into the type row.
            ss = text_peisong_type.getText().toString();
        }
        
        String yy = "";
        if (selectedCoupon != null)
        {
            yy = JsonMapper.getInstance().toJson(selectedCoupon);
        }
        
        String result = JsonMapper.getInstance().toJson(submitSuccess);
        // The parameter bundles all pieces; its map is stored as one JSON string under the same
        // key initViews reads.
        NTFOrderFlightSetParam airSaveParam = new NTFOrderFlightSetParam(sc, phoneStr, yy, p_address, ss, proStr, result);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.putAll(airSaveParam.toMap());
        
        String key = JsonMapper.getInstance().toJson(params);
        PrefsHelper.getInstance().putString(getCacheKey(), key);
    }
    
    
    @SuppressLint("InflateParams")
    @Override
    public void onClick(View view)
    {
        
        if (view == text_agreement)
        {
            Intent intent = new Intent();
            intent.setClass(AirSetOrderActivity.this, SubTabWebViewActivity.class);
            intent.setAction("http://jipiao.trip.example/wap/agreement.html");
            intent.putExtra("title", "用户协议");
            startActivity(intent);//用户协议
        }
        else if (view == getRightButton())
        {
            // String.split takes a regex, and "  |  " matches two spaces on either side of the
            // bar, so the text splits at each double space; tmp[0] is the airline name, code and
            // flight number.
            String[] tmp = text_airinfo.getText().toString().split("  |  ");
            String shareContent = ticket.getDepartureDate() + "," + text_fromtime.getText().toString() + "-" + text_totime
                    .getText().toString() + "," + tmp[0] + "," + text_fromcity.getText().toString() +
                    "(" + text_fromstation.getText().toString() + ")" + "-" + text_tocity.getText().toString() +
                    "(" + text_tostation.getText().toString() + ")" + "【云途火车票-抢票神器，一键到手】" + "http://trip.example/" +
                    "d";
                    
                    
                    
            // Resources decode to an immutable bitmap, and Canvas needs a mutable one, so a
            // mutable ARGB_8888 copy is drawn on.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_airticket_background)
                    .copy(Bitmap.Config.ARGB_8888, true);
                    
            drawShareImage(bitmap);
            int imgRet = 0;
            
            // A return of 0 is taken as a saved file and its path is passed on; any other value
            // sends an empty path.
            imgRet = FileCache.saveBitmap(bitmap, "yuntu_huochepiao_air_ticket.jpg");
            
            Intent intent = new Intent();
            intent.setClass(AirSetOrderActivity.this, com.netease.railwayticket.activity.ShareNewActivity.class);
            
            // Registers this activity so onShare gets the share result.
            ShareNewActivity.setShareListener(this);
            intent.putExtra("title", "分享至");
            intent.putExtra("tujing", true);
            intent.putExtra("stateSMS", shareContent);
            intent.putExtra("stateWB", shareContent);
            if (imgRet == 0)
            {
                intent.putExtra("bitmapFile", FileCache.cacheDir + "yuntu_huochepiao_air_ticket.jpg");
            }
            else
            {
                intent.putExtra("bitmapFile", "");
            }
            startActivity(intent);
        }
        else if (view == getLeftButton())
        {
            AlertDialog.Builder d = new AlertDialog.Builder(this);
            d.setMessage("确定放弃此订单？");
            d.setNegativeButton("放弃订单", new AbandonOrderListener(this));
            d.setPositiveButton("继续填写", new ContinueFillListener(this));
            
            // A dialog shown on a finishing activity would fail to attach to its window, so it is
            // skipped then.
            if (!isFinishing())
            {
                d.show();
            }
        }
        else if (view == layout_total_pay_price || view == total_pay_price)
        {
            // A zero total has nothing to break down, so the popup does not open.
            if (CommonUtil.isNotEmpty(total_pay_price.getText().toString()) && total_pay_price.getText().toString().equals("0"))
            {
                return;
            }
            payDetailContent.removeAllViews();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            int statusBarHeight = outRect.top;
            // The popup fills the space between the status bar and the bottom bar; for a 1920 px
            // screen, a 150 px bar and a 75 px status bar, the height is 1695 px.
            payDetailPopup.setHeight(screenHeight - layout_bottom.getHeight() - statusBarHeight);
            
            payDetailTitle.setText("支付明细" + "(" + seat.getSeatName() + ")");
            payDetailPopup.showAtLocation(layout_bottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    layout_bottom.getHeight() + CommonUtil.getNavigationBarHeight(this));
            
            // Only fare lines with a count above zero get a row.
            for (int i = 0; i < this.payDetailLabels.length; i++)
            {
                if (payCounts != null && payCounts.get(payDetailKeys[i]) != null && payCounts.get(payDetailKeys[i]) > 0)
                {
                    RelativeLayout layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.item_paydetail, null);
                    TextView txt_item_hint = (TextView)layout.findViewById(R.id.txt_hint);
                    TextView txt_item_content = (TextView)layout.findViewById(R.id.txt_content);
                    txt_item_hint.setText(this.payDetailLabels[i]);
                    txt_item_content.setText(getPayDetailText(i));
                    payDetailContent.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            
            
            if (toggle_pingzheng.isChecked())
            {
                RelativeLayout layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.item_paydetail, null);
                TextView txt_item_hint = (TextView)layout.findViewById(R.id.txt_hint);
                TextView txt_item_content = (TextView)layout.findViewById(R.id.txt_content);
                txt_item_hint.setText("邮递费");
                // The format %2.0f pads to two characters with no decimals, so 10 shows as "¥10"
                // and 5 as "¥ 5".
                txt_item_content.setText(String.format(AppContext.LOCALE, "¥%2.0f", freight));
                payDetailContent.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            
            //使用红包那些金额
            if (couponAmount > 0 && CommonUtil.isNotEmpty(couponId))
            {
                RelativeLayout layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.item_paydetail, null);
                TextView txt_item_hint = (TextView)layout.findViewById(R.id.txt_hint);
                TextView txt_item_content = (TextView)layout.findViewById(R.id.txt_content);
                txt_item_hint.setText("红包优惠" + " ");
                txt_item_content.setText("-" + String.format(AppContext.LOCALE, "¥%2.0f", couponAmount));
                payDetailContent.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            
            // Checked after showAtLocation, so the arrow normally turns up while the popup is
            // open.
            if (payDetailPopup.isShowing())
            {
                Drawable drawable = getResources().getDrawable(R.drawable.text_right_arrow_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                total_pay_price.setCompoundDrawables(null, null, drawable, null);
            }
            else
            {
                Drawable drawable = getResources().getDrawable(R.drawable.text_right_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                total_pay_price.setCompoundDrawables(null, null, drawable, null);
            }
            
        }
        else
        {
            if (view == text_tuipiao_prompt)
            {
                // Toggles the rule text and flips the arrow icon to match.
                if (text_tuipiao_content.getVisibility() == View.VISIBLE){
                    text_tuipiao_content.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.small_rect_angle);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    text_tuipiao_prompt.setCompoundDrawables(null, null, drawable, null);
                }
                else
                {
                    text_tuipiao_content.setVisibility(View.VISIBLE);
                    // The seat's own rule text replaces the default note whenever it has non-space
                    // content.
                    String szText = "说明：退改签规则以航空公司最新规定为准，详情可咨询客服电话：待确定。";
                    if(CommonUtil.isNotEmpty(seat.getEi()) &&
                            CommonUtil.isNotEmpty(seat.getEi().replaceAll(" ", ""))){
                        szText = seat.getEi();
                    }
                    text_tuipiao_content.setText(szText);//退票说明
                    Drawable drawable = getResources().getDrawable(R.drawable.small_rect_angle_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    text_tuipiao_prompt.setCompoundDrawables(null, null, drawable, null);
                }
                MobileAnalysis.getInstance().addEvent("TuiGaiQianGuiZe-ChengGong", "");
            }
            else if (view == btn_set_order)
            {
                submitOrder();//左下支付并预订--1--
                MobileAnalysis.getInstance().addEvent("LiJiZhiFu", "");
            }
            else if (view == layout_add_passenger || view == image_addcontact)
            {
                // The current passengers go along as "selected" so the manage screen can pre-check
                // them; its result comes back under REQUEST_PASSENGERS.
                Intent intent = new Intent(this, AirContactManageActivity.class);
                ArrayList<NTFContact> selectedContacts = new ArrayList<NTFContact>();
                for (NTFContactRef contactRef : passengers)
                {
                    selectedContacts.add(contactRef.getContact());
                }
                intent.putExtra("selected", selectedContacts);
                startActivityForResult(intent, REQUEST_PASSENGERS);
                MobileAnalysis.getInstance().addEvent("TianJiaXinChengKe", "");
            }
            else if (view == image_contact_phone)
            {
                // The button is disabled while ContactPickThread reads the address book, and a
                // task is queued 1000 ms later.
                image_contact_phone.setClickable(false);
                showLoading();
                new ContactPickThread(this).start();
                handler.postDelayed(new ContactEnableTask(this), 1000);
            }
            else if (view == layout_peisong_address)
            {
                // Without an account and token the address book cannot be used, so the login
                // screen opens first, not for a result.
                if (CommonUtil.isEmpty(UserSession.getInstance().getAccount()) || CommonUtil.isEmpty(UserSession.getInstance().getToken()))
                {
                    Intent intent = new Intent(this, NTESLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                else
                {
                    Intent intent = new Intent(this, AirAddrManageActivity.class);
                    // Passing the current address with isSelected lets the address screen mark it.
                    if (address != null)
                    {
                        intent.putExtra("data", address);
                        intent.putExtra("isSelected", true);
                    }
                    intent.putExtra("edit", false);
                    intent.putExtra("from", true);
                    startActivityForResult(intent, REQUEST_ADDRESS);
                }
            }
            else if (view == layout_peisong_fangshi)
            {
                // 配送方式不响应点击
            }
            else if (view == layout_peisong_type)
            {
                // The label is read first so the dialog preselects the current type; the dialog
                // opens only when at least one passenger is insured.
                updateDeliveryType();
                if (payCounts.get("insurance") != null && payCounts.get("insurance") > 0)
                {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                            .setSelector(deliveryType)
                            .setItems(deliveryTypes, new PeisongTypeListener(this));
                    dialog.setTitle("选择配送类型");
                    if (!this.isFinishing())
                    {
                        dialog.show();
                    }
                }
            }
            else if (view.getTag() != null && (view.getTag() instanceof NTFContactRef) && view instanceof ImageView)
            {
                final NTFContactRef user = (NTFContactRef)view.getTag();
                AlertDialog.Builder d = new AlertDialog.Builder(this);
                d.setMessage("要移除该乘客，不为ta购票么？");
                d.setPositiveButton("移除", new RemovePassengerListener(this, user));
                d.setNegativeButton("取消", new CancelRemoveListener(this));
                if (!isFinishing())
                {
                    d.show();
                }
            }
            else if (view == txt_buyinsurance_tip)
            {
                Intent intent = new Intent(this, TicketExplainActivtiy.class);
                intent.putExtra("pagetype", "flight_insurance_prompt");
                startActivity(intent);
            }
            else if (view == text_flight_insurance)
            {
                // The row count matches the passenger count because refreshPassengerViews adds one
                // row per passenger.
                if (linContent.getChildCount() == 0)
                {
                    showToast("请至少添加一位乘客");
                }
                else
                {
                    showInsuranceChooser();//选择乘客投保航空意外险
                }
                MobileAnalysis.getInstance().addEvent("AnQuanBaoZhang", "");
            }
            else if (view == layout_coupon)
            {
                Intent intent = new Intent(this, SelectCouponActivity.class);
                intent.putExtra("from", true);
                if (CommonUtil.isNotEmpty(couponId))
                {
                    intent.putExtra("codeId", couponId);
                }
                intent.putExtra("huoche", false);
                // The coupon screen gets the amount a coupon may cover, which leaves out the
                // insurance premium.
                intent.putExtra("totalMoney", getCouponBaseAmount());
                startActivityForResult(intent, REQUEST_COUPON);
                MobileAnalysis.getInstance().addEvent("HongBaoYouHui", "");
            }
        }
        
    }
    
    
    /**
     * Draws the trip onto the share background; positions and sizes were laid out for a 640 px
     * wide image and are scaled by dw, so on a 1080 px bitmap dw is 1.6875 and the 44 text size
     * becomes 74.
     */
    private void drawShareImage(Bitmap mBackgroundBitmap)
    {
        Canvas canvas = new Canvas(mBackgroundBitmap);
        
        int width = canvas.getWidth();
        
        Paint paint = new Paint();
        float dw = width / 640f;
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setTextSize((int) (44 * dw));
        
        
        canvas.drawText(text_fromcity.getText().toString(), 24 * dw, 96 * dw, paint);
        // Right-aligned texts start at width minus their measured width minus the 24-unit margin.
        canvas.drawText(text_tocity.getText().toString(),
                width - paint.measureText(text_tocity.getText().toString()) - 24 * dw, 96 * dw, paint);
        
        paint.setTextSize((int) (28 * dw));
        
        
        canvas.drawText(text_fromstation.getText().toString(), 24 * dw, 140 * dw, paint);
        canvas.drawText(text_tostation.getText().toString(),
                width - paint.measureText(text_tostation.getText().toString()) - 24 * dw, 140 * dw, paint);
        
        
        paint.setTextSize((int) (52 * dw));
        canvas.drawText(text_fromtime.getText().toString(), 24 * dw, 210 * dw, paint);
        canvas.drawText(text_totime.getText().toString(), width - paint.measureText(text_totime.getText().toString()) - 24 * dw,
                210 * dw, paint);
        
                
        paint.setTextSize((int) (24 * dw));
        paint.setColor(getResources().getColor(R.color.greywhite));
        canvas.drawText(text_fromdate.getText().toString(), 24 * dw, 250 * dw, paint);
        canvas.drawText(text_todate.getText().toString(), width - paint.measureText(text_todate.getText().toString()) - 24 * dw,
                250 * dw, paint);
                
        canvas.drawText(text_timespend.getText().toString(),
                (width - paint.measureText(text_timespend.getText().toString())) / 2, 225 * dw, paint);
                
        paint.setColor(Color.WHITE);
        paint.setTextSize((int) (34 * dw));
        
        // Same double-space split as in onClick, so tmp[0] is the airline and flight number part.
        String[] tmp = text_airinfo.getText().toString().split("  |  ");
        String txt = tmp[0] + " | " + seat.getSeatName();
        canvas.drawText(txt, width - paint.measureText(txt) - 24 * dw, 345 * dw, paint);
        
        
        Bitmap qrBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_code);
        canvas.drawBitmap(qrBitMap, (width - qrBitMap.getWidth()) / 2, 408 * dw, paint);
        
        paint.setColor(Color.GRAY);
        paint.setTextSize((int) (18 * dw));
        String text = "抢票神器， 一键到手";
        canvas.drawText(text, (width - paint.measureText(text)) / 2, 705 * dw, paint);
        
        paint.setTextSize((int) (25 * dw));
        paint.setTypeface(Typeface.MONOSPACE);
        // The three bullet lines sit at fixed fractions of the bitmap width on one baseline.
        canvas.drawText("●真票防伪 ", (int) (0.15015015015015015 * width), 798 * dw, paint);
        canvas.drawText("●极速下单", (int) (0.42042042042042044 * width), 798 * dw, paint);
        canvas.drawText("●支付安全", (int) (0.6906906906906907 * width), 798 * dw, paint);
        
    }
    
    
    /**
     * 统计购买保险的乘客数
     */
    private int countInsurance()
    {
        int result = 0;
        if (passengers != null && passengers.size() != 0)
        {
            for (NTFContactRef ref : passengers)
            {
                if (ref.isBuyInsuranceChecked())
                {
                    result++;
                }
            }
            payCounts.put("insurance", result);
        }
        else
        {
            result = 0;
        }
        return result;
    }
    
    /**
     * Same labels as showFlightInfo without the unsupported-child case; it runs after
     * handleOrderResponse has copied the server prices into seat.
     */
    private void refreshSeatPrices()
    {
        String str = "(儿童¥" + CommonUtil.formatPrice((seat.getChildSeatPrice() - preferentialAmount) > 0 ? (seat.getChildSeatPrice() - preferentialAmount) : seat
                .getChildSeatPrice()) + ")";
        text_seat_name.setText(seat.getSeatName() + ":");
        //成人价格
        text_seat_price.setText(CommonUtil.formatPrice((seat.getSeatPrice() - preferentialAmount) > 0 ? (seat.getSeatPrice() - preferentialAmount) : seat.getSeatPrice()));
        //儿童价格
        text_children_seat_price.setText(str);
        //机建+燃油
        text_addition_price.setText(CommonUtil.formatPrice(ticket.getBaf() + ticket.getAirportTax()));
    }
    
    /**
     * 购买保险
     */
    private void showInsuranceChooser()
    {
        passengerNames.clear();
        for (NTFContactRef ref : passengers)
        {
            passengerNames.add(ref.getContact().getRealName());
        }
        if (passengerNames.isEmpty())
        {
            return;
        }
        // tmp is the chooser's live checked state and goes to the OK listener; tmp2 holds the same
        // starting values and goes to the cancel listener.
        boolean[] tmp = new boolean[passengerNames.size()];
        boolean[] tmp2 = new boolean[passengerNames.size()];
        
        String[] names = passengerNames.toArray(new String[passengerNames.size()]);
        
        for (int i = 0; i < passengers.size(); i++)
        {
            tmp[i] = passengers.get(i).isBuyInsuranceChecked();
            tmp2[i] = passengers.get(i).isBuyInsuranceChecked();
        }
        
        InsuranceCheckListener insuranceCheckListener = new InsuranceCheckListener(this, tmp, tmp2);
        
        InsuranceChooser chooser = new InsuranceChooser(this).setMultiChoiceItems(names, tmp, insuranceCheckListener);
        chooser.setTitle("安全保障");
        
        chooser.setPositiveButton("确定", new InsuranceOkListener(this, tmp));
        
        chooser.setNegativeButton("取消", new InsuranceCancelListener(this, tmp2));
        
        chooser.setCheckedItems(tmp);
        
        if (!isFinishing())
        {
            insuranceDialog = chooser.show();
            insuranceDialog.setCancelable(false);
            // With no discount amount, the dialog is told there is no discount attached to the
            // insurance.
            insuranceDialog.setNoDiscount(preferentialAmount <= 0);
            insuranceDialog.setCanceledOnTouchOutside(false);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            AlertDialog.Builder d = new AlertDialog.Builder(this);
            d.setMessage("确定放弃此订单？");
            d.setNegativeButton("放弃订单", new KeyAbandonListener(this));
            d.setPositiveButton("继续填写", new KeyContinueListener(this));
            if (!isFinishing())
            {
                d.show();
            }
        }
        
        return false;
    }
    
    /**
     * 获取系统通讯录信息
     */
    final ArrayList<ContactInfo> loadPhoneContacts()
    {
        return AirSelectContactActivity.loadPhoneContacts(getContentResolver());
    }
    
    /**
     * 价格变动刷新
     */
    final void refreshPriceByInsurance()
    {
        if (passengers != null)
        {
            int hasAdult = 0;
            int hasChild = 0;
            int childInsurance = 0;
            int adultInsurance = 0;
            for (NTFContactRef ref : passengers)
            {
                if (ref.getContact().getUserType().equals("0"))//成人
                {
                    if (ref.isBuyInsuranceChecked())
                    {
                        hasAdult = 1;
                        adultInsurance++;
                    }
                    else
                    {
                        hasAdult = 1;
                    }
                }
                else if(ref.getContact().getUserType().equals("1"))//儿童
                {
                    if (ref.isBuyInsuranceChecked())
                    {
                        hasChild = 1;
                        childInsurance++;
                    }
                    else
                    {
                        hasChild = 1;
                    }
                }
            }
            
            // Here a price not above the discount becomes 0, while showFlightInfo keeps the full
            // price in that case.
            float childPrice = (seat.getChildSeatPrice() - preferentialAmount) > 0 ? seat.getChildSeatPrice() - preferentialAmount : 0;
            float adultPrice = (seat.getSeatPrice() - preferentialAmount) > 0 ? seat.getSeatPrice() - preferentialAmount : 0;
            
            // With no passengers the discounted prices stay, matching the default where new
            // passengers start insured.
            if (passengers.size() > 0)
            {
                if (childInsurance <= 0 && hasChild != 0)
                {
                    childPrice = seat.getChildSeatPrice();
                }
                if (adultInsurance <= 0 && hasAdult != 0)
                {
                    adultPrice = seat.getSeatPrice();
                }
            }
            String childPriceStr = (!childTicketAvailable ? "(不支持儿童票)" : "(儿童¥" + CommonUtil.formatPrice(childPrice) + ")");
            text_seat_price.setText(CommonUtil.formatPrice(adultPrice));
            text_children_seat_price.setText(childPriceStr);
        }
    }
    
    /**
     * Recounts insured passengers, updates the insurance label and delivery row, then the total.
     */
    final void refreshInsuranceInfo()
    {
        int number = countInsurance();
        payCounts.put("insurance", number);
        text_flight_insurance.setText(Html.fromHtml("航空意外险<font color=\"#ff6530\">" +
                String.format(AppContext.LOCALE, "¥%2.0f", insurancePrice) + "x" + number));
                
        // The type row is reset from the insurance count: with insured passengers the default
        // includes the insurance invoice, otherwise it is itinerary only.
        if (number > 0)
        {
            text_peisong_type.setText("行程单+保险发票");//设置默认配送方式
        }
        else
        {
            text_peisong_type.setText("行程单");
        }
        if (text_peisong_fangshi != null)
        {
            text_peisong_fangshi.setText("快递¥"+CommonUtil.formatPrice(freight));
        }
        
        refreshTotalPrice();
    }
    
    /**
     * 支付明细
     */
    private String getPayDetailText(int index)
    {
        
        String result = "";
        switch (index)
        {
        case 0://成人票&机建&燃油
            float tmp0 = (seat.getSeatPrice() - preferentialAmount) >= 0 ? (seat.getSeatPrice() - preferentialAmount) : 0;
            result = "(¥" + CommonUtil.formatPrice(tmp0) + "+¥" + CommonUtil.formatPrice(ticket.getBaf() + ticket.getAirportTax()) + ")" + "x" + payCounts
                    .get(payDetailKeys[0]);
            break;
            
        case 1:
            //无意险
            result = "(¥" + CommonUtil.formatPrice(seat.getSeatPrice()) + "+¥" + CommonUtil.formatPrice(ticket.getBaf() + ticket.getAirportTax()) + ")" +
                    "x" + payCounts.get(payDetailKeys[1]);
            break;
            
        case 2://儿童票&机建&燃油以及意外险

            float tmp = (seat.getChildSeatPrice() - preferentialAmount) >= 0 ? (seat.getChildSeatPrice() - preferentialAmount) : 0;
            result = "(¥" + CommonUtil.formatPrice(tmp) + "+¥" + CommonUtil.formatPrice(ticket.getChildBaf()) + ")" + "x" + payCounts.get(payDetailKeys[2]);
            break;
            
        case 3:   //无意外险
            result = "(¥" + CommonUtil.formatPrice(seat.getChildSeatPrice()) + "+¥" + CommonUtil.formatPrice(ticket.getChildBaf()) + ")" + "x" +
                    payCounts.get(payDetailKeys[3]);
            break;
            
        case 4:
            //婴儿票&机建&燃油以及意外险
            float tmp2 = seat.getInfSeatPrice() - preferentialAmount;
            float temp2 = tmp2 >= 0 ? tmp2 : 0;
            result = "(¥" + CommonUtil.formatPrice(temp2) + "+¥" + CommonUtil.formatPrice(ticket.getInfBaf()) + ")" + "x" + payCounts.get(payDetailKeys[4]);
            break;
            
        case 5:  //无意外险
            result = "(¥" + CommonUtil.formatPrice(seat.getInfSeatPrice()) + "+¥" + CommonUtil.formatPrice(ticket.getInfBaf()) + ")" + "x" + payCounts.get
                    (payDetailKeys[5]);
            break;
        case 6: //航空意外险
            result = "¥" + CommonUtil.formatPrice(insurancePrice) + "x" + payCounts.get(payDetailKeys[6]);
            break;
            
        default:
            break;
        }
        return result;
    }
    
    /**
     * 校验乘客和联系方式后提交订单
     */
    private void submitOrder()
    {
        // linContent holds one row per passenger, so an empty container means no passengers.
        if (linContent.getChildCount() == 0)  //判断出行人是否大于0
        {
            showToast("请添加乘客");
        }
        else if (CommonUtil.isEmpty(edit_phone.getText().toString()))   //判断联系电话是否已填
        {
            showToast("请填写联系电话");
        }
        else           //排除填好的情况下提示用户填写地址
        {
            if (CommonUtil.isNotEmpty(edit_phone.getText().toString()))  //根据手机号判断联系方式
            {
                if (!phoneValidator.isMobileNumber(edit_phone.getText().toString()))
                {
                    showToast("手机号码错误，请重新填写");
                    return;
                }
                else if (toggle_pingzheng.isChecked() && CommonUtil.isEmpty(text_peisong_address.getText().toString()))
                {
                    showToast("请填写配送地址");
                    return;
                }
            }
            // Counts are refreshed so the checks and prices in placeOrder see the current
            // insurance choices.
            countPassengers(); //左下支付并预订--2--
            placeOrder();//左下支付并预订--3--
        }
    }
    
    /**
     * 合计信息
     */
    final void countPassengers()
    {
        int adultAndInsurance = 0;
        int adultAndNo = 0;
        int childAndInsurance = 0;
        int childAndNo = 0;
        int babyAndInsurance = 0;
        int babyAndNo = 0;
        int insurance = 0;
        for (NTFContactRef ref : passengers)
        {
            if (ref.getContact().getUserType().equals("0"))//成人
            {
                if (ref.isBuyInsuranceChecked())
                {
                    adultAndInsurance++;
                    insurance++;
                }
                else if (!ref.isBuyInsuranceChecked())
                {
                    adultAndNo++;
                }
            }
            else if(ref.getContact().getUserType().equals("1"))//儿童
            {
                if (ref.isBuyInsuranceChecked())
                {
                    childAndInsurance++;
                    insurance++;
                }
                else if (!ref.isBuyInsuranceChecked())
                {
                    childAndNo++;
                }
            }
            else if(ref.getContact().getUserType().equals("2"))//婴儿
            {
                if (ref.isBuyInsuranceChecked())
                {
                    babyAndInsurance++;
                    insurance++;
                }
                else if (!ref.isBuyInsuranceChecked())
                {
                    babyAndNo++;
                }
            }
        }
        payCounts.put("adultInsurance", adultAndInsurance);
        payCounts.put("adultNoInsurance", adultAndNo);
        payCounts.put("childInsurance", childAndInsurance);
        payCounts.put("childNoInsurance", childAndNo);
        payCounts.put("babyInsurance", babyAndInsurance);
        payCounts.put("babyNoInsurance", babyAndNo);
        payCounts.put("insurance", insurance);
    }
    
    /**
     * 刷新购买数量
     */
    final void refreshInsuranceCount()
    {
        if (payCounts.get("insurance") != null && payCounts.get("insurance") >= 0)
        {
            text_flight_insurance.setText(Html.fromHtml("航空意外险<font color=\"#ff6530\">" +
                    String.format(AppContext.LOCALE, "¥%2.0f", insurancePrice) + "x" + String.valueOf(payCounts.get("insurance"))));
        }
        else
        {
            text_flight_insurance.setText(Html.fromHtml("航空意外险<font color=\"#ff6530\">" +
                    String.format(AppContext.LOCALE, "¥%2.0f", insurancePrice) + "x0"));
        }
    }
    
    /**
     * 格式化输出邮寄地址
     */
    final void showAddress()
    {
        if (address != null)
        {
            StringBuilder sb = new StringBuilder();
            if (CommonUtil.isNotEmpty(address.getName()))
            {
                sb.append(address.getName() + "\n");
            }
            if (CommonUtil.isNotEmpty(address.getMobile()))
            {
                sb.append(address.getMobile() + "\n");
            }
            String pro = address.getProvince();
            String city = address.getCity();
            String area = address.getDistrict();
            String addr = address.getAddr();
            
            if (CommonUtil.isNotEmpty(pro) && CommonUtil.isNotEmpty(city) && CommonUtil.isNotEmpty(area))
            {
                // When province and city are the same, as for a directly governed city, the name
                // is written once.
                if (pro.equals(city))
                {
                    addr = pro + area + addr;
                }
                else
                {
                    addr = pro + city + area + addr;
                }
            }
            if (CommonUtil.isNotEmpty(addr))
            {
                StringBuilder tmpBuilder = new StringBuilder();
                // Up to 15 characters fit on one line, up to 24 wrap onto a second line, and
                // longer text is cut: a 30-character address shows characters 0 to 14, a newline,
                // then characters 15 to 23 and an ellipsis.
                if (addr.length() <= 15)
                {
                    tmpBuilder.append(addr + "\n");
                }
                else if (addr.length() <= 24)
                {
                    tmpBuilder.append(addr.substring(0, 15) + "\n" + addr.substring(15, addr.length()));
                }
                else
                {
                    tmpBuilder.append(addr.substring(0, 15) + "\n" + addr.substring(15, 24) + "……");
                }
                sb.append(tmpBuilder.toString());
            }
            if (CommonUtil.isNotEmpty(address.getZipCode()))
            {
                sb.append("(" + address.getZipCode() + ")");
            }
            
            if (text_peisong_address != null)
            {
                text_peisong_address.setText(sb.toString());
            }
        }
        else
        {
            text_peisong_address.setText("");
        }
    }
    
    /**
     * 通过类别算机票总价
     */
    private float getTicketTotal()
    {
        float price = 0;
        for (int i = 0; i < this.payDetailLabels.length; i++)
        {
            if (payCounts != null && payCounts.get(payDetailKeys[i]) != null && payCounts.get(payDetailKeys[i]) > 0)
            {
                float j = getUnitPrice(i);
                price += payCounts.get(payDetailKeys[i]) * j;
            }
        }
        return price;
    }
    
    /**
     * 算不含航空意外险一项的票价
     */
    private float getTicketTotalWithoutInsurance()
    {
        float price = 0;
        for (int i = 0; i < this.payDetailLabels.length - 1; i++)
        {
            if (payCounts != null && payCounts.get(payDetailKeys[i]) != null && payCounts.get(payDetailKeys[i]) > 0)
            {
                float j = getUnitPrice(i);
                price += payCounts.get(payDetailKeys[i]) * j;
            }
        }
        return price;
    }
    
    /**
     * 总价计算 使用该方法计算用户所选现金
     */
    final void refreshTotalPrice()
    {
        countPassengers();
        float sumPrice = getPayAmount();
        
        if (sumPrice < 0.0001)
        {
            total_pay_price.setCompoundDrawables(null, null, null, null);
        }
        else
        {
            Drawable dra = getResources()
                    .getDrawable(R.drawable.text_right_arrow_down);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            total_pay_price.setCompoundDrawables(null, null, dra, null);
        }
        
        sumPrice = sumPrice < 0f ? 0f : sumPrice;
        total_pay_price.setText(CommonUtil.formatPrice(sumPrice));
    }
    
    /**
     * Base a coupon is checked against: ticket total plus freight when mailing, minus the
     * insurance premium.
     */
    private float getCouponBaseAmount()
    {
        float tmp = getTicketTotal();
        if (toggle_pingzheng.isChecked())
        {
            tmp += freight;
        }
        if (payCounts.get(payDetailKeys[6]) != null && payCounts.get(payDetailKeys[6]) > 0)
        {
            tmp = tmp - payCounts.get(payDetailKeys[6]) * insurancePrice;
        }
        return tmp;
    }
    
    /**
     * 总价计算
     */
    private float getPayAmount()
    {
        float sumPrice = getTicketTotal();
        float tmp = sumPrice;
        if (payCounts.get(payDetailKeys[6]) != null && payCounts.get(payDetailKeys[6]) > 0)
        {
            tmp = sumPrice - payCounts.get(payDetailKeys[6]) * insurancePrice;
        }
        if (toggle_pingzheng.isChecked())
        {
            sumPrice += freight;
        }
        if (couponAmount > 0 && CommonUtil.isNotEmpty(couponId))
        {
            if (tmp >= couponAmount)
            {
                sumPrice -= couponAmount;
            }
            else
            {
                sumPrice -= tmp;
            }
        }
        
        return sumPrice;
    }
    
    
    private float getUnitPrice(final int i)
    {
        float result = 0;
        switch (i)
        {
        case 0://成人&机建&燃油
            float temp = (seat.getSeatPrice() - preferentialAmount) >= 0 ? (seat.getSeatPrice() - preferentialAmount) : 0;
            result =  temp + ticket.getBaf() + ticket.getAirportTax();
            break;
        case 1://无意险
            result = seat.getSeatPrice() + ticket.getBaf() + ticket.getAirportTax();
            break;
        case 2://儿童&机建&燃油
            float temp1 = (seat.getChildSeatPrice() - preferentialAmount) >= 0 ? (seat.getChildSeatPrice() - preferentialAmount) : 0;
            result = temp1 + ticket.getChildBaf();
            break;
        case 3://无意险
            result = seat.getChildSeatPrice() + ticket.getChildBaf();
            break;
        case 4://婴儿&机建&燃油
            float temp2 = seat.getInfSeatPrice() - preferentialAmount + ticket.getInfBaf();
            result = temp2>=0?temp2:0;
            break;
        case 5://无意险
            result = seat.getInfSeatPrice() + ticket.getInfBaf();
            break;
        case 6://机票保险
            result = insurancePrice;
            break;
        default:
            break;
        }
        return result;
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Each branch is chosen by the request code of the screen that returned.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONTACT_PHONE)
        {
            if (resultCode == RESULT_OK)
            {
                if (data == null)
                {
                    return;
                }
                final ContactInfo info = (ContactInfo)data.getSerializableExtra("contactSelect");
                if (info != null)
                {
                    String tmp = info.getNumber();
                    // Only digits are kept, so spaces, dashes and a plus sign from the address
                    // book are dropped.
                    tmp = tmp.replaceAll("[^0-9]", "");
                    edit_phone.setText(tmp);
                    contactName = info.getName();
                }
            }
        }
        else if (requestCode == REQUEST_ADDRESS)
        {
            if (resultCode == RESULT_OK)
            {
                if (data == null)
                {
                    return;
                }
                Bundle bundle = null;
                bundle = data.getExtras();
                address = (NTFContactAddress)bundle.getSerializable("data");
                showAddress();
            }
        }
        else if (requestCode == REQUEST_PASSENGERS)
        {
            if (resultCode == RESULT_OK && data != null)
            {
                // A new passenger list arrives: each passenger starts insured and gets its type
                // from the birthday, and the saved per-position flags are reset to match.
                ArrayList<NTFContact> result = (ArrayList<NTFContact>)data.getSerializableExtra("list");
                passengers.clear();
                if (result != null)
                {
                    for (NTFContact contact : result)
                    {
                        NTFContactRef ref = new NTFContactRef(contact);
                        ref.setBuyInsuranceChecked(true);
                        if (departDate != null)
                        {
                            updateUserType(ref, departDate);
                        }
                        passengers.add(ref);
                    }
                }
                else
                {
                    passengers = new ArrayList<NTFContactRef>();
                }
                
                for (int i = 0; i < insuranceChecks.length; i++)
                {
                    insuranceChecks[i] = true;
                }
                // Rows come first, then counts, then the insurance label and total, and last the
                // shown seat prices, which depend on who is insured.
                refreshPassengerViews();
                countPassengers();
                refreshInsuranceCount();
                refreshTotalPrice();
                refreshPriceByInsurance();
            }
        }
        else if (requestCode == REQUEST_COUPON)
        {
            // The coupon screen answers 1000 with a chosen coupon as JSON in "couponItem" and 1001
            // when the coupon was removed.
            if (resultCode == 1000)
            {
                if (data == null)
                {
                    return;
                }
                String bundle = data.getStringExtra("couponItem");
                if (CommonUtil.isEmpty(bundle))
                {
                    clearCoupon();
                    showToast("选择红包失败");
                }
                else
                {
                    selectedCoupon = JsonMapper.getInstance().fromJson(bundle, NTFCoupon.class);
                    couponAmount = (float)selectedCoupon.getCodeAmount();
                    text_coupon.setText(selectedCoupon.getCodeName()); //红包文字
                    tv_unused_coupon.setVisibility(View.INVISIBLE);
                    couponId = selectedCoupon.getId();
                    refreshTotalPrice();
                }
            }
            else if (resultCode == 1001)
            {
                clearCoupon();
            }
        }
        else if (requestCode == REQUEST_EDIT_PASSENGER)
        {
            if (resultCode == RESULT_OK && data != null)
            {
                NTFContact editcontactor = (NTFContact)data.getSerializableExtra("editcontact");
                // Copies the edited fields onto the matching passenger and recomputes its type,
                // since the birthday may have changed.
                for (int i = 0; i < passengers.size(); i++)
                {
                    NTFContactRef c = passengers.get(i);
                    if (c.getContact().getpId() == editcontactor.getpId())
                    {
                        c.getContact().setRealName(editcontactor.getRealName());
                        c.getContact().setIdType(editcontactor.getIdType());
                        c.getContact().setIdNo(editcontactor.getIdNo());
                        c.getContact().setBirthday(editcontactor.getBirthday());
                        if (departDate != null)
                        {
                            updateUserType(c, departDate);
                        }
                        break;
                    }
                }
                refreshPassengerViews();
                refreshTotalPrice();
                refreshPriceByInsurance();
            }
        }
        else if (requestCode == REQUEST_LOGIN)
        {
            if (resultCode == RESULT_OK)
            {
                // After login, a changed account means the passengers are refiltered against that
                // account's contacts, all insured again.
                boolean flag = false;
                if (CommonUtil.isNotEmpty(data.getExtras()))
                {
                    flag = data.getExtras().getBoolean("hasChangedAccount", false);
                }
                if (flag)
                {
                    int originSize = passengers.size();
                    ArrayList<NTFContact> loginData = filterLoginPassengers(getContacts());
                    passengers.clear();
                    for (NTFContact c : loginData)
                    {
                        NTFContactRef ref = new NTFContactRef(c);
                        ref.setBuyInsuranceChecked(true);
                        passengers.add(ref);
                    }
                    
                    // If refiltering dropped passengers, the list is shown again for the user to
                    // check; otherwise the order continues at once.
                    if (originSize != passengers.size())
                    {
                        countPassengers();
                        refreshPassengerViews();
                    }
                    else
                    {
                        if (!passengers.isEmpty())
                        {
                            placeOrder();
                        }
                    }
                }
                else
                {
                    if (passengers.size() > 0)
                    {
                        placeOrder();
                    }
                }
            }
        }
    }
    
    /**
     * Clears the chosen coupon, asks the server for available coupons again and recomputes the
     * total.
     */
    private void clearCoupon()
    {
        selectedCoupon = null;
        couponAmount = 0;
        text_coupon.setText("未使用红包");
        couponId = null;
        queryCoupons();
        refreshTotalPrice();
    }
    
    /**
     * Returns false and shows a dialog when a coupon of type 0 has a minimum spend above the
     * ticket base. With a limit of 500 and a base of 450, the dialog appears and placeOrder stops.
     */
    private boolean checkCouponLimit()
    {
        boolean secondFlag = true;
        
        if (selectedCoupon == null)
        {
            secondFlag = true;
        }
        else
        {   //可用添加提示
            if (selectedCoupon != null)
            {
                float sumPrice = getTicketTotal();
                if (toggle_pingzheng.isChecked())
                {
                    sumPrice += freight;
                }
                if (payCounts.get(payDetailKeys[6]) != null && payCounts.get(payDetailKeys[6]) > 0)
                {
                    sumPrice -= payCounts.get(payDetailKeys[6]) * insurancePrice;
                }
                //判断是否有最小金额限制
                if (selectedCoupon.getType() == 0 && selectedCoupon.getBuyAmountLimit() > sumPrice)
                {
                    AlertDialog.Builder d = new AlertDialog.Builder(this);
                    d.setMessage("机票金额满" + selectedCoupon.getBuyAmountLimit() + "元才可使用该红包！");
                    d.setPositiveButton("我知道了", new CouponMinAmountListener(this));
                    
                    if (!isFinishing())
                    {
                        d.show();
                    }
                    
                    secondFlag = false;
                }
            }
        }
        
        return secondFlag;
    }
    
    
    /**
     * 防止出现上次选了张三，返回上一页下次进入，选张三李四，存储选择的张三，只能得到张三，得不到李四
     */
    private ArrayList<NTFContact> filterLoginPassengers(ArrayList<NTFContact> list)
    {
        ArrayList<NTFContact> result = new ArrayList<NTFContact>();
        
        if (list != null)
        {
            if (AppContext.getInstance().getLoginContacts() == null || AppContext.getInstance().getLoginContacts().isEmpty())
            {
                //不用处理
            }
            else
            {
                for (NTFContact single : list)
                {
                    for (NTFContact loginSingle : AppContext.getInstance().getLoginContacts())
                    {
                        if (NTFContactRef.equals(single, loginSingle))
                        {
                            result.add(single);
                            break;
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * 获取可用优惠券
     */
    private void queryCoupons()
    {
        if (NetworkHelper.getInstance().isNetworkConnected(this))
        {
            if (AppContext.getInstance().isLogin())
            {
                NTFUserService.getInstance().queryAvailableCoupon(UserSession.getInstance().getAccount(), UserSession.getInstance().getToken(),
                        new CouponQueryCallback(this));
            }
        }
    }
    
    @SuppressLint("InflateParams")
    final void refreshPassengerViews()
    {
        linContent.removeAllViews();
        childNames.clear();
        infantNames.clear();
        dialogPassengerNames.clear();
        for (int i = 0; i < passengers.size(); i++)
        {
            final NTFContactRef ref = passengers.get(i);
            final NTFContact single = passengers.get(i).getContact();
            if (single.getUserType().equals("1"))
            {
                this.childNames.add(single.getRealName());
            }
            if(single.getUserType().equals("2"))
            {
                this.infantNames.add(single.getRealName());
            }
            LinearLayout singleLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout
                    .item_air_passenger_with_delete, linContent, false);
                    
            ImageView typePic = (ImageView)singleLayout.findViewById(R.id.image_pass_type);
            
            TextView typeName = (TextView)singleLayout.findViewById(R.id.text_name);
            TextView typeInfo = (TextView)singleLayout.findViewById(R.id.text_id);
            Drawable drawable = null;
            if (single.getUserType().equals("1"))
            {
                drawable = getResources().getDrawable(R.drawable.ticket_child);
            }
            else if(single.getUserType().equals("2"))
            {
                drawable = getResources().getDrawable(R.drawable.ticket_baby);
            }
            else
            {
                drawable = getResources().getDrawable(R.drawable.ticket_adult);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            typePic.setImageDrawable(drawable);
            typeName.setText(single.getRealName());
            dialogPassengerNames.add(single.getRealName());
            typeInfo.setText(ref.getIdName() + "    " + single.getIdNo());
            // Tapping a row opens that passenger through PassengerClickListener.
            singleLayout.setOnClickListener(new PassengerClickListener(this, single));
            
            singleLayout.setTag(ref);
            ImageView delete = (ImageView)singleLayout.findViewById(R.id.image_delete);
            delete.setOnClickListener(this);
            // The delete icon's tag is what onClick uses to find the passenger to remove.
            delete.setTag(ref);
            
            linContent.addView(singleLayout);
        }
        checkChildInfantPrice();
    }
    
    /**
     * Returns the contacts in passenger order; onClick, saveOrderSettings and buildOrderParam all
     * rely on that order.
     */
    private ArrayList<NTFContact> getContacts()
    {
        ArrayList<NTFContact> list = new ArrayList<NTFContact>();
        for (NTFContactRef singleRef : passengers)
        {
            list.add(singleRef.getContact());
        }
        return list;
    }
    
    
    /**
     * Also has side effects: it stores the passengers in AppContext and saves the phone number
     * and, when mailing, the address in preferences.
     */
    private NTFOrderParam buildOrderParam()
    {
        NTFOrderParam result = null;
        AppContext.getInstance().setPassengers(getContacts());
        PrefsHelper.getInstance().putString("contactphone", edit_phone.getText().toString());
        
        if (toggle_pingzheng.isChecked() && CommonUtil.isNotEmpty(address))
        {
            String str = JsonMapper.getInstance().toJson(address);
            if (CommonUtil.isNotEmpty(str))
            {
                encodedAddress = ByteEncoder.encode(str.getBytes());
            }
            PrefsHelper.getInstance().putString("peisongaddress", str);
        }
        
        
        for (NTFContactRef ref : passengers)
        {
            NTFContact con = ref.getContact();
            
            // Each passenger gets the seat's policy for its type; children and infants fall back
            // to the adult policy when the seat has no policy of their own.
            if (CommonUtil.isNotEmpty(con.getUserType()))
            {
                if (con.getUserType().equals("0"))
                {
                    con.setPolicyId(seat.getPolicyId());
                }
                else if (con.getUserType().equals("1"))
                {
                    if (CommonUtil.isNotEmpty(seat.getChdPolicyId()))
                    {
                        con.setPolicyId(seat.getChdPolicyId());
                    }
                    else
                    {
                        con.setPolicyId(seat.getPolicyId());
                    }
                }
                else if (con.getUserType().equals("2"))
                {
                    if (CommonUtil.isNotEmpty(seat.getInfPolicyId()))
                    {
                        con.setPolicyId(seat.getInfPolicyId());
                    }
                    else
                    {
                        con.setPolicyId(seat.getPolicyId());
                    }
                }
                else
                {
                    con.setPolicyId(seat.getPolicyId());
                }
            }
            else
            {
                con.setPolicyId(seat.getPolicyId());
            }
            
            // Insurance is sent as a count of 0 or 1 per passenger.
            if (ref.isBuyInsuranceChecked())
            {
                con.setInsuranceNum(1);
            }
            else
            {
                con.setInsuranceNum(0);
            }
        }
        
        String sc = JsonMapper.getInstance().toJson(getContacts());
        
        String phoneStr = "";
        
        // The contact field is "name,phone" with spaces removed. Without a picked contact name the
        // first passenger's name is used, which needs at least one passenger; submitOrder and the
        // login path ensure that.
        if (CommonUtil.isNotEmpty(contactName))
        {
            phoneStr = contactName + "," + edit_phone.getText().toString().replaceAll(" ", "");
        }
        else
        {
            phoneStr = passengers.get(0).getContact().getRealName() + "," + edit_phone.getText().toString().replaceAll(" ", "");
        }
        
        String soffid = "";
        // The delivery index is sent only when mailing; otherwise soffid stays empty.
        if (toggle_pingzheng.isChecked())
        {
            for (int i = 0; i < this.deliveryTypes.length; i++)
            {
                if (text_peisong_type.getText().toString().equals(deliveryTypes[i]))
                {
                    deliveryType = i;
                    break;
                }
            }
            soffid += "" + deliveryType;
        }
        
        result = new NTFOrderParam(ByteEncoder.encode(sc.getBytes()),seat.getOrderStr(), phoneStr,
                encodedAddress, seat.getMerchantName(), soffid, UserSession.getInstance().getAccount(), UserSession.getInstance().getToken());
        return result;
    }
    
    /**
     * Hands the order summary, including the computed price and payCounts, to the success screen
     * and closes this one.
     */
    final void startSubmitSuccess()
    {
        Intent intent = new Intent(this, AirSubmitSuccessActivity.class);
        intent.putExtra("airTicketInfo", ticketRef);
        intent.putExtra("sumPrice", getPayAmount());
        intent.putExtra("passenagerInfo", getContacts());
        intent.putExtra("airSeat", seat);
        intent.putExtra("mobileNumber", edit_phone.getText().toString());
        intent.putExtra("payDetail", payCounts);
        if (toggle_pingzheng.isChecked())
        {
            intent.putExtra("post", true);
        }
        else
        {
            intent.putExtra("post", false);
        }
        intent.putExtra("coupon", couponAmount);
        intent.putExtra("gorderId", gorderId);
        intent.putExtra("gorderAmount", gorderAmount);
        intent.putExtra("code_id", couponId);
        startActivity(intent);
        finish();
    }
    
    /**
     * Opens the detail of the given order and closes this screen.
     */
    final void openOrderDetail(String orderId)
    {
        Intent intent = new Intent(this, AirOrderDetailActivity.class);
        intent.putExtra("gorderId", orderId);
        startActivity(intent);
        finish();
    }
    
    /**
     * Returns true, after showing a dialog, when a child or infant is booked on a seat that does
     * not sell that type. For children named A and B, childStr becomes "A,B" followed by the child
     * suffix; the trailing character is cut off where only that part is used.
     */
    private boolean checkChildInfantPrice()
    {
        boolean res = false;
        String tmp = "";
        if (!this.childNames.isEmpty())
        {
            for (int i = 0; i < this.childNames.size(); i++)
            {
                String temp = this.childNames.get(i);
                tmp += temp + ",";
            }
            if (tmp.length() > 1)
            {
                tmp = tmp.substring(0, tmp.length() - 1) + "是儿童，";
            }
        }
        String childStr = tmp;
        
        if(!this.infantNames.isEmpty()){
            tmp = "";
            for (int i = 0; i < this.infantNames.size(); i++)
            {
                String temp = this.infantNames.get(i);
                tmp += temp + ",";
            }
            if (tmp.length() > 1)
            {
                tmp = tmp.substring(0, tmp.length() - 1) + "是婴儿";
            }
        }else{
            tmp = "";
        }
        String infantStr = tmp;
        String msg = "";
        
        if (CommonUtil.isNotEmpty(childStr) || CommonUtil.isNotEmpty(infantStr))
        {
            // With neither type sold, the message names whichever groups are present; the other
            // branches cover one type.
            if (!childTicketAvailable && !infantTicketAvailable){
                msg = "该价格儿童/婴儿不可预订，";
                if(CommonUtil.isEmpty(childStr)){
                    msg = "该价格婴儿不可预订，";
                }else if(CommonUtil.isEmpty(infantStr)){
                    msg = "该价格儿童不可预订，";
                }
                if (infantStr.length() > 1){
                    msg += childStr + infantStr + "，请选择其他价格/舱位。";
                }else{
                    msg += childStr.substring(0, childStr.length() - 1) + "，请选择其他价格/舱位。";
                }
            }else if (!childTicketAvailable && CommonUtil.isNotEmpty(childStr)){
                msg = "该价格儿童不可预订，" + childStr.substring(0, childStr.length() - 1) + "，请选择其他价格/舱位。";
            }else if (!infantTicketAvailable && CommonUtil.isNotEmpty(infantStr)){
                msg = "该价格婴儿不可预订，" + infantStr + "，请选择其他价格/舱位。";
            }
            
        }
        
        if (CommonUtil.isNotEmpty(msg))
        {
            AlertDialog.Builder d = new AlertDialog.Builder(this);
            d.setMessage(msg);
            d.setPositiveButton("我知道了", new ChildInfantOkListener(this));
            if (!isFinishing())
            {
                d.show();
            }
            res = true;
        }
        
        return res;
        
    }
    
    /**
     * Returns true, after showing a dialog, when every passenger is a child or infant. It relies
     * on the name lists built by refreshPassengerViews being current.
     */
    private boolean checkChildAlone()
    {
        boolean infantFlag = false;//是否只有儿童/婴儿
        if(childNames.size() + infantNames.size() == passengers.size())
        {
        	AlertDialog.Builder d = new AlertDialog.Builder(this);
            d.setMessage("儿童/婴儿不能单独购票");
            d.setPositiveButton("我知道了", new InfantAloneOkListener(this));          
            if (!isFinishing())
            {
                d.show();
            }
            infantFlag = true;
        }
        return infantFlag;
    }
    /**
     * Returns true when seats remain; when the count is zero or below, it shows a dialog that
     * cannot be dismissed by touch or back and returns false.
     */
    private boolean checkSeatCount()
    {
        boolean res = false;//售完 - false
        if (seat.getCount() <= 0)
        {
            AlertDialog.Builder d = new AlertDialog.Builder(this);
            d.setMessage("您选择的舱位已售完，请选择其他舱位");
            d.setPositiveButton("我知道了", new SeatSoldOkListener(this));
            if (!isFinishing())
            {
                AlertDialog dialog = d.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
        }
        else
        {
            res = true;
        }
        return res;
    }
    
    /**
     * The opposite sense of checkSeatCount: true means the flight is closed for sale and a
     * blocking dialog is shown.
     */
    private boolean checkSaleClosed()
    {
        boolean res = false;//停售 - true
        if (!ticketRef.isSaleOpen())
        {
            AlertDialog.Builder d = new AlertDialog.Builder(this);
            d.setMessage("您选择的航班已停售，请选择其他航班");
            d.setPositiveButton("我知道了", new SeatSoldOkListener(this));
            if (!isFinishing())
            {
                AlertDialog dialog = d.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
            res = true;
        }
        
        return res;
        
    }
    
    /**
     * Each infant needs an adult: one adult with two infants fails and shows a dialog.
     */
    private boolean checkInfantAdultRatio()
    {
        boolean res = false;
        
        int infantNum = 0;
        int adultNum = 0;
        
        for (NTFContactRef ref : passengers)
        {
            if (ref.getContact().getUserType().equals("2"))
            {
                infantNum++;
            }
            else if (ref.getContact().getUserType().equals("0"))
            {
                adultNum++;
            }
        }
        if (adultNum >= infantNum)
        {
            res = true;
            
        }
        if (!res)
        {
            AlertDialog.Builder d = new AlertDialog.Builder(this);
            d.setMessage("一位成人只允许带一位婴儿，请保证成人数量不少于婴儿数量。");
            d.setPositiveButton("我知道了", new AdultInfantOkListener(this));
            if (!isFinishing())
            {
                d.show();
            }
        }
        return res;
    }
    
    /**
     * Fails when any infant's flag says it is not older than 14 days; updateUserType sets that
     * flag from the birthday.
     */
    private boolean checkInfantAge()
    {
        boolean res = true;
        
        for (NTFContactRef ref : passengers)
        {
            if (ref.getContact().getUserType().equals("2") && !ref.isOlderThan14Days())//非大于14天
            {
                res = false;
                break;
            }
        }
        
        if (!res)
        {
            AlertDialog.Builder d = new AlertDialog.Builder(this);
            d.setMessage("年龄小于14天的婴儿无法购买机票，请重新选择乘客或乘机日期。");
            d.setPositiveButton("我知道了", new InfantAgeOkListener(this));
            if (!isFinishing())
            {
                d.show();
            }
        }
        return res;
    }
    
    final void pay()
    {
        // Pays the order from the last successful response with the chosen coupon id; PayCallback
        // gets the parameter too.
        NTFPayParam param = new NTFPayParam(gorderId, "", UserSession.getInstance().getAccount(), UserSession.getInstance().getToken(), couponId);
        NTFOrderTicketService.getInstance().pay(param, new PayCallback(this, param));
        
    }
    
    /**
     * Whole days between the two dates, truncated, so 36 hours gives 1; a null date gives -1.
     */
    private int daysBetween(Date born, Date today)
    {
        int days = -1;
        if (born != null && today != null)
        {
            days = (int)((today.getTime() - born.getTime()) / (1000 * 3600 * 24));
        }
        return days;
    }
    
    /**
     * 返回年龄
     */
    private int getAge(Date birth, Date today)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birth);
        
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        
        int age = yearNow - yearBirth;   //计算整岁数  
        if (monthNow <= monthBirth)
        {
            if (monthNow == monthBirth)
            {
                if (dayOfMonthNow < dayOfMonthBirth)
                {
                    age--;//当前日期在生日之前，年龄减一  
                }
            }
            else
            {
                age--;//当前月份在生日之前，年龄减一  
            }
        }
        
        return age;
    }
    
    /**
     * Sets the passenger type from age on the departure date: 12 or older is adult "0", under 2 is
     * infant "2" with the 14-day flag, and the rest is child "1". An empty or "null" birthday
     * leaves the type unchanged.
     */
    private void updateUserType(NTFContactRef ref, Date date)
    {
        NTFContact contact = ref.getContact();
        String birthday = contact.getBirthday();
        if (CommonUtil.isEmpty(birthday) || birthday.equalsIgnoreCase("null"))
        {
            return;
        }
        else
        {
            Date born = null;
            if (CommonUtil.isNotEmpty(birthday))
            {
                try
                {
                    born = dateFormat.parse(birthday);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
            //成人
            int age = getAge(born, departDate);//只精确到日，不精确到时
            if (age >= 12)
            {
                contact.setUserType("0");
            }
            //婴儿
            else if (age < 2)
            {
                contact.setUserType("2");
                // An infant born 20 days before departure gets 20 here and is marked older than 14
                // days; 10 days leaves the flag false.
                int days = daysBetween(born, departDate);
                if (days > -1)
                {
                    if (days >= 14)
                    {
                        ref.setOlderThan14Days(true);
                    }
                    else
                    {
                        ref.setOlderThan14Days(false);
                    }
                }
            }
            //儿童
            else
            {
                contact.setUserType("1");
            }
        }
        
    }
    
    /**
     * refresh is passed to ErrorDialogListener, which decides what happens after the dialog is
     * closed.
     */
    final void showErrorDialog(String message, final boolean refresh)
    {
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setMessage(message);
        d.setPositiveButton("我知道了", new ErrorDialogListener(this, refresh));
        if (!isFinishing())
        {
            d.show();
        }
    }
    
    /**
     * The dialog cannot be closed by touch or back, so only its button leaves it.
     */
    private void showBlockingErrorDialog(String str)
    {
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setMessage(str);
        d.setPositiveButton("我知道了", new ErrorDialogOkListener(this));
        if (!isFinishing())
        {
            AlertDialog tmpD = d.show();
            tmpD.setCanceledOnTouchOutside(false);
            tmpD.setCancelable(false);
        }
    }
    
    
    
    /**
     * The check flags and both completion flags are reset so the result and the animation end of
     * this attempt start clean.
     */
    private void placeOrder()
    {
        soldOutChecked = false; //左下支付并预订--3.1--售完检查
        saleClosedChecked = false; // 左下支付并预订--3.2--停售检查
        responseReady = false;
        animationEnded = false;
        // The checks short-circuit in order, and each failing one shows its own dialog, so only
        // the first problem is reported; each check's true or false sense is set so the whole
        // condition passes only when all are satisfied.
        if (!checkChildInfantPrice() && !checkChildAlone() && checkSeatCount() && !checkSaleClosed() && checkInfantAdultRatio() && checkInfantAge() && checkCouponLimit())
        {
            NTFOrderParam param = buildOrderParam();
            showSetOrderDialog(); //弹出填写订单
            // The dialog is shown before the request so the animation runs while the order is in
            // flight.
            NTFOrderTicketService.getInstance().orderTicket(param, new OrderCallback(this));//提交订单
        }
    }
    
    /**
     * 处理下单结果
     */
    final void handleOrderResponse(NTFOrderResponse result)
    {
        dismissSetOrderDialog(); //关闭填写订单
        if (result != null && result.isSuccess())
        {
            gorderId = result.getData().getGorderId();
            gorderAmount = (float)result.getData().getGorderAmount();
            
            
            // Coupon deduction the server applied, taken as the smaller of the coupon and the
            // ticket total without insurance plus freight; with no coupon this is 0.
            float ticketTotal = getTicketTotalWithoutInsurance();
            
            if (toggle_pingzheng.isChecked())
            {
                ticketTotal += freight;
            }
            if (!(ticketTotal < couponAmount))
            {
                ticketTotal = couponAmount;
            }
            
            int insureCount = 0;
            
            if (payCounts.get(payDetailKeys[6]) != null)
            {
                insureCount = payCounts.get(payDetailKeys[6]);
            }
            
            
            float tmp = getPayAmount();
            // Expected price rebuilt from the server amount by taking off the coupon deduction and
            // one insurance discount per insured passenger. The comparison with getPayAmount
            // allows for float rounding, so only a real difference takes the price-change path.
            float nowPrice = gorderAmount - ticketTotal - insureCount * preferentialAmount;
            if (Math.abs(nowPrice - tmp) >= 0.001)
            {
                nowPrice = nowPrice < 0f ? 0f : nowPrice;
                total_pay_price.setText(CommonUtil.formatPrice(nowPrice));
                AlertDialog.Builder d = new AlertDialog.Builder(this);
                
                // Picks the first of adult, child and infant whose server fare differs from the
                // seat fare; types 0 and 1 both use the adult message below.
                int priceType = 0;
                if ((result.getData().getAdultSeatPrice() > 0) && Math.abs(result.getData().getAdultSeatPrice()
                            - seat.getSeatPrice()) >= 0.001)
                {
                    priceType = 1;//adult
                }
                else if ((result.getData().getChildSeatPrice() > 0) && Math.abs(result.getData()
                            .getChildSeatPrice() - seat.getChildSeatPrice()) >= 0.001)
                {
                    priceType = 2;//child
                }
                else if ((result.getData().getInfSeatPrice() > 0) && Math.abs(result.getData()
                            .getInfSeatPrice() - seat.getInfSeatPrice()) >= 0.001)
                {
                    priceType = 3;//infant
                }
                
                // Server fares above zero replace the seat fares so the labels and later totals
                // use the new prices.
                if (result.getData().getAdultSeatPrice() > 0)
                {
                    seat.setSeatPrice(result.getData().getAdultSeatPrice());
                }
                if (result.getData().getChildSeatPrice() > 0)
                {
                    seat.setChildSeatPrice(result.getData().getChildSeatPrice());
                }
                if (result.getData().getInfSeatPrice() > 0)
                {
                    seat.setInfSeatPrice(result.getData().getInfSeatPrice());
                }
                
                refreshSeatPrices(); //刷新价格
                String str = "";
                switch (priceType)
                {
                default:
                    str = "很抱歉，航班价格变动频繁，您选择的舱位最新价格为 <font color=\"#ff6530\" >¥" + CommonUtil.formatPrice
                            (result.getData().getAdultSeatPrice() - preferentialAmount > 0 ? (result.getData()
                            .getAdultSeatPrice() - preferentialAmount) : result.getData().getAdultSeatPrice());
                    break;
                case 2:
                    str = "很抱歉，航班价格变动频繁，您选择的 儿童票 最新价格为 <font color=\"#ff6530\" >¥" + CommonUtil
                            .formatPrice(result.getData().getChildSeatPrice() - preferentialAmount > 0 ? (result.getData()
                            .getChildSeatPrice() - preferentialAmount) : result.getData().getChildSeatPrice());
                    break;
                case 3:
                    str = "很抱歉，航班价格变动频繁，您选择的 婴儿票 最新价格为 <font color=\"#ff6530\" >¥" + CommonUtil.formatPrice
                            (result.getData().getInfSeatPrice() - preferentialAmount > 0 ? (result.getData().getInfSeatPrice() - preferentialAmount)
                            : result.getData().getInfSeatPrice());
                    break;
                }
                
                str += "</font>" + "，请重新确认后购买";
                d.setMessage(Html.fromHtml(str));
                d.setPositiveButton("确认购买", new ConfirmBuyListener(this));
                d.setNegativeButton("更换舱位", new ChangeSeatListener(this));
                if (!isFinishing())
                {
                    AlertDialog dialog = d.show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                }
            }
            else
            {
                // Prices agree: the order counts as submitted, settings are saved with that flag,
                // and payment starts.
                submitSuccess = "true";
                saveOrderSettings();
                pay();// 左下支付成功
            }
            
        }
        else if (result != null && result.getRetcode() == 410)
        {
            // Return code 410 leads to login; the settings are saved first, and the REQUEST_LOGIN
            // branch of onActivityResult resumes the order.
            submitSuccess = "false";
            saveOrderSettings();
            startActivityForResult(new Intent(this, NTESLoginActivity.class), REQUEST_LOGIN);
        }
        else if (result != null && result.getRetcode() == 700)
        {
            // Only 700 passes refresh as true to the error dialog; 701 and 702 are shown the same
            // way as any other code.
            showErrorDialog(result.getRetdesc(), true);
        }
        else if (result != null && result.getRetcode() == 701)
        {
            showErrorDialog(result.getRetdesc(), false);
        }
        else if (result != null && result.getRetcode() == 702)
        {
            showErrorDialog(result.getRetdesc(), false);
        }
        else if (result != null && result.getRetcode() == 703)
        {
            showBlockingErrorDialog(result.getRetdesc());
        }
        else if (result != null)
        {
            showErrorDialog(result.getRetdesc(), false);
        }
        else
        {
            showErrorDialog("提交订单失败，请稍后再试或选择其他航班或舱位", false);
        }
    }
    
    /**
     * Any previous dialog is closed first; the animation length is read again each time, and
     * AnimationEndListener reports the end.
     */
    private void showSetOrderDialog()
    {
        dismissSetOrderDialog();
        setOrderDialog = new SetOrderDialog(this);
        loadAnimationTime();
        setOrderDialog.setTotalTime(animationTime);
        setOrderDialog.setOnAnimationEndListener(new AnimationEndListener(this));
        setOrderDialog.show(ticket, dialogPassengerNames);
    }
    
    private void dismissSetOrderDialog()
    {
        // dismiss is skipped while the activity is finishing, as the window may be going away.
        if (setOrderDialog != null)
        {
            if (!isFinishing())
            {
                setOrderDialog.dismiss();
            }
        }
    }
    
    @Override
    public void onShare(int platform, String s)
    {
        // Platform value 1 is the only one treated as success.
        if (platform == 1)
        {
            showToast("分享成功");
        }
        else
        {
            showToast("分享失败");
        }
    }
}
