/*
 * Keeps the host stub activity classes that plugin activities are launched through, each with the
 * PluginActivityInfo from the system bundle's plugin info. BundleManager.init registers them, and
 * ActivityStarter asks resolveActivityClass which stub to launch for a plugin activity. The choice
 * compares the plugin activity's theme with each stub's theme. Two themes count as alike when they
 * are equal, or when both or neither have an entry name marking them as dialog or translucent. The
 * single instance is created on first getInstance call.
 */
package org.elteria.apkplug.frameworkImpl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.elteria.apkplug.framework.FrameworkFactory;

public final class PluginActivityRegistry {
    private static PluginActivityRegistry instance = null;
    private Map<String, PluginActivityInfo> activityInfos = new HashMap();

    private PluginActivityRegistry() {
    }

    public static PluginActivityRegistry getInstance() {
        if (instance == null) {
            instance = new PluginActivityRegistry();
        }

        return instance;
    }

    /**
     * Ignores null and non-Activity classes. A class is kept only when the system bundle's plugin
     * info lists it with a positive theme, and the first registration of a name wins.
     */
    public final void registerActivity(Class<?> cls) {
        if (cls != null && Activity.class.isAssignableFrom(cls)) {
            String className = cls.getName();
            if (!this.activityInfos.containsKey(className)) {
                PluginActivityInfo activityInfo = (PluginActivityInfo) ((BundleContextImpl) ((PluginBundle) ((FrameworkInstanceImpl) FrameworkFactory
                        .getInstance().getFramework()).getSystemBundle()).getBundleContext()).getPluginInfo().activities.get(className);
                if (activityInfo != null && activityInfo.theme > 0 && !this.activityInfos.containsKey(className)) {
                    this.activityInfos.put(className, activityInfo);
                }
            }
        }
    }

    public final boolean isActivityRegistered(String className) {
        return !TextUtils.isEmpty(className) && this.activityInfos.containsKey(className);
    }

    /**
     * Starts from the first key in map iteration order, or null when nothing is registered. That
     * default is returned when exactly one stub exists or activityRecord is null. It is also
     * returned when the record has no positive theme or no entry matches.
     */
    public final String resolveActivityClass(ActivityRecord activityRecord) {
        String className = null;
        if (!this.activityInfos.isEmpty()) {
            className = (String) this.activityInfos.keySet().iterator().next();
        }

        if (this.activityInfos.size() != 1 && activityRecord != null) {
            PluginActivityInfo info = activityRecord.getActivityInfo();
            if (info != null && info.theme > 0) {
                int theme = info.theme;
                Iterator iterator = this.activityInfos.entrySet().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Map.Entry entry = (Map.Entry) iterator.next();
                    PluginActivityInfo pluginInfo = (PluginActivityInfo) entry.getValue();
                    if (pluginInfo != null) {
                        // 主题相同，或者同为对话框/透明主题，或者同为普通主题
                        if (theme == pluginInfo.theme
                                || (isDialogTheme(theme) && isDialogTheme(pluginInfo.theme))
                                || (!isDialogTheme(theme) && !isDialogTheme(pluginInfo.theme))) {
                            className = (String) entry.getKey();
                            break;
                        }
                    }
                }
            }
        }

        return className;
    }

    /**
     * Looks the theme's entry name up in the system bundle's APK resources. An empty name, or one
     * containing "Translucent" or "Dialog", counts as dialog; a failed lookup counts as not
     * dialog.
     */
    private static boolean isDialogTheme(int themeResId) {
        boolean result = false;
        Context context = ((PluginBundle) ((FrameworkInstanceImpl) FrameworkFactory
                .getInstance().getFramework()).getSystemBundle()).getBundleContext().getAPKContext();
        try {
            String themeName = context.getResources().getResourceEntryName(themeResId);
            result = TextUtils.isEmpty(themeName)
                    || themeName.contains("Translucent")
                    || themeName.contains("Dialog");
        } catch (Exception e) {
        }
        return result;
    }
}
