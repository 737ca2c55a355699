/*
 * Starts and keeps one shared plugin framework instance. start chooses a class loader, loads the
 * implementation class by name, starts it with the context and then passes the property object in
 * by reflection. The instance sits in a static field that getFramework reads and stop shuts down,
 * so getFramework returns null before start or after a failed start.
 */
package org.elteria.apkplug.framework;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.BootFlags;
import unnamed.CoreBooter;

public class FrameworkFactory {

    private static FrameworkFactory instance = new FrameworkFactory();

    CoreBooter coreBooter;

    private static FrameworkInstance framework = null;

    private FrameworkFactory() {

    }

    public static FrameworkFactory getInstance() {

        return instance;
    }

    /**
     * In built-in mode a new instance is made and started on every call. Otherwise one is made
     * only while the field is null, so a failed prepare leaves it null and the next call tries
     * again.
     */
    public FrameworkInstance start(Context context, PropertyInstance pi) {
        if (BootFlags.useBuiltInFramework()) {
            framework = createFrameworkInstance(this.getClass().getClassLoader());
            framework.start(context);
            invokeSetProperties(framework,pi);
            return framework;
        }

        if (framework == null) {
            coreBooter = new CoreBooter(context);
            if (coreBooter.prepare()) {
                framework = createFrameworkInstance(coreBooter.getClassLoader());
                if(framework!=null){
                    framework.start(context);
                    invokeSetProperties( framework, pi);
                }
            }
        }

        return framework;
    }

    private FrameworkInstance createFrameworkInstance(ClassLoader cl) {
        try {
            // The class needs a public no-argument constructor. Any failure, even a class that is
            // not a FrameworkInstance, is printed and gives null.
            Class clazz = cl.loadClass("org.elteria.apkplug.frameworkImpl.FrameworkInstanceImpl");
            if (clazz != null)
                return (FrameworkInstance) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void invokeSetProperties(Object o, PropertyInstance pi) {
        if (o==null||pi==null)
            return;

        try {
            // The null check is on o, but the call targets the static field, which both callers
            // pass in. getDeclaredMethod finds only a method declared on the implementation class
            // itself with exactly a PropertyInstance parameter, and any error is printed and
            // ignored.
            Method m = framework.getClass().getDeclaredMethod("setPropertyInstance", PropertyInstance.class);
            m.invoke(framework, pi);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }




    public FrameworkInstance getFramework() {
        return framework;
    }

    public void stop() {
        if (framework != null)
            framework.shutdown();
    }
}
