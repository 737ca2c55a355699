/*
 * Runs the More screen through the Device helper. The update check first reports the latest
 * version. With the update.version property set to 1.0.1, it offers that version, downloads it,
 * posts a notification and writes a 64 * 1024 byte file. A second test opens About and
 * long-presses the logo for the package details. tearDown clears the property so later tests start
 * without a newer version.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

import testkit.Device;

import static org.junit.Assert.assertTrue;

/** The More screen: the version check with its update download, and About with the package info. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoreTest {

    private Device d;

    @Before
    public void setUp() {
        // Storage is set up before the screen opens because the first test reads the downloaded
        // file back from external storage.
        d = new Device().withStorage();
        d.server.reset();
        d.open(new Intent(d.app(), MoreActivity.class));
    }

    @After
    public void tearDown() {
        System.clearProperty("update.version");
    }

    @Test
    public void checkUpdateSaysLatestOrOffersTheNewerVersionAndDownloadsIt() {
        d.tap("检查更新");
        assertTrue(d.screen(), d.lastToast().equals("已是最新版本") && !d.screen().contains("发现新版本"));

        // Only this property differs between the two taps, so it alone turns the same check into
        // an offer of 1.0.1.
        System.setProperty("update.version", "1.0.1");
        d.tap("检查更新");
        assertTrue(d.screen(), d.screen().contains("发现新版本1.0.1"));
        d.tap("下载").settle(2000);
        assertTrue(d.screen(), d.screen().contains("[notification] 版本更新: 下载完成,点击安装"));
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "Download/com.netease.railwayticket_1.0.1.apk");
        // The file must be exactly 64 * 1024 = 65536 bytes; on failure the message shows the path
        // and the actual length.
        assertTrue(apk + " " + apk.length(), apk.length() == 64 * 1024);
    }

    @Test
    public void aboutShowsTheVersionAndOnLongPressThePackageInfo() {
        d.tap("关于我们");
        assertTrue(d.screen(), d.current(AboutusActivity.class) != null && d.screen().contains("版本  1.0"));
        d.longPress("logo");
        String info = d.current(PkgInfoActivity.class) != null ? d.screen() : "";
        for (String line : new String[]{"版本号: 1.0", "Build: 1.0 build 1", "渠道: netease", "插件1: com.netease.huoche"}) {
            assertTrue(info, info.contains(line));
        }
    }
}
