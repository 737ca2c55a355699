/*
 * Holds the framework's runtime state: installed bundles as a list and by package name, exported
 * service names, and service registrations with per-reference use counts. init runs first. It
 * stores the host context and creates and starts the system bundle. It then registers the two stub
 * activity classes and swaps ActivityThread's instrumentation for a PluginInstrumentation. That
 * wrapper keeps the original when a known test runner is present or auto-test mode is on.
 * loadBundle builds plugin bundles from their headers and synchronizes on the instance. The
 * service methods lock on the registrations map, which also guards the use counts.
 */
package org.elteria.apkplug.frameworkImpl;

import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;

import core.InputMethodHolder;
import core.ReflectionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.elteria.apkplug.framework.ExportedService;
import org.elteria.apkplug.framework.PluginActivity;
import org.elteria.apkplug.framework.PluginNormalThemeActivity;

final class BundleManager {
    Object originalInstrumentation;//android原始的Instrumentation
    Context context;
    HashMap<ServiceReference, ServiceRegistration> registrations = new HashMap<>();//所有注册Service的集合
    /**
     * Presence of a key means at least one outstanding getService for that reference, because
     * ungetService removes the entry when the count drops to zero.
     */
    HashMap<ServiceReference, Integer> serviceUseCounts = new HashMap<>();//每个Service被使用的次数
    ArrayList<Bundle> bundles = new ArrayList<>();//已安装的Bundle对象列表
    HashMap<String, Bundle> bundlesByPackage = new HashMap<>();//bundle名和对应的bundle对象
    HashMap<String, String> stringProperties = new HashMap<>();
    /**
     * Keyed by trimmed service name; a later bundle exporting the same name overwrites the earlier
     * entry.
     */
    HashMap<String, ExportedService> exportedServices = new HashMap<>();//所有导出的Service
    Object activityThread = null;
    /**
     * Starts at 1 and grows by one per registration under the registrations lock, so a larger
     * Service-ID means a later registration.
     */
    int nextServiceId = 1;

    ///////////////////////////////
    /// Bundle Methods
    //////////////////////////////
    /**
     * <pre>
     * 1，如果是Android 4.2的ZTE设备，context.getSystemService("input_method");
     * 2，创建系统bundle，注册到bundle列表中去，并以bundle 包名为key存入bundle map中去。
     * 3，通过反射，获取当前的ActivityThread对象，保存在activityThread中去。同时将当前的Instrumentation对象保存在变量originalInstrumentation中去。
     * 4，如果originalInstrumentation不是单元测试的Instrumetnation类且不是自动测试模式，直接调用PluginInstrumentation(bundle, null)创建Instrumentation的对象，并用PluginInstrumentation对象替代之前的Instrumentation。
     * 5，否则passToOriginal等于true，调用PluginInstrumentation(bundle, originalInstrumentation)创建Instrumentation，并用PluginInstrumentation对象替代之前的Instrumentation。
     * </pre>
     */
    public final void init(Context androidContext, boolean autoTestMode) {
        this.context = androidContext;
        if (isZteDevice()) {
            InputMethodHolder.inputMethodService = androidContext.getSystemService("input_method");
        }
        // Clearing the bundle list and map lets a repeated init start again from a single fresh
        // system bundle.
        this.bundles.clear();
        this.bundlesByPackage.clear();
        Bundle systemBundle = new PluginBundle(this, androidContext);
        systemBundle.start();
        this.bundles.add(systemBundle);
        this.bundlesByPackage.put(systemBundle.getPackageName(), systemBundle);
        // registerActivity keeps a class only when the system bundle's plugin info lists it with a
        // positive theme, so either call can add nothing.
        PluginActivityRegistry.getInstance().registerActivity(PluginActivity.class);//注册正常的activity类
        PluginActivityRegistry.getInstance().registerActivity(PluginNormalThemeActivity.class);//注册使用正常主题的Activity类
        Context mBase = (Context) new ReflectionHelper(ContextWrapper.class.getName(), "mBase").get(androidContext);//获取ContextWrapper中的mBase对象
        this.activityThread = new ReflectionHelper("android.app.ContextImpl", "mMainThread").get(mBase);//当前ActivityThread对象
        if (this.activityThread == null) {
            //ContextImpl中取不到时尝试ApplicationContext
            this.activityThread = new ReflectionHelper("android.app.ApplicationContext", "mMainThread").get(mBase);
        }

        //获取当前instrumentation
        this.originalInstrumentation = new ReflectionHelper("android.app.ActivityThread", "mInstrumentation").get(this.activityThread);

        boolean passToOriginal;
        // If the current instrumentation's class is one of these four test runners, or
        // autoTestMode is true, the new PluginInstrumentation wraps it; otherwise it replaces it
        // outright.
        if (!"com.zutubi.android.junitreport.JUnitReportTestRunner".equals(this
                .originalInstrumentation.getClass().getName())
                && !"android.test.InstrumentationTestRunner"
                .equals(this.originalInstrumentation.getClass().getName())
                && !"com.netease.qa.recium.YunceTestRunner"
                .equals(originalInstrumentation.getClass().getName())
                && !"org.robolectric.android.internal.RoboMonitoringInstrumentation"
                .equals(originalInstrumentation.getClass().getName())) {
            passToOriginal = false;//originalInstrumentation不是单元测试的Instrumentation类
            if (autoTestMode) {
                passToOriginal = true;
            }
        } else {
            passToOriginal = true;
        }
        if (passToOriginal) {
            ReflectionHelper.set("android.app.ActivityThread", "mInstrumentation", this.activityThread, new PluginInstrumentation(systemBundle,
                    (Instrumentation) this.originalInstrumentation));
        } else {
            //使用PluginInstrumentation,替换之前的原生的originalInstrumentation;
            ReflectionHelper.set("android.app.ActivityThread", "mInstrumentation", this.activityThread, new PluginInstrumentation(systemBundle, null));
        }
    }

