package org.elteria.apkplug.framework;

import android.content.Context;

import org.osgi.framework.BundleContext;

/**
 * One running plugin framework, made by FrameworkFactory from the frameworkImpl class.
 */
public interface FrameworkInstance {

    void start(Context context);

    void shutdown();

    BundleContext getSystemBundleContext();
}
