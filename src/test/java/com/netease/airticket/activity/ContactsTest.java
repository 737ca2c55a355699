/*
 * Exercises passenger and address management and the phone-book picker after a sign-in through the
 * phone sign-in screen, using an SMS code read back from the login SDK. Most tests drive the
 * screens through the device helpers, then reopen the list to see what the server kept.
 * pickingStopsAtNinePassengers instead adds ten contacts through the user service and opens the
 * picker with one of them already chosen. PhoneBook is registered as the contacts provider for the
 * plugin test, and idNumberCheck exercises the ID validator directly.
 */
package com.netease.airticket.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.common.util.IdCardValidator;
import com.netease.airticket.model.NTFContact;
import com.netease.airticket.service.NTFUserService;
import com.netease.airticket.service.param.NTFAddContactParam;
import com.netease.huoche.publicservice.ContactService;
import com.netease.plugin.BundleContextFactory;
import com.netease.plugin.utils.PluginUtils;
import com.netease.railwayticket.R;
import com.netease.loginapi.URSdk;
import com.netease.railwayticket.activity.NtesMobileLoginActivity;
import com.netease.railwayticket.activity.SinglePopupListActivity;
import com.netease.railwayticket.view.SelectorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testkit.Device;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Passengers, the phone-book picker and delivery addresses, signed in with a phone account. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactsTest {

    /**
     * The mobile number signed in with; it is also the login id that the direct service calls
     * pass.
     */
    private static final String PHONE = "13800138000";
    private Device d;

    /** Signed in through the phone sign-in screen, whose account the server then knows. */
    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        // the train plugin's services of an earlier test's app may still be cached in the process
        BundleContextFactory.getInstance().clearHuochePluginServices();
        // The SMS code is read from URSdk for this number, so the code typed matches the one sent.
        d.open(new Intent(d.app(), NtesMobileLoginActivity.class)).type("edt_mobile", PHONE).tap("获取验证码");
        d.type("edt_sms_code", URSdk.lastSmsCode(PHONE)).tap("登录").settle(1000);
    }

    private Device passengers(boolean manage) {
        // Both openers wait 1.5 s, so that the list loaded from the server is on screen before the
        // test reads it.
        return d.open(new Intent(d.app(), AirContactManageActivity.class).putExtra("manage", manage)).settle(1500);
    }

    private Device addresses() {
        return d.open(new Intent(d.app(), AirAddrManageActivity.class).putExtra("manage", true)).settle(1500);
    }

    /** Taps the edit icon of the list row that shows the text. */
    private void edit(String rowText, int editId) {
        View row = d.find(rowText);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.findViewById(editId).performClick();
        d.settle(300);
    }

    @Test
    public void passengersAreImportedAddedEditedAndDeleted() {
        passengers(true).tap("从12306导入").type("12306账号", "me12306").tap("登录").settle(2500);
        // The import brings 王五 from the 12306 account but not 赵六.
        assertTrue(d.screen(), d.screen().contains("王五") && !d.screen().contains("赵六"));

        d.tap("添加乘客").type("edit_name", "张三").type("edit_idno", "110101199003074417").tap("image_right");
        // ...4417 fails the check digit, as idNumberCheck also shows; the next line's ...4418 is
        // accepted.
        assertEquals("错误的身份证号码", d.lastToast());
        d.type("edit_idno", "110101199003074418").tap("image_right").settle(1500).current(AirContactManageActivity.class);
        assertTrue(d.screen(), d.screen().contains("张三") && d.screen().contains("110101199003074418"));

        d.tap("添加乘客").type("edit_name", "王五").type("edit_idno", "11010519491231002X").tap("image_right").settle(1500);
        // 王五 was imported with this ID number, so adding him again is refused by the number.
        assertEquals("证件号码为11010519491231002X的乘客已存在", d.lastToast());
        // the first back closes the ID number keypad
        d.back().back().current(AirContactManageActivity.class);

        edit("张三", R.id.image_edit);
        d.tap("二代身份证").current(SinglePopupListActivity.class);
        // Changing the ID type to passport and renaming edits the saved passenger, so the reopened
        // list shows 张三丰 with E12345678 and no longer the old number.
        d.tap("护照").type("edit_idno", "E12345678").type("edit_name", "张三丰").tap("image_right").settle(1500);
        d.longPress("王五").tap("删除").settle(1500);

        d.back();
        String reopened = passengers(true).screen();
        assertTrue(reopened, reopened.contains("张三丰") && reopened.contains("E12345678"));
        assertFalse(reopened, reopened.contains("王五") || reopened.contains("110101199003074418"));
    }

    /** The order form hands the passengers it has; at most nine go back under "list". */
    @Test
    public void pickingStopsAtNinePassengers() {
        String[] names = {"安然", "白云", "陈晨", "丁一", "方芳", "高山", "黄河", "金鑫", "孔明", "林森"};
        // Ten contacts with numbers G0 to G9 under ID type 1 are added through the service, and
        // each settle lets the server answer before the next.
        for (int i = 0; i < names.length; i++) {
            NTFUserService.getInstance().addContact(new NTFAddContactParam(PHONE, UserSession.getInstance().getToken(), "1", "G" + i, "0",
                    names[i], "1990-01-01", "M"), r -> { });
            d.settle(500);
        }
        NTFContact first = new NTFContact();
        first.setRealName(names[0]);
        first.setIdType("1");
        first.setIdNo("G0");
        // The picker opens with 安然 already chosen, so the taps on 白云 to 孔明 bring the count to 1 +
        // 8 = 9, and the tap on 林森 is refused with the toast.
        d.open(new Intent(d.app(), AirContactManageActivity.class).putExtra("selected", new ArrayList<>(Arrays.asList(first))));
        ListView list = (ListView) d.find("list");
        for (int i = 1; i < names.length; i++) {
            // setSelection scrolls the row among the laid-out children before the tap looks for
            // its name.
            list.setSelection(i);
            d.settle(100).tap(names[i]);
        }
        assertEquals("最多只能选择9位乘客", d.lastToast());

        Activity pick = d.current();
        d.tap("image_right");
        // The returned list holds nine entries and includes the preselected contact; contains
        // compares by NTFContact's equals.
        List<?> picked = (List<?>) shadowOf(pick).getResultIntent().getSerializableExtra("list");
        assertEquals(9, picked.size());
        assertTrue(picked.contains(first));
    }

    /** What the phone's contacts provider holds, sorted by name, descending, as asked. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"王五", "13700001111"});
            // The spaced number is stored as it stands, and the test expects it handed back
            // unchanged.
            c.addRow(new Object[]{"李四", "139 1111 2222"});
            c.addRow(new Object[]{"张三", "13800001234"});
            return c;
        }

        /**
         * The provider is read-only for the test: type, insert, delete and update do nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A plugin asks the host's contact service; the picker lists the phone book, searched by pinyin initials. */
    @Test
    public void aPluginPicksAPhoneBookContact() {
        // Registers PhoneBook under the contacts authority so that the picker's queries reach it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        String[] picked = new String[1];
        ContactService service = (ContactService) PluginUtils.getService(ContactService.class.getName());
        // The callback writes into a one-element array, because a lambda can only capture
        // effectively final locals.
        service.startToSelectContact((name, phone) -> picked[0] = name + " " + phone);
        d.settle(300).current(AirSelectContactActivity.class);
        assertTrue(d.screen(), d.screen().contains("王五") && d.screen().contains("张三"));

        // ls are the pinyin initials of 李四.
        d.type("edit_search", "ls");
        assertTrue(d.screen(), d.screen().contains("李四") && !d.screen().contains("张三"));
        d.tap("李四");
        assertEquals("李四 139 1111 2222", picked[0]);
    }

    @Test
    public void addressesAreAddedThroughTheRegionPickerEditedAndDeleted() {
        addresses().tap("添加新地址").type("edit_name", "张三").type("edit_phone", "13912345678")
                .type("edit_address", "文三路100号5楼").tap("tv_region");
        // Each drag turns a selector's wheel by the given pixels; this combination lands on 浙江, 宁波
        // and 鄞州区, as the saved address line then shows.
        d.drag("selector_province", -100).drag("selector_city", -50).drag("selector_region", -50).tap("确定");
        d.tap("image_right").settle(1500).current(AirAddrManageActivity.class);
        assertTrue(d.screen(), d.screen().contains("浙江宁波鄞州区文三路100号5楼"));

        // Address rows use the id edit for their edit icon, where passenger rows use image_edit.
        edit("张三", R.id.edit);
        d.type("edit_address", "学院路28号").tap("image_right").settle(1500);
        d.back();
        assertTrue(d.screen(), addresses().screen().contains("浙江宁波鄞州区学院路28号"));

        d.longPress("张三").tap("删除").settle(1500).back();
        // With its only address deleted, the list shows its empty text.
        assertTrue(d.screen(), addresses().screen().contains("没有常用地址"));
    }

    @Test
    public void idNumberCheck() {
        IdCardValidator v = new IdCardValidator();
        // The last character is the check digit: ...4418 passes and ...4417 differs only there,
        // and a lowercase x is accepted as the check digit.
        assertTrue(v.isValid("110101199003074418"));
        assertTrue(v.isValid("11010519491231002x"));
        assertFalse("check digit", v.isValid("110101199003074417"));
        assertFalse("no 30 February", v.isValid("110101199002304414"));
        assertFalse("born in the future", v.isValid("110101209901014410"));
        assertFalse("17 digits", v.isValid("11010119900307441"));
        assertFalse("letters", v.isValid("1101011990030744A8"));
    }

    @Test
    public void passengerNamesAreChecked() {
        // A valid ID number is entered first, so that only the name can be refused.
        passengers(true).tap("添加乘客").type("edit_idno", "110101199003074418");
        String[][] refused = {
                {"张 三", "姓名中含有中英以及“/”之外的字符，请删除后再保存乘客信息"},
                {"zhangsan", "英文姓名请用“/”分隔，“/”两侧不能含有空格。顺序：姓/名（last-name/first-name）"},
                {"zhang/", "“/”符号必须在英文姓名的姓（last-name）和名（first-name）中间。"},
                {"张/三", "中文姓名不允许含有“/”"}};
        for (String[] r : refused) {
            // Each name replaces the previous one in the same form, and the form stays open after
            // each refusal.
            d.type("edit_name", r[0]).tap("image_right");
            assertEquals(r[0], r[1], d.lastToast());
            d.current(AirAddContactActivity.class);
        }
    }

    /** A new province brings its cities and the first city's districts; reopened, the picker shows the choice. */
    @Test
    public void regionPickerCascades() {
        // A 50-pixel drag moves the province wheel by one entry here: first to 上海, then to 浙江.
        addresses().tap("添加新地址").tap("tv_region").drag("selector_province", -50);
        assertEquals(Arrays.asList("上海"), ((SelectorView) d.find("selector_city")).getItems());
        assertEquals(Arrays.asList("黄浦区", "徐汇区", "浦东新区"), ((SelectorView) d.find("selector_region")).getItems());
        d.drag("selector_province", -50);
        assertEquals(Arrays.asList("杭州", "宁波"), ((SelectorView) d.find("selector_city")).getItems());
        d.tap("确定");
        assertTrue(d.screen(), d.screen().contains("浙江杭州上城区"));

        d.tap("tv_region");
        // Reopened, the province wheel sits at index 2, where the two drags left it, and the
        // districts are those of 杭州.
        assertEquals(2, ((SelectorView) d.find("selector_province")).getSelection());
        assertEquals(Arrays.asList("上城区", "西湖区", "滨江区"), ((SelectorView) d.find("selector_region")).getItems());
    }
}