    /**
     * True only on API level 17 (Android 4.2) when the manufacturer is ZTE, ignoring case, or the
     * model starts with ZTE; any exception reading Build gives false.
     */
    private static boolean isZteDevice() {
        boolean flag = false;
        try {
            if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)
                    || Build.MODEL.startsWith("ZTE")) {
                if (Build.VERSION.SDK_INT == 17) {
                    flag = true;
                }
            }

            return flag;
        } catch (Exception ignore) {
            // eat it
        }
        return false;
    }

    /**
     * Without force, a package already loaded returns the cached object. With force, the old
     * bundle is stopped and a new one is built and appended to bundles, and its map entry replaces
     * the old one.
     */
    final synchronized Bundle loadBundle(String apkPackage, boolean force) {
        Bundle bundle = this.bundlesByPackage.get(apkPackage);
        if (bundle == null || force) {
            if (bundle != null) {
                bundle.stop();
            }
            bundle = new PluginBundle(this, this.context, apkPackage);
            this.bundles.add(bundle);
            // The header is a comma-separated list, e.g. "a.B, c.D " yields the keys "a.B" and
            // "c.D", each mapped to this bundle.
            String exportServices = (String) bundle.getHeaders().get("Export-Service");
            if (!TextUtils.isEmpty(exportServices)) {
                for (String exportService : exportServices.trim().split(",")) {
                    this.exportedServices.put(exportService.trim(), new ExportedServiceEntry(exportService.trim(), bundle));
                }
            }
            // Keyed by the package name the bundle reports, which is what getBundle and
            // ActivityStarter use to find it.
            this.bundlesByPackage.put(bundle.getPackageName(), bundle);
            // Only the exact string "true" starts the bundle here; any other value leaves it
            // unstarted.
            if ("true".equals(bundle.getHeaders().get("Bundle-AutoStartup"))) {
                bundle.start();
            }
        }
        return bundle;
    }

    final ServiceRegistration registerService(Bundle bundle, String[] objClass, Object obj, HashMap<String, Object> map) {
        // Each name is loaded, uninitialized, through the bundle's class loader. If obj's class is
        // not assignable to it, a RuntimeException stops registration; a name that cannot be found
        // is only printed and skipped.
        for (String className : objClass) {
            try {
                if (!Class.forName(className, false, bundle.getClassLoader()).isAssignableFrom(obj.getClass())) {
                    throw new RuntimeException();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A caller-supplied map is modified in place, gaining Object-Class and Service-ID entries.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("Object-Class", objClass);
        ServiceRegistration serviceRegistration;
        synchronized (this.registrations) {
            // The ID is taken inside the lock, so concurrent registrations get distinct IDs. With
            // two registrations already stored, the next gets the next counter value (3 if none
            // came earlier) and the constructor receives 2 from registrations.size().
            map.put("Service-ID", this.nextServiceId++);
            serviceRegistration = new ServiceRegistrationImpl(bundle, Long.valueOf(this.registrations.size()));
            ServiceReference reference = serviceRegistration.getReference();
            ((ServiceRegistrationImpl) serviceRegistration).setService(obj);
            ((ServiceRegistrationImpl) serviceRegistration).setProperties(map);
            // The reference is the lookup key that getService, ungetService and both reference
            // queries use.
            this.registrations.put(reference, serviceRegistration);
        }
        return serviceRegistration;
    }

    /**
     * Returns the references whose registration properties hold key with a value equal to value,
     * in HashMap iteration order; no match gives an empty array.
     */
    final ServiceReference[] getServiceReferences(String key, String value) {
        ArrayList result = new ArrayList();
        HashMap properties;
        synchronized (this.registrations) {
            for (ServiceReference reference : this.registrations.keySet()) {
                // Properties are read straight from the registration, so every key in
                // registrations has to be a ServiceReferenceImpl for this cast.
                properties = ((ServiceReferenceImpl) reference).registration.properties;
                if (properties.containsKey(key) && properties.get(key).equals(value)) {
                    result.add(reference);
                }
            }
        }
        ServiceReference[] references = new ServiceReference[result.size()];
        result.toArray(references);
        return references;
    }

    /**
     * Among references whose Object-Class array contains objClass, keeps the one with the largest
     * Service-ID, e.g. matches with IDs 2 and 5 return the one with 5. A null objClass or no match
     * gives null.
     */
    final ServiceReference getServiceReference(String objClass) {
        ServiceReference serviceReference = null;
        if (objClass != null) {
            synchronized (this.registrations) {
                for (ServiceReference reference : this.registrations.keySet()) {
                    String[] objectClasses = (String[]) reference.getProperty("Object-Class");
                    if (objectClasses != null) {
                        for (String property : objectClasses) {
                            if (objClass.equals(property)) {
                                if (serviceReference == null) {
                                    serviceReference = reference;
                                } else {
                                    Integer serviceId = (Integer) serviceReference.getProperty("Service-ID");
                                    Integer candidateId = (Integer) reference.getProperty("Service-ID");
                                    // If either Service-ID is missing, the earlier choice is kept.
                                    if (candidateId == null || serviceId == null) {
                                    } else if (candidateId > serviceId) {
                                        serviceReference = reference;
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        return serviceReference;
    }

    /**
     * An unknown reference returns null and leaves the counts untouched; each successful call
     * raises the count by one, so two gets leave a count of 2.
     */
    final Object getService(ServiceReference serviceRef) {
        Object it = null;
        synchronized (this.registrations) {
            ServiceRegistration serviceRegistration = (ServiceRegistration) this.registrations.get(serviceRef);
            if (serviceRegistration != null) {
                Integer count = (Integer) this.serviceUseCounts.get(serviceRef);
                if (count == null) {
                    count = Integer.valueOf(0);
                }
                Integer newCount = Integer.valueOf(count.intValue() + 1);
                this.serviceUseCounts.put(serviceRef, newCount);
                it = ((ServiceRegistrationImpl) serviceRegistration).service;
            }
        }
        return it;
    }

    /**
     * Returns false when the reference has no count, even if it is registered. Example: a count of
     * 2 becomes 1 and is stored, while a count of 1 removes the entry; both cases return true.
     */
    final boolean ungetService(ServiceReference serviceRef) {
        boolean unget = false;
        Integer count;
        synchronized (this.registrations) {
            count = (Integer) this.serviceUseCounts.get(serviceRef);
            if (count != null) {
                Integer newCount = Integer.valueOf(count.intValue() - 1);
                if (newCount.intValue() > 0) {
                    this.serviceUseCounts.put(serviceRef, newCount.intValue());
                } else {
                    this.serviceUseCounts.remove(serviceRef);
                }
                unget = true;
            }
        }
        return unget;
    }

    final ServiceReference[] getAllServiceReferences() {
        ServiceReference[] allRegistedService;
        synchronized (this.registrations) {
            Set<ServiceReference> keySet = this.registrations.keySet();
            allRegistedService = new ServiceReference[keySet.size()];
            keySet.toArray(allRegistedService);
        }
        return allRegistedService;
    }

    /**
     * Taken under the registrations lock because getService and ungetService update the counts
     * under that same lock.
     */
    final ServiceReference[] getUsedServiceReferences() {
        ServiceReference[] usedService;
        synchronized (this.registrations) {
            Set<ServiceReference> keySet = this.serviceUseCounts.keySet();
            usedService = new ServiceReference[keySet.size()];
            keySet.toArray(usedService);
        }
        return usedService;
    }

    /**
     * Returns null for a package that was never loaded.
     */
    final Bundle getBundle(String packageName) {
        return this.bundlesByPackage.get(packageName);
    }
}
