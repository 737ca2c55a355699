/*
 * Drives the feedback chat screen through a simulated device and a stub server. Each test resets
 * the server, opens the chat with a feedback_tag extra, then types, taps and waits before it
 * checks the screen text, the chat list's adapter rows or the requests the server recorded. The
 * helpers openChat, send and shows wrap the device calls so that each step waits long enough for
 * its network round trip. The Gallery provider answers media queries with one file path, which
 * gives the picture flow an image to pick.
 */
package com.common.ntesfeedback;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.ntesfeedback.activities.ServiceActivity;
import com.common.ntesfeedback.document.FeedbackMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import stubserver.FeedbackApi;
import stubserver.StubServer;
import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service chat, opened as the host opens it (an intent with feedback_tag). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceActivityTest {

    /**
     * Made fresh for each test, and setUp resets its server, so indexes such as get(0) and size()
     * counts refer only to this test's requests.
     */
    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
    }

    /**
     * The tag picks the tab whose content the chat shows: the auto-reply test uses 2 to get the
     * air questions, and the others use 0. The settle lets the opening load finish before the
     * caller reads the screen.
     */
    private Device openChat(int tag) {
        return d.open(new Intent(d.app(), ServiceActivity.class).putExtra("feedback_tag", tag)).settle(1500);
    }

    /**
     * Finds the field and the button by view id, then waits so the send request is recorded before
     * callers read d.server.requests.
     */
    private void send(String text) {
        d.type("edit_content", text);
        d.tap("btn_send");
        d.settle(1500);
    }

    /**
     * Returns false instead of failing, so tests can assert that a text is absent as well as
     * present.
     */
    private boolean shows(String text) {
        return d.findOrNull(text) != null;
    }

    @Test
    public void historyShowsOnReopening() {
        // The message is sent first so that, after back() closes the chat, only the stored history
        // can show it again.
        openChat(0);
        send("我的订单还没出票");
        d.back();
        openChat(0);
        assertTrue(d.screen(), shows("我的订单还没出票"));
    }

    @Test
    public void autoReplyQuestionShowsItsAnswer() {
        openChat(2);
        assertFalse("the air tab shows no train question", shows("如何退改火车票？"));
        d.tap("机票如何退票？");
        assertTrue(d.screen(), shows("退款将在7个工作日内原路返回"));
    }

    @Test
    public void typedMessageIsSentAndQueuedReplyArrivesByPolling() {
        openChat(0);
        send("你好，请问怎么退票");
        // The first recorded send request holds the typed text and also the userId that queueReply
        // uses to address the reply.
        StubServer.Request sent = d.server.requests("/sendMessage.do").get(0);
        assertEquals("你好，请问怎么退票", sent.param("message"));
        // Once the request has succeeded, neither the sending marker nor the retry marker may
        // remain.
        assertFalse(d.screen(), shows("正在发送") || shows("发送失败，点击重试"));
        FeedbackApi.queueReply(sent.param("userId"), "退票请在订单详情页操作");
        // Gives the polling time to fetch the queued reply. rowsSaying counts adapter rows, so a
        // reply added twice would count as 2.
        d.settle(8000);
        assertEquals(d.screen(), 1, rowsSaying("退票请在订单详情页操作"));
        // A further wait lets more polls run; a count still at 1 shows that a reply already
        // fetched is not appended again.
        d.settle(6000);
        assertEquals("delivered once", 1, rowsSaying("退票请在订单详情页操作"));
    }

    /**
     * Counts the chat list's adapter items whose message equals text exactly, and skips items that
     * are not FeedbackMessage. An empty list gives 0.
     */
    private int rowsSaying(String text) {
        Adapter rows = ((ListView) d.current().findViewById(R.id.list)).getAdapter();
        int n = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItem(i);
            if (item instanceof FeedbackMessage && text.equals(((FeedbackMessage) item).getMessage())) n++;
        }
        return n;
    }

    @Test
    public void emptyMessageIsNotSent() {
        openChat(0);
        // The field is left untouched, so the tap must raise the toast and record no sendMessage
        // request.
        d.tap("btn_send");
        assertEquals("还是说点什么吧", d.lastToast());
        assertTrue(d.server.requests("/sendMessage.do").isEmpty());
    }

    /** The gallery as MediaStore shows it: one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered. Every query returns one row with this
         * path in the _data column, whatever the uri, projection or selection.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] { "_data" });
            c.addRow(new Object[] { path });
            return c;
        }

        /**
         * Only query returns data; the other operations return null or 0.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pictureIsSentAndShows() throws Exception {
        // Writes a real 300x200 red PNG into the cache dir, so the upload body has a known length
        // to compare with photo.length().
        File photo = new File(d.app().getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = photo.getAbsolutePath();
        // Registers the provider under the authority media, so the chat's gallery query reads the
        // path set above.
        Robolectric.setupContentProvider(Gallery.class, "media");
        openChat(0);
        d.tap("send_picture_tv");
        d.tap("确定");
        d.settle(1000);
        // The first upload's body must be exactly as long as the file on disk.
        assertEquals(photo.length(), d.server.requests("/uploadPicture.do").get(0).body.length);
        ImageView pic = (ImageView) d.find("pic_content");
        assertNotNull(pic.getDrawable());
        assertFalse(d.screen(), shows("发送失败，点击重试"));
        // the same newest picture is not offered twice: the picker opens, and a tap there sends it
        d.tap("send_picture_tv");
        // The picker's root is the first child of the content frame, and clicking its item at
        // position 0 picks that picture.
        GridView grid = (GridView) ((ViewGroup) d.current().findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        d.settle(1000);
        // A second upload shows that the picker path sends the picture too.
        assertEquals(2, d.server.requests("/uploadPicture.do").size());
    }

    @Test
    public void dialCallsTheServicePhone() {
        openChat(0);
        // The button is clicked directly by resource id. The started intent is read from the
        // application's shadow, so no dialer is launched.
        d.current().findViewById(R.id.btn_right).performClick();
        Intent dial = shadowOf(d.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
