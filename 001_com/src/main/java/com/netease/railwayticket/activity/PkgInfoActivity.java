/*
 * Shows a plain-text diagnostics report. It lists the package's version name and code, a build
 * string read from the build asset, the channel and a fixed API version. It then lists the names
 * of files in the app's private files directory and each installed plugin bundle with its version
 * and version code. The report is built up as one string and set on the TextView once.
 */
package com.netease.railwayticket.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.plugin.utils.PluginUtils;
import com.netease.railwayticket.R;
import com.netease.railwayticket.model.AppConfig;

import com.common.util.FileManager;

public class PkgInfoActivity extends BaseActivity {
    private TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkginfo);
        setTitleText("版本信息");

        infoText = (TextView) findViewById(R.id.text);

        String info = "";
        PackageManager pm = getPackageManager();
        PackageInfo pi;

        // If the package lookup fails, the two version lines are left out and the rest of the
        // report is still built.
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            info += "版本号: " + pi.versionName + "\n";
            info += "VersionCode: " + pi.versionCode + "\n";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String buildTimeString = FileManager.readAssetText("build");
        info += "Build: " + buildTimeString + "\n";

        info += "渠道: " + AppConfig.channel + "\n";
        info += "API version: 1" + "\n";
        info += "\n";
        info += "配置文件: " + "\n";
        for (String name : getFilesDir().list()) {
            info += name + "\n";
        }
        info += "\n";

        info += "插件配置: " + "\n";
        // Any exception while listing plugins is swallowed, so the plugin section may be empty or
        // stop partway, and the report is still shown.
        try {
            int pluginIndex = 0;
            for (org.osgi.framework.Bundle bundle : PluginUtils.getBundleManagerService().getInstalledBundles()) {
                // Plugins are numbered from 1.
                info += "插件" + (pluginIndex + 1) + ": " + bundle.getPackageName() + "\n";
                info += "ver: " + bundle.getVersion() + "\n";
                info += "versionCode: " + bundle.getVersionCode() + "\n";
                pluginIndex++;
            }
        } catch (Exception ex) {

        }
        infoText.setText(info);
    }
}
