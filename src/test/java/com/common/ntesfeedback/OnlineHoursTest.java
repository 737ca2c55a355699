package com.common.ntesfeedback;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.ntesfeedback.activities.ServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import stubserver.FeedbackApi;
import testkit.Device;

import static org.junit.Assert.assertEquals;

/**
 * The chat's online/offline panel. The screen's package is instrumented so that its clock is the
 * test's (SystemClock, which only moves forward: the cases go in time order).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "com.common.ntesfeedback.activities")
public class OnlineHoursTest {

    private final Device d = new Device();

    /** Online from the server's flag, else Monday to Friday 08:30 to 24:00. */
    @Test
    public void onlineHoursDecideThePanel() {
        d.server.reset();
        assertEquals("offline", panelAt(1, 8, 29));
        assertEquals("online", panelAt(1, 8, 30));
        assertEquals("online", panelAt(5, 23, 59));
        assertEquals("offline", panelAt(6, 12, 0));
        FeedbackApi.setOnline(1);
        assertEquals("online", panelAt(7, 3, 0));
        FeedbackApi.setOnline(0);
        assertEquals("offline", panelAt(10, 12, 0));
        assertEquals("客服MM下班了，留言我们会尽快回复您",
                ((TextView) d.current().findViewById(R.id.worker_desc_tv)).getText().toString());
    }

    /** Opens the chat at the given day of January 2035 (the 1st is a Monday) and reads its panel. */
    private String panelAt(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2035, Calendar.JANUARY, day, hour, minute);
        SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
        d.open(new Intent(d.app(), ServiceActivity.class).putExtra("feedback_tag", 0)).settle(1000);
        View online = d.current().findViewById(R.id.online_view);
        String hint = ((EditText) d.current().findViewById(R.id.edit_content)).getHint().toString();
        assertEquals(online.isShown(), hint.equals("请输入您的意见"));
        return online.isShown() ? "online" : "offline";
    }
}
