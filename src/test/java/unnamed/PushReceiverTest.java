/*
 * Checks two things about push: that the push center's replies parse into responses, and how a
 * received broadcast of messages is stored, counted as unread, notified and then cleared once
 * read. The parsing test feeds raw reply bodies straight to the parsers. The message test drives
 * the app on a Device: it broadcasts the messages, lets the app handle them, and then reads the
 * message cache, the screen and the unread badge.
 */
package unnamed;

import android.content.Intent;
import android.widget.TextView;

import com.common.push.async_http.HttpResponse2;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.MoreActivity;
import com.netease.railwayticket.model.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under push: reading the push center's answers, and what the app does with a message. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushReceiverTest {

    @Test
    public void pushCenterAnswersAreRead() {
        // The subscribe reply is a JSON array, and each element becomes one item at the same
        // index.
        SubscribeRequest.SubscribeResponse sub = (SubscribeRequest.SubscribeResponse) parse(new SubscribeRequest.SubscribeParser(),
                "[{\"msg\":\"m\",\"product\":\"huoche\",\"id\":\"9\"},{\"id\":\"10\"}]");
        assertTrue(sub.isSuccess());
        assertEquals("m", sub.getItems()[0].getMsg());
        assertEquals("9", sub.getItems()[0].getId());
        assertNull("an item without msg is dropped", sub.getItems()[1]);
        // A body that is not JSON ("busy") gives a response that is not a success, not an
        // exception.
        assertTrue(!parse(new SubscribeRequest.SubscribeParser(), "busy").isSuccess());
        // getIp returns the first entry of the iplist array.
        assertEquals("node", ((IpListRequest.IpListResponse) parse(new IpListRequest.IpListParser(), "{\"iplist\":[\"node\"]}")).getIp());
        assertTrue(!parse(new IpListRequest.IpListParser(), "{}").isSuccess());
    }

    /**
     * Wraps the body as a UTF-8 stream, the same form the parsers receive from the network.
     */
    private static HttpResponse2 parse(com.common.push.async_http.ResponseParser parser, String body) {
        return parser.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
    }

    /** A message is kept once and counted unread once; an expired one is kept but not notified; reading clears the count. */
    @Test
    public void receivedMessagesAreKeptOnceCountedUnreadAndNotifiedUnlessExpired() {
        Device d = new Device();
        d.open(new Intent(d.app(), MoreActivity.class));
        String fresh = "{\"title\":\"开售提醒\",\"message\":\"m1\",\"noticeId\":\"8001\"}";
        String expired = "{\"title\":\"过期活动\",\"message\":\"m2\",\"noticeId\":\"8002\",\"expireTime\":\"1000\"}";
        // The fresh message is sent twice and the expired one once, all in one broadcast.
        d.app().sendBroadcast(new Intent("com.netease.tech.pushcenter.intent.RECEIVER").addCategory(d.app().getPackageName())
                .setPackage(d.app().getPackageName()).putExtra("pushmessages", new String[]{fresh, fresh, expired}));
        d.settle(300);
        // Only notice ids 8001 and 8002 start with "800", so a count of 2 means the duplicate 8001
        // was stored once and the expired 8002 was still stored.
        int kept = 0;
        for (PushMessage m : PushMessageCache.getMessages()) {
            if (m.getNoticeId().startsWith("800")) kept++;
        }
        assertEquals(2, kept);
        assertTrue(d.screen(), d.screen().contains("[notification] 开售提醒: m1") && !d.screen().contains("过期活动"));

        // MoreActivity is opened again so the badge is read after the messages arrived.
        d.open(new Intent(d.app(), MoreActivity.class));
        TextView badge = (TextView) d.current().findViewById(R.id.tv_unread);
        // "2" counts 8001 and 8002, so the expired message also counts as unread.
        assertTrue(d.screen(), badge.isShown() && badge.getText().toString().equals("2"));
        d.tap("消息中心").back();
        // Going back must return to the same MoreActivity that owns the badge, and the badge is
        // hidden now that the message center has been opened.
        assertTrue(d.screen(), d.current() == badge.getContext() && !badge.isShown());
    }
}
