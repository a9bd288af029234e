/*
 * Keeps remote SDK settings in a private SharedPreferences file and serves them as raw strings or
 * parsed config objects. fetchSettings builds a query URL from host and device details plus the
 * last stored settings_time. On success, a worker thread first diffs the response against the
 * stored values, then writes each top-level setting as its own string entry and sets
 * settings_flag. Readers fetch entries by key and get an empty string when nothing is stored or no
 * preferences exist. Most typed getters parse once into a static field that nothing in this class
 * clears, so a fetch that lands later does not change what they return.
 */
package com.android.ttcjpaysdk.base.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.b.CJPayLogger;
import com.android.ttcjpaysdk.base.network.CJPayNetworkClient;
import com.android.ttcjpaysdk.base.network.NetworkCallback;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPaySecurityLoadingService;
import com.android.ttcjpaysdk.base.service.bean.ALogReportConfig;
import com.android.ttcjpaysdk.base.service.bean.ReuseHostDomain;
import com.android.ttcjpaysdk.base.service.bean.WebViewCommonConfig;
import com.android.ttcjpaysdk.base.settings.bean.BrandPromotion;
import com.android.ttcjpaysdk.base.settings.bean.CJPayBalanceRechargeOrWithdrawConfig;
import com.android.ttcjpaysdk.base.settings.bean.CJPayEventUploadRules;
import com.android.ttcjpaysdk.base.settings.bean.CJPayJhInfoBean;
import com.android.ttcjpaysdk.base.settings.bean.CJPayLoadingConfig;
import com.android.ttcjpaysdk.base.settings.bean.CJPayMigrateToLynxSchemas;
import com.android.ttcjpaysdk.base.settings.bean.CJPaySecurityLoadingConfig;
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsManager {

    private static SettingsManager instance;
    /**
     * Opened by getPreferences() or getInstance(); it stays null while the host application
     * context is unset, and then every read returns an empty string and every write does nothing.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Parsed-config caches, each filled by its getter on first access and kept for the life of the
     * process.
     */
    private static BrandPromotion brandPromotion;
    private static ReuseHostDomain reuseHostDomain;
    private static WebViewCommonConfig webViewCommonConfig;
    private static CJPayLoadingConfig loadingConfig;
    private static CJPaySecurityLoadingConfig securityLoadingConfig;
    private static CJPayJhInfoBean jhInfo;
    private static ALogReportConfig aLogReportConfig;

    private static CJPayMigrateToLynxSchemas migrateToLynxSchemas;

    private static CJPayEventUploadRules eventUploadRules;

    private static CJPayBalanceRechargeOrWithdrawConfig balanceRechargeOrWithdrawConfig;

    /**
     * Raw JSON text that getInsuranceConfiguration and getBrandPromotion each parse to pick out
     * their own sub-object.
     */
    public String getAbSettings() {
        return SettingsManager.getInstance().getSettingValue("ab_settings");
    }

    /**
     * Retries opening the preferences on every call until it succeeds, so settings become readable
     * once the host sets its context, even if the singleton was created earlier; a failure is
     * printed and null is returned.
     */
    private SharedPreferences getPreferences() {
        if (SettingsManager.sharedPreferences == null &&
                CJPayHostInfo.applicationContext != null) {
            try {
                SettingsManager.sharedPreferences =
                        CJPayHostInfo.applicationContext.getSharedPreferences(
                                "cj_pay_new_settings", Context.MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return SettingsManager.sharedPreferences;
    }

    /**
     * Runs after each successful fetch-and-save; does nothing when no security-loading service is
     * registered.
     */
    private static void preLoadSecurityService() {
        ICJPaySecurityLoadingService iservice = CJPayServiceManager.getInstance().getIService(ICJPaySecurityLoadingService.class);
        if(iservice != null) {
            iservice.preLoad(CJPayHostInfo.applicationContext);
        }
    }
    public String getHostDomain() {
        // Reads the preferences directly rather than through getSettingValue; empty when unset or
        // when preferences cannot be opened.
        return getPreferences() != null ? getPreferences().getString("cjpay_host_domain", "") : "";
    }


    /**
     * Only a non-null parse result is cached, so a missing or unparsable value is read again on
     * the next call, and the method can return null.
     */
    public CJPayMigrateToLynxSchemas getMigrateToLynxSchemas() {
        if (SettingsManager.migrateToLynxSchemas == null) {
            try {
                SettingsManager.migrateToLynxSchemas = CJPayJsonParser.fromJsonString(
                        SettingsManager.getInstance().getSettingValue("migrate_h5_page_to_lynx"),
                        CJPayMigrateToLynxSchemas.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return SettingsManager.migrateToLynxSchemas;
    }

    /**
     * Parsed anew on each call; an empty or malformed ab_settings_libra string makes the
     * JSONObject constructor throw, and the empty object created beforehand is returned instead.
     */
    public JSONObject getLibraSettingsObject() {
        JSONObject abSettingJson = new JSONObject();
        try {
            String libraSettings = this.getLibraSettings();
            abSettingJson = new JSONObject(libraSettings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return abSettingJson;
    }

    private String getLibraSettings() {
        return SettingsManager.getInstance().getSettingValue("ab_settings_libra");
    }

    /**
     * False whenever vip_tag is absent, is not JSON, or has no is_vip; an empty tag makes the
     * JSONObject constructor throw and lands in the catch.
     */
    public boolean isVip() {
        try {
            String vip_tag = getPreferences() != null ? getPreferences().getString("vip_tag", "") : "";

            JSONObject jsonObject = new JSONObject(vip_tag);
            return jsonObject.optBoolean("is_vip", false);
        } catch (JSONException e) {

        }
        return false;
    }

    /**
     * The check inside the lock stops two threads that both saw null from each building an
     * instance; it also tries to open the preferences once, which getPreferences() repeats later
     * if the context was not yet set.
     */
    public static SettingsManager getInstance() {
        if (SettingsManager.instance != null) {
            return SettingsManager.instance;
        }
        synchronized (SettingsManager.class) {
            if (SettingsManager.instance == null) {
                SettingsManager.instance = new SettingsManager();
                if (CJPayHostInfo.applicationContext != null) {
                    try {
                        SettingsManager.sharedPreferences = CJPayHostInfo.applicationContext
                                .getSharedPreferences("cj_pay_new_settings", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return SettingsManager.instance;
        }
    }

    /**
     * Not cached: every call re-reads ab_settings and returns a default object when that text is
     * empty or malformed.
     */
    public InsuranceConfiguration getInsuranceConfiguration() {
        InsuranceConfiguration insuranceConfiguration = new InsuranceConfiguration();
        try {
            String abSettings = this.getAbSettings();
            JSONObject abSettingJson = new JSONObject(abSettings);
            insuranceConfiguration = CJPayJsonParser.fromJson(abSettingJson.optJSONObject("ab_account_insurance"), InsuranceConfiguration.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return insuranceConfiguration;
    }


    /**
     * The default is assigned to the static field before parsing, so a failure leaves it cached;
     * for example, a first call before any fetch has stored ab_settings keeps the default for the
     * rest of the process.
     */
    public BrandPromotion getBrandPromotion() {
        if (SettingsManager.brandPromotion != null) {
            return SettingsManager.brandPromotion;
        }

        SettingsManager.brandPromotion = new BrandPromotion();
        try {
            String abSettings = this.getAbSettings();
            JSONObject abSettingJson = new JSONObject(abSettings);
            SettingsManager.brandPromotion = CJPayJsonParser
                    .fromJson(abSettingJson.optJSONObject("ab_brand_promotion"), BrandPromotion.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SettingsManager.brandPromotion;
    }

    /**
     * Same default-first caching as getBrandPromotion; a thrown exception keeps the default, while
     * whatever ReuseHostDomain.fromJson returns replaces it.
     */
    public ReuseHostDomain getReuseHostDomain() {
        if (SettingsManager.reuseHostDomain != null) {
            return SettingsManager.reuseHostDomain;
        }
        SettingsManager.reuseHostDomain = new ReuseHostDomain();
        try {
            SettingsManager.reuseHostDomain = ReuseHostDomain.fromJson(
                    SettingsManager.getInstance().getSettingValue("new_cjpay_host_domain"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SettingsManager.reuseHostDomain;
    }

    public WebViewCommonConfig getWebViewCommonConfig() {
        if (SettingsManager.webViewCommonConfig != null) {
            return SettingsManager.webViewCommonConfig;
        }

        // Same default-first caching; parsing is delegated to WebViewCommonConfig.fromJson.
        SettingsManager.webViewCommonConfig = new WebViewCommonConfig();
        try {
            SettingsManager.webViewCommonConfig = WebViewCommonConfig.fromJson(
                    SettingsManager.getInstance().getSettingValue("webview_common_config"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SettingsManager.webViewCommonConfig;

    }

    public CJPayLoadingConfig getLoadingConfig() {
        if (SettingsManager.loadingConfig != null) {
            return SettingsManager.loadingConfig;
        }
        // Cached before parsing, so the catch below does not leave the field empty.
        SettingsManager.loadingConfig = new CJPayLoadingConfig();
        try {
            String loadingConfigString = SettingsManager.getInstance()
                    .getSettingValue("cjpay_loading_config");
            JSONObject loadingConfigJson = new JSONObject(loadingConfigString);
            SettingsManager.loadingConfig = CJPayJsonParser.fromJson(loadingConfigJson,
                    CJPayLoadingConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            // The caller gets a fresh default, but the default assigned above stays cached, so
            // later calls return it without re-reading cjpay_loading_config.
            return new CJPayLoadingConfig();
        }
        return SettingsManager.loadingConfig;
    }

    /**
     * Parse failures are swallowed without printing, and the default is applied only after the
     * attempt, so the returned value is never null.
     */
    public ALogReportConfig getALogReportConfig() {
        if (SettingsManager.aLogReportConfig == null) {
            try {
                SettingsManager.aLogReportConfig = ALogReportConfig.fromJson(
                        SettingsManager.getInstance().getSettingValue("alog_report_config"));
            } catch (Exception e) {
            }

            // Covers both a thrown exception and a null result from fromJson.
            if (SettingsManager.aLogReportConfig == null) {
                SettingsManager.aLogReportConfig = new ALogReportConfig();
            }
        }
        return SettingsManager.aLogReportConfig;
    }

    public CJPayEventUploadRules getEventUploadRules(){
        if (SettingsManager.eventUploadRules != null) {
            return SettingsManager.eventUploadRules;
        }
        // Same caching as getLoadingConfig, including the cached default after a failure, but the
        // exception is not printed.
        SettingsManager.eventUploadRules = new CJPayEventUploadRules();
        try {
            String eventUploadRulesString = SettingsManager.getInstance()
                    .getSettingValue("event_upload_rules");
            JSONObject eventUploadRulesJson = new JSONObject(eventUploadRulesString);
            SettingsManager.eventUploadRules = CJPayJsonParser.fromJson(eventUploadRulesJson,
                    CJPayEventUploadRules.class);
        } catch (Exception e) {
            return new CJPayEventUploadRules();
        }
        return SettingsManager.eventUploadRules;
    }

    /**
     * Synchronized with saveSettings and putSettingValue on the single instance, so a read waits
     * until a whole response has been written instead of seeing it half applied.
     */
    public synchronized String getSettingValue(String key) {
        return getPreferences() != null ? getPreferences().getString(key, "") : "";
    }

    public void fetchSettings(final String callerName) {
        CJPayPerformance.getInstance().markStart("");
        // The base already ends in ?, and appendParam adds & before every parameter, so the query
        // starts ?&caller_name=...
        StringBuffer url = new StringBuffer("https://settings-api.example/service/settings/v3/?");
        appendParam(url, "caller_name", callerName);
        appendParam(url, "device_id", CJPayHostInfo.did);
        appendParam(url, "app_id", CJPayHostInfo.aid);
        appendParam(url, "version_code",
                String.valueOf(CJPayBasicUtils.getVersionCode(CJPayHostInfo.applicationContext)));
        appendParam(url, "device_platform", "android");
        appendParam(url, "sdk_version_code", CJPayBasicUtils.getSdkVersionCode());

        // Falls back to 0 so the parameter is still sent if reading the build field throws.
        try {
            appendParam(url, "os_version", String.valueOf(Build.VERSION.RELEASE));
        } catch (Exception ex) {
            appendParam(url, "os_version", "0");
        }
        try {
            appendParam(url, "os_api", String.valueOf(Build.VERSION.SDK_INT));
        } catch (Exception ex) {
            appendParam(url, "os_api", "0");
        }
        appendParam(url, "device_model", String.valueOf(Build.MODEL));
        appendParam(url, "device_brand", Build.MANUFACTURER.toLowerCase());

        // Sends the settings_time stored by the last save; empty, non-positive or non-numeric
        // values become 0, e.g. "-5" fails the > 0 test and "abc" makes parseLong throw, and both
        // send settings_time=0.
        String timeString = getSettingValue("settings_time");
        try {
            if (!TextUtils.isEmpty(timeString) &&
                    Long.parseLong(timeString) > 0) {
                appendParam(url, "settings_time", timeString);
            } else {
                appendParam(url, "settings_time", "0");
            }
        } catch (Exception ex) {
            appendParam(url, "settings_time", "0");
        }

        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The diff and the preference writes run on a worker thread rather than on the
                // thread that delivers the response.
                ThreadUtils.getInstance().postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        // Any Throwable from these steps is dropped, and the steps after the
                        // failing one are skipped.
                        try {
                            // Must come before saveSettings: it diffs the response against the
                            // values still stored from the previous fetch, which would all match
                            // once the save has run.
                            compareSettings(response);
                            saveSettings(response);
                            // saveSettings swallows its own errors, so the flag is set even when
                            // the response had no data or settings; compareSettings skips the diff
                            // until this flag exists, and onFailure reports it as is_cache.
                            putSettingValue("settings_flag", "true");

                            JSONObject jsonObject = new JSONObject();
                            // is_successful is "0" for success and "1" for failure in this
                            // callback.
                            jsonObject.put("is_successful", "0");
                            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_settings_common_fetch",
                                    jsonObject);
                            SettingsManager.preLoadSecurityService();

                        } catch (Throwable e) {
                        }
                    }
                });

            }

            @Override
            public void onFailure(JSONObject originalResponse) {
                // Not posted to a worker; the event is sent even if filling the JSON fails,
                // possibly with fewer fields.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("is_successful", "1");
                    if ("true".equals(getSettingValue("settings_flag"))) {
                        jsonObject.put("is_cache", "1");
                    } else {
                        jsonObject.put("is_cache", "0");
                    }
                } catch (
                        Exception e) {
                }
                CJPayCallBackCenter.getInstance().onEvent("wallet_rd_settings_common_fetch", jsonObject);
            }
        };

        HashMap<String, String> header = new HashMap<>();
        CJPayNetworkClient.request(url.toString(), header, callback, false);
    }

    /**
     * Stores settings_time, the whole settings text under all_settings, then each top-level key as
     * a string, e.g. {"a":1,"b":{"c":true}} stores a="1" and b="{\"c\":true}"; keys missing from
     * the response are left as they were.
     */
    private synchronized void saveSettings(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("data");
            if (data == null) {
                return;
            }
            JSONObject settings = data.optJSONObject("settings");
            if (settings == null) {
                return;
            }

            // A missing settings_time is stored as an empty string, which the next fetch sends as
            // 0.
            putSettingValue("settings_time", data.optString("settings_time", ""));
            putSettingValue("all_settings", data.optString("settings"));

            Iterator<String> keysIterator = settings.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                Object val = settings.opt(key);
                // A JSON null arrives as JSONObject.NULL rather than null, so it is stored as the
                // text "null".
                if (val != null) {
                    putSettingValue(key, val.toString());
                }
            }
        } catch (Throwable t) {
        }
    }

    private void logSettingsKeys(ArrayList<String> diffKeys) {
        // Logs the sorted diff keys together with the host app's version code as text.
        CJPayLogger.info(CJPayBasicUtils.getVersionCode(CJPayHostInfo.applicationContext) + "",
                diffKeys.toString(), false);
    }

    // Once settings were stored before, reports the keys whose new value differs from the stored one.
    private void compareSettings(JSONObject response) {
        if (!"true".equals(getSettingValue("settings_flag"))) {
            return;
        }
        ArrayList<String> diffKeys = new ArrayList<>();
        // An exception mid-scan keeps the keys collected so far, and they are still reported
        // below.
        try {
            JSONObject data = response.getJSONObject("data");
            if (data == null) {
                return;
            }

            JSONObject settings = data.optJSONObject("settings");
            if (settings == null) {
                return;
            }

            Iterator<String> keysIterator = settings.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                Object val = settings.opt(key);
                // A key that is new in this response is compared against "" and so counts as
                // changed unless its value is empty; keys dropped from the response are not
                // detected because only response keys are walked.
                String orignalVal = getSettingValue(key);
                if (!orignalVal.equals(val.toString())) {
                    diffKeys.add(key);
                }
            }
        } catch (Throwable t) {

        }

        int diffCount = diffKeys.size();
        if (diffCount > 0) {
            // Sorting makes the reported and logged lists independent of the JSON key iteration
            // order.
            Collections.sort(diffKeys);
            reportSettingsDiff(diffKeys, diffCount);
            logSettingsKeys(diffKeys);
        }
    }

    private synchronized void putSettingValue(String key, String value) {
        if (getPreferences() != null) {
            // apply() updates the in-memory map at once and writes to disk in the background, so
            // getSettingValue sees the new value right away.
            getPreferences().edit().putString(key, value).apply();
        }
    }

    /**
     * Sends the key list as text in the log extras and its count as the
     * newcjpaysdk_settings_diff_count metric; a JSON error drops the report.
     */
    private void reportSettingsDiff(ArrayList<String> diffKeys, int diffCount) {
        try {
            JSONObject logExt = new JSONObject();
            JSONObject categoryResults = new JSONObject();
            logExt.put("", diffKeys.toString());
            categoryResults.put("newcjpaysdk_settings_diff_count", diffCount);

            CJPayCallBackCenter.getInstance().onMonitor("settings_diff_monitor", logExt, categoryResults,
                    new JSONObject());
        } catch (Exception e) {

        }
    }

    /**
     * Every parameter, the first one included, gets a leading &; values are percent-encoded, e.g.
     * a device_model of "Pixel 7" is sent as Pixel%207.
     */
    private void appendParam(StringBuffer url, String name, String value) {
        if (url == null) {
            return;
        }
        url.append("&").append(name).append("=").append(Uri.encode(value));
    }

}
