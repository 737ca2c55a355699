/*
 * Checks the feedback message store singleton after each setUp has initialised the feedback
 * manager with the Robolectric application. A helper builds messages from an id and a create-time
 * string, and the store's answers are compared as lists of ids. loadMessages(null) yields the
 * newest page and loadMessages(anchor) yields the page before the anchor, each in time order. The
 * tests cover page size and order, ties of one second at a page's edge, replacing by id, and the
 * FAQ position.
 */
package plugin.feedback;

import com.common.ntesfeedback.document.FeedbackMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageStoreTest {

    private final MessageStore store = MessageStore.getInstance();

    @Before
    public void setUp() {
        FeedbackManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * The text is derived from the id only so that every message carries some body; the tests
     * assert on ids and times alone.
     */
    private static FeedbackMessage message(String id, String time) {
        FeedbackMessage m = new FeedbackMessage();
        m.setMsgId(id);
        m.setMessage("text " + id);
        m.setCreateTime(time);
        return m;
    }

    private static List<String> ids(List<FeedbackMessage> messages) {
        List<String> out = new ArrayList<String>();
        for (FeedbackMessage m : messages) out.add(m.getMsgId());
        return out;
    }

    /** Pages go back in time from the oldest message shown; each page is oldest first. */
    @Test
    public void pagesOfHistoryComeInTimeOrder() {
        // The 25 messages are saved newest first (m25 at second 25 down to m1 at second 1), so the
        // store must order them by create time, not by order of saving.
        for (int i = 25; i >= 1; i--) {
            store.saveMessage(message("m" + i, String.format("2035-01-01 10:00:%02d", i)));
        }
        // With a null anchor, the page is the 20 newest, m6 to m25, which fixes the page size at
        // 20.
        ArrayList<FeedbackMessage> newest = store.loadMessages(null);
        assertEquals(20, newest.size());
        assertEquals("m6", newest.get(0).getMsgId());
        assertEquals("m25", newest.get(19).getMsgId());
        // Anchored on m6, the oldest shown, the next page holds only the five remaining messages,
        // m1 to m5, oldest first.
        assertEquals(List.of("m1", "m2", "m3", "m4", "m5"), ids(store.loadMessages(newest.get(0))));
    }

    /** Messages of one second at a page's edge come on the next page; a message with no id, as the FAQ, can anchor a page. */
    @Test
    public void messagesOfOneSecondAtAPagesEdgeAreNotSkipped() {
        // a and b share one second, and with 19 later messages the newest page of 20 holds b but
        // not a, splitting that second across pages.
        store.saveMessage(message("a", "2035-01-02 09:00:00"));
        store.saveMessage(message("b", "2035-01-02 09:00:00"));
        for (int i = 1; i <= 19; i++) {
            store.saveMessage(message("n" + i, String.format("2035-01-02 10:00:%02d", i)));
        }
        ArrayList<FeedbackMessage> newest = store.loadMessages(null);
        assertEquals("b", newest.get(0).getMsgId());
        // Anchored on b, the page still brings a, although a has the same create time as the
        // anchor.
        assertEquals(List.of("a"), ids(store.loadMessages(newest.get(0))));
        // An anchor with a null id one second after 09:00:00 still yields both messages of that
        // second.
        assertEquals(List.of("a", "b"), ids(store.loadMessages(message(null, "2035-01-02 09:00:01"))));
    }

    /** A message saved again under its id replaces the kept one; the FAQ stands before the messages saved since opening. */
    @Test
    public void savingAgainReplacesAndCountsForTheFaqPosition() {
        // The local message is kept as an object, so the same instance can be changed and saved
        // again under its id.
        FeedbackMessage sending = message("local", "2035-01-01 10:00:00");
        store.saveMessage(sending);
        store.saveMessage(message("reply", "2035-01-01 10:00:05"));
        store.loadMessages(null);
        // Right after the newest page is loaded, no message stands after the FAQ, so its position
        // is 0.
        assertEquals(0, store.getFaqPosition());
        sending.setSendStatus(2);
        sending.setCreateTime("2035-01-01 10:00:09");
        store.saveMessage(sending);
        // The resaved message now dates from 10:00:09, so it follows the reply, and only two
        // messages come back, not three: the save replaced it.
        assertEquals(List.of("reply", "local"), ids(store.loadMessages(message("x", "2035-01-02 00:00:00"))));
        // The replacement also carries the new send status, 2, into what later pages return.
        assertEquals(2, store.loadMessages(null).get(1).getSendStatus());
        store.saveMessage(message("later", "2035-01-01 10:01:00"));
        // One message saved after the newest page was last loaded moves the FAQ position from 0 to
        // 1.
        assertEquals(1, store.getFaqPosition());
    }
}
