/*
 * Keeps the most recent push messages, newest first, in a static list in memory that is copied to
 * SharedPreferences as JSON. The list is loaded once when the class is first used, so PrefsHelper
 * must already have a context by then or the cache starts empty. Each add rewrites the whole
 * stored list.
 */
package unnamed;

import android.text.TextUtils;

import com.netease.railwayticket.model.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：轮询到的消息缓存，内部为列表类, 重内存读取
 * 
 */
public class PushMessageCache {
	/**
	 * Public and changeable; add applies it on every call.
	 */
	public static int maxSize = 100;
	public static String cacheKey = "poll_msg_cahce";
	private static List<PushMessage> messages = new ArrayList<PushMessage>();

	static {
		List<PushMessage> cache = loadMessages();
		if (cache != null) {
			messages = cache;
		}
	}

	public static void add(PushMessage msg) {
		if (msg == null)
			return;
		List<PushMessage> list = messages;
		if (list == null)
			list = new ArrayList<PushMessage>();

		// Messages that PushMessage.equals matches are not added again and keep their place; a new
		// one goes to index 0, and with maxSize 100 a 101st entry causes subList(100, 101) to be
		// cleared, dropping the oldest.
		if (!list.contains(msg))
			list.add(0, msg);

		// 超出最大值则截断列表
		if (list.size() > maxSize)
			list.subList(maxSize, list.size()).clear();

		// The whole list is saved on each add, so storage matches memory after every successful
		// write.
		String string = JsonMapper.getInstance().toJson(list);
		PrefsHelper.getInstance().putString(cacheKey, string);
	}

	public static List<PushMessage> getMessages() {
		return messages;
	}

	private static List<PushMessage> loadMessages() {
		String string = PrefsHelper.getInstance().getString(cacheKey);
		if (!TextUtils.isEmpty(string)) {
			// An empty stored value or a failed parse gives null, leaving the static list at its
			// initial empty value.
			List<PushMessage> list = (ArrayList<PushMessage>) JsonMapper
					.getInstance().fromJsonList(string, ArrayList.class,
							PushMessage.class);
			return list;
		}
		return null;
	}
}
