/*
 * Starts the plugin framework on a plain Application, takes its BundleManagerService from the
 * system bundle context, and fetches plugin lists and packages from a reset stub server. refresh()
 * loads the remote list into bundle infos; the list, installs and the server's state then set each
 * package's state bits (INSTALLED, ACTIVE, INSTALLING, NEW_VERSION), which the tests read with
 * bitmasks. Each asynchronous result comes to an Events object, which polls while idling the main
 * looper so callbacks posted there run.
 */
package org.elteria.apkplug.frameworkImpl;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.service.AsyncEventListener;
import org.elteria.apkplug.service.BundleManagerService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A plugin's state bits as the server's list, a download and an install change them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginStateTest {
    private static final String FEEDBACK = "com.common.ntesfeedback";
    private static final String CFG = "http://static.example/swdp/plugin/trip/plugin.cfg";
    private StubServer server;
    private BundleManagerService manager;

    /** Records what the framework reports; waits for onFinish while the main looper runs. */
    static class Events implements AsyncEventListener {
        /**
         * Progress is kept as a whole percent: 512 of 1024 is stored as 50, and the integer
         * division truncates.
         */
        final List<Integer> progress = new ArrayList<>();
        /**
         * Stays null until onFinish; in these tests success gives 1, a cancelled download -3 and a
         * mismatched package -2.
         */
        Integer result;

        public void onFinish(int result) {
            this.result = result;
        }

        public void onProgress(int progress, int max) {
            this.progress.add(progress * 100 / max);
        }

        /**
         * Polls for up to 500 × 10 ms, about five seconds, and returns this either way so calls
         * can chain.
         */
        Events await() throws InterruptedException {
            for (int i = 0; i < 500 && result == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            return this;
        }
    }

    @Before
    public void boot() {
        server = StubServer.start();
        // Clears served overrides, such as the raised version or the swapped package, that earlier
        // tests set.
        server.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The framework has to be started before its system bundle context can hand out the
        // manager.
        FrameworkFactory.getInstance().start(app, null);
        BundleContext ctx = FrameworkFactory.getInstance().getFramework().getSystemBundleContext();
        manager = (BundleManagerService) ctx.getService(ctx.getServiceReference(BundleManagerService.class.getName()));
        manager.init(app, null);
    }

    private int state(String pkg) {
        return manager.getBundleInfo(pkg).getState();
    }

    @Test
    public void installingAnOfferedPluginMakesItInstalledAndStarted() throws Exception {
        assertEquals(null, manager.getBundleInfo(FEEDBACK));
        assertEquals(1, (int) refresh().result);
        // After refresh the feedback plugin is listed but not installed, and its size is the byte
        // length of its served manifest.
        assertEquals(0, state(FEEDBACK) & Bundle.INSTALLED);
        assertEquals(StubServer.data("plugin/" + FEEDBACK + ".mf").length, manager.getBundleInfo(FEEDBACK).getSize());
        // The train plugin is already installed and active before any download.
        assertEquals(Bundle.INSTALLED | Bundle.ACTIVE, state("com.netease.huoche"));

        List<Intent> installed = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                installed.add(intent);
            }
        }, new IntentFilter(BundleManagerServiceImpl.ACTION_BUNDLE_INSTALLED));
        Events install = new Events();
        manager.installRemoteBundlePackage(manager.getBundleInfo(FEEDBACK), install);
        // INSTALLING is set as soon as the install call returns, before any result arrives.
        assertTrue((state(FEEDBACK) & Bundle.INSTALLING) != 0);
        install.await();

        assertEquals(1, (int) install.result);
        assertEquals(100, (int) install.progress.get(install.progress.size() - 1));
        assertEquals(Bundle.INSTALLED | Bundle.ACTIVE, state(FEEDBACK));
        assertEquals(FEEDBACK, installed.get(0).getStringExtra("Bundle-PackageName"));
        // The installed bundles are the train plugin and the feedback plugin.
        assertEquals(2, manager.getInstalledBundles().size());
    }

    @Test
    public void aHigherVersionOnTheServerIsANewVersion() throws Exception {
        refresh();
        assertEquals(0, state("com.netease.huoche") & Bundle.NEW_VERSION);
        // Raises the served manifest's version code from 1 to 2; the next refresh marks the
        // installed plugin NEW_VERSION.
        String v2 = new String(StubServer.data("plugin/com.netease.huoche.mf"), StandardCharsets.UTF_8)
                .replace("Bundle-VersionCode: 1", "Bundle-VersionCode: 2");
        server.state.put("plugin:com.netease.huoche", v2.getBytes(StandardCharsets.UTF_8));
        refresh();
        assertTrue((state("com.netease.huoche") & Bundle.NEW_VERSION) != 0);
    }

    @Test
    public void aCancelledOrForeignDownloadInstallsNothing() throws Exception {
        refresh();
        Events cancelled = new Events();
        // Cancelled right away on the handle the install call returns.
        manager.installRemoteBundlePackage(manager.getBundleInfo(FEEDBACK), cancelled).cancel();
        assertEquals(-3, (int) cancelled.await().result);

        // The train plugin's manifest is served under the feedback key, so the downloaded package
        // does not match, and neither INSTALLED nor INSTALLING is left set.
        server.state.put("plugin:" + FEEDBACK, StubServer.data("plugin/com.netease.huoche.mf"));
        Events foreign = new Events();
        manager.installRemoteBundlePackage(manager.getBundleInfo(FEEDBACK), foreign);
        assertEquals(-2, (int) foreign.await().result);
        assertEquals(0, state(FEEDBACK) & (Bundle.INSTALLED | Bundle.INSTALLING));
    }

    private Events refresh() throws InterruptedException {
        Events events = new Events();
        // Waits for the list request to finish so state() reads the refreshed infos.
        manager.refreshRemoteBundleInfo(CFG + "?t=1", events);
        return events.await();
    }
}
