/*
 * Holds one bundle's manifest headers and a state bitmask, and runs its Bundle-Activator on start
 * and undoes it on stop. The system bundle has empty headers. An installed package's headers come
 * from PACKAGE.mf in the private bundles dir, and an offer's headers from the server's JSON. start
 * and stop are synchronized on the bundle and flip the ACTIVE bit; stop also removes every
 * registration this bundle owns from the manager's registry. size and url are also filled in by
 * BundleManagerServiceImpl.
 */
package org.elteria.apkplug.frameworkImpl;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * A bundle: the host itself (the system bundle) or an installed plugin package. A plugin package
 * is the bundle's manifest, kept in the app's "bundles" dir as PACKAGE.mf; its classes are built
 * into the host, so starting it runs its Bundle-Activator from the host's class loader.
 */
final class PluginBundle implements Bundle {
    final BundleManager bundleManager;
    final Context context;
    final String packageName;
    final Hashtable<String, String> headers;
    private final BundleContextImpl bundleContext;
    private BundleActivator activator;
    /**
     * A bitmask of Bundle flags such as INSTALLED, ACTIVE, INSTALLING and NEW_VERSION; it is
     * written by start and stop and also by BundleManagerServiceImpl on the main thread.
     */
    int state;
    long size;
    String url;

    /** The system bundle: the host app. */
    PluginBundle(BundleManager bundleManager, Context context) {
        // Empty headers mean no activator, version code 0 and no main activity.
        this(bundleManager, context, context.getPackageName(), new Hashtable<String, String>(), INSTALLED);
    }

    /** An installed plugin package; one that is not installed throws IllegalStateException. */
    PluginBundle(BundleManager bundleManager, Context context, String packageName) {
        this(bundleManager, context, packageName, readHeaders(packageFile(context, packageName)), INSTALLED);
        // The file length serves as the size until getBundleInfo overwrites it with the server's
        // figure.
        size = packageFile(context, packageName).length();
    }

    /** A package as the server offers it (state 0: not installed). */
    PluginBundle(BundleManager bundleManager, Context context, String packageName, Hashtable<String, String> headers, int state) {
        this.bundleManager = bundleManager;
        this.context = context;
        this.packageName = packageName;
        this.headers = headers;
        this.state = state;
        // Each bundle gets its own context object, built here, so services registered through it
        // are tied to this bundle.
        this.bundleContext = new BundleContextImpl(this, bundleManager);
    }

    static File packageFile(Context context, String packageName) {
        // getDir creates the bundles dir when needed, but the package file itself may not exist.
        return new File(context.getDir("bundles", Context.MODE_PRIVATE), packageName + ".mf");
    }

    static Hashtable<String, String> readHeaders(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readHeaders(in);
        } catch (IOException e) {
            // A missing or unreadable file becomes an unchecked exception, which is how callers
            // see that a package is not installed.
            throw new IllegalStateException("bundle not installed: " + file.getName(), e);
        }
    }

    static Hashtable<String, String> readHeaders(InputStream in) throws IOException {
        Hashtable<String, String> headers = new Hashtable<>();
        // Only the manifest's main section is read; per-entry sections are ignored.
        Iterator<Map.Entry<Object, Object>> it = new Manifest(in).getMainAttributes().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Object, Object> e = it.next();
            // Keys are header names as plain text, such as Bundle-Activator, so the getters below
            // look them up by string.
            headers.put(((Attributes.Name) e.getKey()).toString(), (String) e.getValue());
        }
        return headers;
    }

    public int getState() {
        return state;
    }

    /** Runs the Bundle-Activator once; a package that is not installed throws IllegalStateException. */
    public synchronized void start() {
        // Starting a bundle that is already active does nothing.
        if ((state & ACTIVE) != 0) {
            return;
        }
        if ((state & INSTALLED) == 0) {
            throw new IllegalStateException(packageName + " is not installed");
        }
        // ACTIVE is set before the activator runs, so a nested start from the activator on the
        // same thread returns early.
        state |= ACTIVE;
        String activatorClass = headers.get("Bundle-Activator");
        if (!TextUtils.isEmpty(activatorClass)) {
            try {
                // The activator class needs a public no-arg constructor and must implement
                // BundleActivator; anything else ends in the catch.
                activator = (BundleActivator) getClassLoader().loadClass(activatorClass).newInstance();
                activator.start(bundleContext);
            } catch (Exception e) {
                // A failed start clears ACTIVE, so a later start tries again.
                state &= ~ACTIVE;
                throw new IllegalStateException("bundle " + packageName + " failed to start", e);
            }
        }
    }

    /** Runs the activator's stop and takes the bundle's services out of the registry. */
    public synchronized void stop() {
        if ((state & ACTIVE) == 0) {
            return;
        }
        // ACTIVE is cleared first, so the bundle counts as stopped even if the activator's stop
        // throws.
        state &= ~ACTIVE;
        try {
            if (activator != null) {
                activator.stop(bundleContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activator = null;
        // Under the registry's lock, entries are matched by bundle identity and removed, so a
        // later getServiceReference no longer finds them.
        synchronized (bundleManager.registrations) {
            Iterator<ServiceReference> it = bundleManager.registrations.keySet().iterator();
            while (it.hasNext()) {
                if (((ServiceReferenceImpl) it.next()).registration.bundle == this) {
                    it.remove();
                }
            }
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMainActivity() {
        return headers.get("Bundle-MainActivity");
    }

    public String getVersion() {
        return headers.get("Bundle-Version");
    }

    public int getVersionCode() {
        String code = headers.get("Bundle-VersionCode");
        // An empty or missing header counts as 0; a non-numeric one throws.
        return TextUtils.isEmpty(code) ? 0 : Integer.parseInt(code.trim());
    }

    public long getSize() {
        return size;
    }

    public ClassLoader getClassLoader() {
        // Returns the host's class loader, because plugin classes are built into the host.
        return context.getClassLoader();
    }

    public Dictionary<String, String> getHeaders() {
        return headers;
    }

    public BundleContext getBundleContext() {
        return bundleContext;
    }
}
