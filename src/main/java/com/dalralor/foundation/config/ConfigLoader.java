/*
 * Keeps one process-wide loader for build and channel settings. These come from two sources:
 * id-to-string entries read from the installed package file by ApkUtil.getIdValueMap, and the
 * ss.properties asset. The constructor loads the entry map first, because getJsonById depends on
 * it, then the properties. It then parses an AppConfig from the JSON entry under one id and keeps
 * that JSON as jsonConfig. getReleaseBuild and getUmengChannel try a cached value, then the JSON
 * entry under another id, then the properties, and fall back to "" and "local". Each method first
 * asks PatchProxy for a patched result.
 */
package com.dalralor.foundation.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.dalralor.foundation.utils.ApkUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ConfigLoader instance;
    /**
     * Counts as cached only when non-empty; null or "" makes getReleaseBuild search the sources
     * again.
     */
    private String releaseBuild;
    private String umengChannel;
    private Properties properties;
    /**
     * Replaced in the constructor by loadApkChannels; getJsonById treats a null or empty map as
     * "no entries".
     */
    private Map<Integer, String> apkChannels = new HashMap<>();
    private JSONObject jsonConfig = null;
    private Context context;
    private AppConfig appConfig;

    private void loadApkChannels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4737).isSupported) {
            return;
        }
        // Reads the installed package file at this path; the map is keyed by the integer ids that
        // getJsonById looks up.
        this.apkChannels = ApkUtil.getIdValueMap(this.context.getPackageCodePath());
    }

    private void loadProperties() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4740).isSupported) {
            return;
        }
        this.properties = new Properties();
        try {
            // If the asset cannot be opened, the empty Properties stays in place, so later lookups
            // give null or "" instead of failing.
            this.properties.load(this.context.getApplicationContext().getAssets().open("ss.properties"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String getUmengChannelFromJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4744);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Null means the entry is missing or not valid JSON, while an entry without the key gives
        // "". Either way the caller moves on to properties.
        JSONObject jsonObject = getJsonById(1903654775);
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.optString("meta_umeng_channel", "");
    }

    private String getUmengChannelFromProperties() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4742);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (this.properties == null) {
            return null;
        }
        // Returns null when the key is absent.
        if (!this.properties.containsKey("meta_umeng_channel")) {
            return null;
        }
        return this.properties.getProperty("meta_umeng_channel");
    }

    private String getReleaseBuildFromJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4738);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        JSONObject jsonObject = getJsonById(1903654775);
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.optString("release_build", "");
    }

    private String getReleaseBuildFromProperties() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4745);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (this.properties == null) {
            return null;
        }
        // Unlike the channel lookup, a missing key gives "" rather than null.
        return this.properties.getProperty("release_build", "");
    }

    public String getReleaseBuild() {
        String releaseBuild2;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4739);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // For example, if the JSON gives "" and properties give "7", the result is "7" and it is
        // cached. If both are empty, "" is returned, and the next call searches again.
        if (!TextUtils.isEmpty(this.releaseBuild)) {
            return this.releaseBuild;
        }
        this.releaseBuild = getReleaseBuildFromJson();
        if (!TextUtils.isEmpty(this.releaseBuild)) {
            return this.releaseBuild;
        }
        this.releaseBuild = getReleaseBuildFromProperties();
        if (TextUtils.isEmpty(this.releaseBuild)) {
            releaseBuild2 = "";
        } else {
            releaseBuild2 = this.releaseBuild;
        }
        return releaseBuild2;
    }

    public String getUmengChannel() {
        String channel;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4736);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (!TextUtils.isEmpty(this.umengChannel)) {
            return this.umengChannel;
        }
        this.umengChannel = getUmengChannelFromJson();
        if (!TextUtils.isEmpty(this.umengChannel)) {
            return this.umengChannel;
        }
        this.umengChannel = getUmengChannelFromProperties();
        if (TextUtils.isEmpty(this.umengChannel)) {
            // When neither source has a value, "local" is returned but not stored, so later calls
            // search again.
            channel = "local";
        } else {
            channel = this.umengChannel;
        }
        return channel;
    }

    /**
     * Order matters: getJsonById below reads apkChannels, so loadApkChannels must run first.
     */
    private ConfigLoader(Context context) {
        this.context = context;
        loadApkChannels();
        loadProperties();
        this.appConfig = new AppConfig();
        // The entry may be null; parseConfig then applies every default. The application context
        // is passed so that the string resources can be read.
        this.appConfig.parseConfig(context.getApplicationContext(), getJsonById(1903654774));
        // Parses the entry a second time for this loader's own copy; after construction jsonConfig
        // is never null.
        this.jsonConfig = getJsonById(1903654774);
        if (this.jsonConfig == null) {
            this.jsonConfig = new JSONObject();
        }
    }

    public static ConfigLoader getInstance(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4743);
        if (proxy.isSupported) {
            return (ConfigLoader) proxy.result;
        }
        // The outer check skips the lock once the instance exists. The inner check makes sure only
        // one thread constructs it. The context from the first successful call is the one kept,
        // and contexts from later calls are ignored.
        if (instance == null) {
            synchronized (ConfigLoader.class) {
                if (instance == null) {
                    instance = new ConfigLoader(context);
                }
            }
        }
        return instance;
    }

    private JSONObject getJsonById(Integer id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 4741);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        // Each failure returns null. For example, a missing key, an empty string or malformed JSON
        // all give null rather than an exception.
        if (this.apkChannels == null || this.apkChannels.size() == 0) {
            return null;
        }
        if (!this.apkChannels.containsKey(id)) {
            return null;
        }
        String config = this.apkChannels.get(id);
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            return new JSONObject(config);
        } catch (JSONException e) {
            return null;
        }
    }
}
