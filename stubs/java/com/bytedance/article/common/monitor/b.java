/*
 * Stand-in for the monitor SDK's header setup (com.bytedance.article.common.monitor.b, named as its
 * callers name it; not served by any registry): it keeps the app's version provider, app id, channel
 * and release build, and a(header, context) fills a request header with them.
 */
package com.bytedance.article.common.monitor;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class b {
    private static volatile AppInfoProvider appInfoProvider;
    private static volatile int aid;
    private static volatile String channel = "";
    private static volatile String releaseBuild = "";

    private b() {
    }

    public static void a(AppInfoProvider provider) {
        appInfoProvider = provider;
    }

    public static void a(int appId) {
        aid = appId;
    }

    public static void a(String appChannel) {
        channel = appChannel == null ? "" : appChannel;
    }

    public static void b(String build) {
        releaseBuild = build == null ? "" : build;
    }

    public static void a(JSONObject header, Context context) {
        try {
            header.put("aid", aid);
            header.put("channel", channel);
            header.put("release_build", releaseBuild);
            header.put("package", context.getPackageName());
            AppInfoProvider provider = appInfoProvider;
            if (provider != null) {
                header.put("app_version", provider.getVersionName());
                header.put("version_code", provider.getVersionCode());
                header.put("update_version_code", provider.getUpdateVersionCode());
                header.put("manifest_version_code", provider.getManifestVersionCode());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
