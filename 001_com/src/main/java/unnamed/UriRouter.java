/*
 * Opens app pages from URI strings and turns the URI's query into a Bundle of string arguments
 * that also carries isFromHostApp. BundleUtil is tried first. A plain ACTION_VIEW intent is the
 * fallback, but only for the two recognised prefixes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.plugin.utils.BundleUtil;

public class UriRouter {

	public static boolean openUri(Context context, String uriString) {
		boolean isShowed = true;
		Uri uri = Uri.parse(uriString);
		Bundle args = uriQueryToBundle(uri);
		args.putBoolean("isFromHostApp", true); 
		if (!BundleUtil.startActivityByUri(context, uri, args)) {
			// A failed start, such as no activity handling the URI, returns false instead of
			// throwing.
			if (uriString.startsWith("train163") || uriString.startsWith("hc163")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				} catch (Exception e) {
					isShowed = false;
				}
			} else {
				isShowed = false;
			}
		}
		return isShowed;
	}

	public static Bundle parseQueryToBundle(String query) {
		Bundle args = new Bundle();
		if (!TextUtils.isEmpty(query)) {
			String[] paramsArray = query.split("&");
			if (paramsArray != null && paramsArray.length >= 1) {
				for (String params : paramsArray) {
					String[] param = params.split("=");
					// Only pieces that split into exactly two parts are kept, so "a=" and "a=b=c"
					// are dropped. A repeated name keeps its last value.
					if (param != null && param.length == 2) {
						if ("date".equals(param[0])) {
							// 参数名和Bundle里面use的key不一致
							args.putString("dateFromUrl", param[1]);
						} else {
							args.putString(param[0], param[1]);
						}
					}
				}
			}
		}
		return args;
	}

	public static Bundle uriQueryToBundle(Uri uri) {
		Bundle args = new Bundle();
		if (uri != null) {
			// The encoded query is split before decoding, so an escaped & or = inside a value
			// cannot split it. The "date" rename is therefore matched against the still-encoded
			// name.
			Bundle raw = parseQueryToBundle(uri.getEncodedQuery());
			for (String key : raw.keySet()) {
				args.putString(Uri.decode(key), Uri.decode(raw.getString(key)));
			}
		}
		return args;
	}
}
