/*
 * Boots the plugin framework on a Robolectric application and checks its service registry through
 * the system bundle's context. One test registers a single-interface object and then a
 * two-interface object. It checks that a lookup by interface name yields the later registration,
 * that an unregistered name yields null, and that the bundle-manager service is present right
 * after boot. The other test loads a bundle through the bundle manager, stops the framework, and
 * checks that a lookup of a service the bundle exports makes it active again.
 */
package org.elteria.apkplug.frameworkImpl;

import android.app.Application;

import com.netease.huoche.publicservice.GrabTaskService;
import com.netease.huoche.publicservice.HuocheExportService;

import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.service.BundleManagerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The framework's service registry: lookup by interface name, and the services bundles export. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceRegistryTest {

    /**
     * Each test calls this first: it starts the framework singleton with the Robolectric
     * application and a null second argument, then hands back the system bundle's context that
     * every registration and lookup below goes through.
     */
    private BundleContext boot() {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkFactory.getInstance().start(app, null);
        return FrameworkFactory.getInstance().getFramework().getSystemBundleContext();
    }

    @Test
    public void lookupByInterfaceNameFindsTheNewestRegistration() {
        BundleContext ctx = boot();
        // A local class implementing both interfaces, so that one object can be registered under
        // two names in a single call.
        class Task implements Runnable, Callable<Object> {
            public void run() {
            }

            public Object call() {
                return null;
            }
        }
        Runnable first = () -> { };
        Task second = new Task();
        ctx.registerService(Runnable.class.getName(), first, null);
        ctx.registerService(new String[]{Callable.class.getName(), Runnable.class.getName()}, second, null);
        // Both registrations cover Runnable, so this assertion is what pins the later registration
        // as the one a lookup returns.
        assertSame(second, ctx.getService(ctx.getServiceReference(Runnable.class.getName())));
        assertSame(second, ctx.getService(ctx.getServiceReference(Callable.class.getName())));
        assertNull(ctx.getServiceReference(Comparable.class.getName()));
        assertNotNull(ctx.getServiceReference(BundleManagerService.class.getName()));
        try {
            // The lambda is a Runnable and not a Callable, so this registration must throw a
            // RuntimeException; fail is reached only if it does not.
            ctx.registerService(Callable.class.getName(), first, null);
            fail("a service must implement the interface it is registered under");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void aStoppedBundleIsStartedAgainByALookupOfAServiceItExports() {
        // The bundle manager must be initialised with the application before loadBundle can find
        // the bundle by its name.
        BundleContext ctx = boot();
        ((BundleManagerService) ctx.getService(ctx.getServiceReference(BundleManagerService.class.getName())))
                .init(RuntimeEnvironment.getApplication(), null);
        Bundle train = ctx.loadBundle("com.netease.huoche");
        // State is read as a bit mask, so the test checks the ACTIVE bit rather than comparing the
        // whole state.
        assertTrue((train.getState() & Bundle.ACTIVE) != 0);
        // A lookup under the GrabTaskService name must yield the object the bundle exports, an
        // instance of HuocheExportService.
        assertTrue(ctx.getService(ctx.getServiceReference(GrabTaskService.class.getName())) instanceof HuocheExportService);

        FrameworkFactory.getInstance().stop();
        assertEquals(0, train.getState() & Bundle.ACTIVE);
        // Reads the bundle manager's own registry directly to show that stopping withdrew the
        // bundle's export.
        assertNull(((FrameworkInstanceImpl) FrameworkFactory.getInstance().getFramework()).bundleManager
                .getServiceReference(HuocheExportService.class.getName()));

        // The context obtained before the stop still serves lookups, and this one must both find
        // the export and bring the bundle back to ACTIVE.
        assertNotNull(ctx.getService(ctx.getServiceReference(HuocheExportService.class.getName())));
        assertTrue((train.getState() & Bundle.ACTIVE) != 0);
    }
}
