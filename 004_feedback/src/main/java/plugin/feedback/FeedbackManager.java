package plugin.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.ntesfeedback.document.AutoReplyInfo;

import java.util.UUID;

/**
 * The plugin's shared state: the application context, the last auto-reply info the server gave
 * (the FAQ and the service's online state) and the id under which this install talks to the
 * feedback server.
 */
public class FeedbackManager {

    private static final FeedbackManager instance = new FeedbackManager();

    private Context context;
    private AutoReplyInfo autoReplyInfo = new AutoReplyInfo();

    public static FeedbackManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public AutoReplyInfo getAutoReplyInfo() {
        return autoReplyInfo;
    }

    public void setAutoReplyInfo(AutoReplyInfo autoReplyInfo) {
        this.autoReplyInfo = autoReplyInfo;
    }

    /** This install's id on the feedback server, made once and kept. */
    public String getUserId() {
        SharedPreferences prefs = getPreferences();
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).commit();
        }
        return id;
    }

    SharedPreferences getPreferences() {
        return context.getSharedPreferences("ntesfeedback", Context.MODE_PRIVATE);
    }
}
