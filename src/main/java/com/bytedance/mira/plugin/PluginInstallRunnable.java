/*
 * Parses an APK file with PackageInfoParser and passes it to the Plugin registered under the
 * parsed package name. run does this with async set to true for the file given at construction,
 * while install can also be called directly. When parsing fails or no plugin matches, it logs a
 * warning and returns false.
 */
package com.bytedance.mira.plugin;

import android.content.pm.PackageInfo;

import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.pm.packageinfo.PackageInfoParser;

import java.io.File;

class PluginInstallRunnable implements Runnable {

    private File file;

    @Override
    public void run() {
        install(file, true);
    }

    PluginInstallRunnable(File file) {
        this.file = file;
    }

    /**
     * 解析apk包，并安装
     *
     * @param file 文件
     */
    static boolean install(File file, boolean async) {
        PackageInfo packageInfo = PackageInfoParser.parse(file);
        if (packageInfo != null) {
            Plugin plugin = PluginManager.getInstance().getPlugin(packageInfo.packageName);
            if (plugin != null) {
                // The result and the async flag pass straight through to Plugin.install.
                return plugin.install(file, packageInfo, async);
            } else {
                MiraLogger.warn("mira/install", "PluginInstallRunnable cannot query valid plugin !!!");
            }
        } else {
            MiraLogger.warn("mira/install", "PluginInstallRunnable read local file package info failed !!!");
        }
        return false;
    }
}
