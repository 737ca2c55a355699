/*
 * Tells whether the running Android device is a Xiaomi one, by manufacturer name, model prefix or
 * exact model code.
 */
package com.netease.pushcenter.travel.xiaomi;

public class XiaomiChecker {
	@SuppressWarnings("deprecation")
	public static boolean isXiaomiDevice() {
		// Only the manufacturer check ignores case; the model prefix and code checks are
		// case-sensitive.
		if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)
				|| android.os.Build.MODEL.startsWith("HM ")
				|| android.os.Build.MODEL.startsWith("MI ")
				|| android.os.Build.MODEL.equals("2014011")
				|| android.os.Build.MODEL.equals("2014501")
				|| android.os.Build.MODEL.equals("2013022")
				|| android.os.Build.MODEL.equals("2013023")
				) {
			return true;
		}

		return false;
	}

}
