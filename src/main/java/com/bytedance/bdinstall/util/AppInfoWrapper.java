/*
 * Gives one read-only view of app identity over either an InstallConfig or an AppInfoProvider,
 * whichever constructor was used. Each getter asks the install config first, then the provider,
 * and falls back to 0 for numbers or null for strings when neither is set. getChannel prefers a
 * non-empty tweaked channel over the plain channel of the same source.
 */
package com.bytedance.bdinstall.util;

import android.text.TextUtils;

import com.bytedance.bdinstall.AppInfoProvider;
import com.bytedance.bdinstall.InstallConfig;

public class AppInfoWrapper {
    /**
     * Each constructor sets only one of these two fields, so the other stays null.
     */
    private InstallConfig installInfo;
    private AppInfoProvider legacyInfo;

    public AppInfoWrapper(InstallConfig installInfo) {
        this.installInfo = installInfo;
    }

    public AppInfoWrapper(AppInfoProvider legacyInfo) {
        this.legacyInfo = legacyInfo;
    }

    public long getAid() {
        if (installInfo != null) {
            return installInfo.getAid();
        } else if (legacyInfo != null){
            return legacyInfo.getAid();
        }
        // Reached only when the wrapper was built with a null source.
        return 0;
    }

    public String getAppName() {
        if (installInfo != null) {
            return installInfo.getAppName();
        } else if (legacyInfo != null){
            return legacyInfo.getAppName();
        }
        return null;
    }

    public long getVersionCode() {
        if (installInfo != null) {
            return installInfo.getVersionCode();
        } else if (legacyInfo != null){
            return legacyInfo.getVersionCode();
        }
        return 0;
    }

    public String getVersion() {
        if (installInfo != null) {
            return installInfo.getVersion();
        } else if (legacyInfo != null){
            return legacyInfo.getVersion();
        }
        return null;
    }

    public long getManifestVersionCode() {
        if (installInfo != null) {
            return installInfo.getManifestVersionCode();
        } else if (legacyInfo != null){
            return legacyInfo.getManifestVersionCode();
        }
        return 0;
    }

    public long getUpdateVersionCode() {
        if (installInfo != null) {
            return installInfo.getUpdateVersionCode();
        } else if (legacyInfo != null){
            return legacyInfo.getUpdateVersionCode();
        }
        return 0;
    }

    public String getChannel() {
        String channel = null;
        if (installInfo != null) {
            // A null or empty tweaked channel falls through to the base channel: tweaked "" with
            // channel "x" gives "x". The sources are never mixed, so legacyInfo is not read here
            // even if both of installInfo's channels are empty.
            channel = installInfo.getTweakedChannel();
            if (TextUtils.isEmpty(channel)) {
                channel = installInfo.getChannel();
            }
        } else if (legacyInfo != null){
            channel = legacyInfo.getTweakedChannel();
            if (TextUtils.isEmpty(channel)) {
                channel = legacyInfo.getChannel();
            }
        }
        return channel;
    }
}
