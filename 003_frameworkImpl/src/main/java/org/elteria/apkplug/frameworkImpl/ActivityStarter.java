/*
 * Starts activities for plugin bundles by sending every launch through the host context. On first
 * use it finds the host's ActivityThread by reflection. Unless the framework is in auto-test mode,
 * it then makes sure that thread's Instrumentation is a PluginInstrumentation. A launch into a
 * plugin package is prepared for that bundle and recorded by target class name. The intent is then
 * tagged with the real package and class as extras and redirected to a host activity class picked
 * by PluginActivityRegistry. The records map lets other code find or drop the ActivityRecord by
 * that class name.
 */
package org.elteria.apkplug.frameworkImpl;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;

import core.ReflectionHelper;

import java.util.HashMap;

import org.osgi.framework.Bundle;
import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.service.StartActivityService;

public final class ActivityStarter implements StartActivityService {
    /**
     * Keyed by the plugin activity's class name, so a second launch of the same class replaces the
     * earlier record.
     */
    HashMap<String, ActivityRecord> records = new HashMap<>();
    /**
     * Filled lazily by StartActivity; if both reflective lookups return null, the lookup is tried
     * again on the next call.
     */
    Object activityThread;

    final void addRecord(ActivityRecord activityRecord) {
        this.records.put(activityRecord.className, activityRecord);
    }

    public final ActivityRecord getRecord(String className) {
        return this.records.get(className);
    }

    final ActivityRecord removeRecord(String className) {
        return this.records.remove(className);
    }

    public final void StartActivity(String packageName, Intent intent) {
        FrameworkInstanceImpl framework = (FrameworkInstanceImpl) FrameworkFactory.getInstance().getFramework();
        Context context = framework.bundleManager.context;
        if (this.activityThread == null) {
            // The ActivityThread is reached through the context's base object and its mMainThread
            // field; the ApplicationContext class name is tried only when the ContextImpl lookup
            // gives null.
            Context mBase = (Context) new ReflectionHelper(ContextWrapper.class.getName(), "mBase").get(context);
            this.activityThread = new ReflectionHelper("android.app.ContextImpl", "mMainThread").get(mBase);
            if (this.activityThread == null) {
                this.activityThread = new ReflectionHelper("android.app.ApplicationContext", "mMainThread").get(mBase);
            }
        }
        if (!framework.isAutoTestMode() && this.activityThread != null) {
            Object field = new ReflectionHelper("android.app.ActivityThread", "mInstrumentation").get(this.activityThread);
            // Checked on every launch, so if something else replaced the instrumentation it is
            // installed again, this time with no original instrumentation to pass calls to.
            if (!(field instanceof PluginInstrumentation)) {
                ReflectionHelper.set("android.app.ActivityThread", "mInstrumentation", this.activityThread, new PluginInstrumentation(framework.getSystemBundle(), null));
            }
        }

        // An empty package or the host's own package is launched unchanged; NEW_TASK is required
        // when starting from a context that is not an Activity.
        if (TextUtils.isEmpty(packageName) || context.getPackageName().equals(packageName)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Bundle bundle = framework.bundleManager.getBundle(packageName);
            // An unknown package, or an intent without an explicit component, falls through and is
            // launched with only NEW_TASK added.
            if (bundle != null && intent.getComponent() != null) {
                PluginInstrumentation.intentHelper.prepare(bundle.getBundleContext(), intent);
                ActivityRecord activityRecord = new ActivityRecord(bundle.getBundleContext(), packageName, intent.getComponent().getClassName());
                // Only the CLEAR_TOP bit is tested: an intent carrying it gets no record, whatever
                // its other flags are.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != Intent.FLAG_ACTIVITY_CLEAR_TOP) {
                    addRecord(activityRecord);
                }
                // The real plugin package and class travel as extras, because the component itself
                // is about to be replaced by a host class.
                intent.putExtra("Bundle-PackageName", packageName);
                intent.putExtra("Bundle-ClassName", intent.getComponent().getClassName());
                // The host stub is picked by comparing its theme with the theme in this record's
                // activity info.
                intent.setClassName(context.getPackageName(), PluginActivityRegistry.getInstance().resolveActivityClass(activityRecord));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
