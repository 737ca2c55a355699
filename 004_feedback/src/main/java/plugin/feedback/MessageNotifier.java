package plugin.feedback;

/**
 * The chat's new-message count ("newMsg"): ServiceManager adds the replies that arrive while the
 * chat is not in front, and opening the history resets it.
 */
public class MessageNotifier {

    private static final MessageNotifier instance = new MessageNotifier();

    public static MessageNotifier getInstance() {
        return instance;
    }

    public int getInt(String key) {
        return FeedbackManager.getInstance().getPreferences().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        FeedbackManager.getInstance().getPreferences().edit().putInt(key, value).commit();
    }
}
