package plugin.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.ntesfeedback.document.FeedbackMessage;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The chat history on the device (SQLite), one row per message id, in time order. It pages
 * backwards from the oldest message shown, and keeps where the FAQ bubble stood: the number of
 * messages saved since the history was last opened.
 */
public class MessageStore {

    private static final int PAGE_SIZE = 20;
    private static final String TABLE = "messages";
    private static final MessageStore instance = new MessageStore();

    private SQLiteOpenHelper helper;
    private Context helperContext;

    public static MessageStore getInstance() {
        return instance;
    }

    private synchronized SQLiteDatabase db() {
        Context context = FeedbackManager.getInstance().getContext();
        if (helper == null || helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            helperContext = context;
            helper = new SQLiteOpenHelper(context, "ntesfeedback.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (msgId TEXT PRIMARY KEY, message TEXT,"
                            + " createTime TEXT, isUser INTEGER, sendStatus INTEGER, imageUrl TEXT,"
                            + " url TEXT, sendPic INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** How many messages from the end the FAQ bubble stands: those saved since the last opening. */
    public int getFaqPosition() {
        long mark = FeedbackManager.getInstance().getPreferences().getLong("faq_mark", 0);
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE rowid > ?",
                new String[] { String.valueOf(mark) });
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * The page of messages before lastMessage (the newest page when it is null, which also marks
     * the FAQ's place), oldest first.
     */
    public ArrayList<FeedbackMessage> loadMessages(FeedbackMessage lastMessage) {
        SQLiteDatabase db = db();
        Cursor c;
        if (lastMessage == null) {
            Cursor max = db.rawQuery("SELECT MAX(rowid) FROM " + TABLE, null);
            long mark = max.moveToFirst() ? max.getLong(0) : 0;
            max.close();
            FeedbackManager.getInstance().getPreferences().edit().putLong("faq_mark", mark).commit();
            c = db.query(TABLE, null, null, null, null, null, "createTime DESC, rowid DESC",
                    String.valueOf(PAGE_SIZE));
        } else {
            c = db.query(TABLE, null, "createTime < ? OR (createTime = ? AND rowid < (SELECT rowid FROM "
                    + TABLE + " WHERE msgId = ?))", new String[] { lastMessage.getCreateTime(),
                    lastMessage.getCreateTime(), lastMessage.getMsgId() == null ? "" : lastMessage.getMsgId() },
                    null, null, "createTime DESC, rowid DESC", String.valueOf(PAGE_SIZE));
        }
        ArrayList<FeedbackMessage> list = new ArrayList<FeedbackMessage>();
        try {
            while (c.moveToNext()) {
                FeedbackMessage m = new FeedbackMessage();
                m.setMsgId(c.getString(c.getColumnIndexOrThrow("msgId")));
                m.setMessage(c.getString(c.getColumnIndexOrThrow("message")));
                m.setCreateTime(c.getString(c.getColumnIndexOrThrow("createTime")));
                m.setIsUser(c.getInt(c.getColumnIndexOrThrow("isUser")) == 1);
                m.setSendStatus(c.getInt(c.getColumnIndexOrThrow("sendStatus")));
                m.setImageUrl(c.getString(c.getColumnIndexOrThrow("imageUrl")));
                m.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
                m.setSendPic(c.getInt(c.getColumnIndexOrThrow("sendPic")) == 1);
                list.add(m);
            }
        } finally {
            c.close();
        }
        Collections.reverse(list);
        return list;
    }

    /** Saves the message under its id, replacing the one stored under that id. */
    public void saveMessage(FeedbackMessage message) {
        ContentValues v = new ContentValues();
        v.put("msgId", message.getMsgId());
        v.put("message", message.getMessage());
        v.put("createTime", message.getCreateTime());
        v.put("isUser", message.getIsUser() ? 1 : 0);
        v.put("sendStatus", message.getSendStatus());
        v.put("imageUrl", message.getImageUrl());
        v.put("url", message.getUrl());
        v.put("sendPic", message.isSendPic() ? 1 : 0);
        db().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeMessage(String msgId) {
        db().delete(TABLE, "msgId = ?", new String[] { msgId });
    }

    /** The server's copy of a message overrides the one kept here: the kept one goes. */
    public void replaceMessage(String msgId) {
        removeMessage(msgId);
    }
}
