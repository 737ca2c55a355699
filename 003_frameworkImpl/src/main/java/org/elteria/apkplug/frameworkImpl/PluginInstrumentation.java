package org.elteria.apkplug.frameworkImpl;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import org.osgi.framework.BundleContext;

/**
 * Set as the ActivityThread's instrumentation: when a host container activity is launched for a
 * plugin activity (ActivityStarter's Bundle-PackageName and Bundle-ClassName extras), it creates
 * the plugin's activity from the bundle's class loader in the container's place. With an original
 * instrumentation (test runners), activities are created and started through it.
 */
final class PluginInstrumentation extends Instrumentation {
    static final IntentHelper intentHelper = new IntentHelper();
    private final org.osgi.framework.Bundle systemBundle;
    private final Instrumentation original;

    /** Prepares a plugin's intent: its extras unmarshal with the bundle's class loader. */
    static final class IntentHelper {
        void prepare(BundleContext bundleContext, Intent intent) {
            intent.setExtrasClassLoader(((BundleContextImpl) bundleContext).bundle.getClassLoader());
        }
    }

    PluginInstrumentation(org.osgi.framework.Bundle systemBundle, Instrumentation original) {
        this.systemBundle = systemBundle;
        this.original = original;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        String pluginClass = intent == null ? null : intent.getStringExtra("Bundle-ClassName");
        if (pluginClass != null && PluginActivityRegistry.getInstance().isActivityRegistered(className)) {
            org.osgi.framework.Bundle bundle = ((BundleContextImpl) systemBundle.getBundleContext())
                    .bundleManager.getBundle(intent.getStringExtra("Bundle-PackageName"));
            if (bundle != null) {
                cl = bundle.getClassLoader();
                className = pluginClass;
            }
        }
        return original != null ? original.newActivity(cl, className, intent) : super.newActivity(cl, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        if (original != null) {
            original.callActivityOnCreate(activity, icicle);
        } else {
            super.callActivityOnCreate(activity, icicle);
        }
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        if (original != null) {
            original.finish(resultCode, results);
        } else {
            super.finish(resultCode, results);
        }
    }
}
