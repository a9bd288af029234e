/*
 * Implements ILogSetting by reading two JSON strings under fixed keys from the storage passed to
 * the constructor, parsing them on first use and caching the parsed objects in mCachedSettings.
 * updateSettings is the write side: given settings data, or data it loads itself when passed null,
 * it copies each of the two keys found in that data's JSON into storage and evicts the matching
 * cache entry so the next getter call reparses. Getters and updateSettings share mStorage and
 * mCachedSettings, and every getter call first passes its key to mExposedManager.a.
 */
package com.bytedance.tlog.config;

import com.bytedance.news.common.settings.api.f;
import com.bytedance.news.common.settings.api.j;
import com.bytedance.news.common.settings.internal.d;
import com.bytedance.news.common.settings.internal.e;
import com.bytedance.news.common.settings.internal.h;
import com.bytedance.services.apm.api.IEnsure;
import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ILogSetting$$Impl implements ILogSetting{
    /**
     * Compared in updateSettings with the integer sp.c returns for the model key; a mismatch makes
     * a null call load settings data itself.
     */
    private static final  int VERSION = -1597680931;

    private static final  Gson GSON = new Gson();
    private j mStorage;

    private com.bytedance.news.common.settings.api.b.a mExposedManager;

    private final ConcurrentHashMap<String,Object> mStickySettings = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String,Object> mTransientSettings = new ConcurrentHashMap<>();

    /**
     * Parsed config objects by settings key; only non-null results are added, and updateSettings
     * removes an entry when it writes that key's new string.
     */
    private final ConcurrentHashMap<String,Object> mCachedSettings = new ConcurrentHashMap<>();

    /**
     * Set once in the constructor and may be null, so each use is guarded.
     */
    private IEnsure iEnsure;

    /**
     * Passed to d.a when a getter needs a parser; create recognises exactly the two parser classes
     * below and returns null for any other class.
     */
    private final e mInstanceCreator = new e() {
        @Override
        public <T> T create(Class<T> clazz) {

            if (clazz == LogConfig.LogConfigParser.class) {
                return (T) new LogConfig.LogConfigParser();
            }
            else if (clazz == LogCheckConfig.LogCheckConfigParser.class) {
                return (T) new LogCheckConfig.LogCheckConfigParser();
            }
            return null;
        }
    };

    @Override
    public LogCheckConfig getLogCheckConfig() {
        // Runs on every call, including cache hits, before any lookup.
        mExposedManager.a("tt_tlog_log_check_switch_config");
        String input = null;
        LogCheckConfig ret = null;
        // The parser never returns null, so once storage passes the c(key) check the parsed object
        // is cached; a null result comes only from a null mStorage or a failed check, and that
        // case is tried again on the next call.
        if (mCachedSettings.containsKey("tt_tlog_log_check_switch_config")) {
            ret = (LogCheckConfig)mCachedSettings.get("tt_tlog_log_check_switch_config");
        }
        else {
            if (mStorage != null && mStorage.c("tt_tlog_log_check_switch_config")) {
                input = mStorage.a("tt_tlog_log_check_switch_config");
                // A null or empty string still gives a non-null LogCheckConfig holding the field
                // defaults.
                final LogCheckConfig.LogCheckConfigParser adapter = d.a(LogCheckConfig.LogCheckConfigParser.class, mInstanceCreator);
                ret = adapter.parse(input);

            }
            if (ret != null) {
                mCachedSettings.put("tt_tlog_log_check_switch_config",ret);
            }
        }
        return ret;
    }

    @Override
    public LogConfig getLogConfig() {
        // Same cache-then-storage flow as getLogCheckConfig, under the monitor config key and with
        // LogConfigParser.
        mExposedManager.a("tt_detail_optimize_monitor_config");
        String input = null;
        LogConfig ret = null;
        if (mCachedSettings.containsKey("tt_detail_optimize_monitor_config")) {
            ret = (LogConfig)mCachedSettings.get("tt_detail_optimize_monitor_config");
        }
        else {
            if (mStorage != null && mStorage.c("tt_detail_optimize_monitor_config")) {
                input = mStorage.a("tt_detail_optimize_monitor_config");
                final LogConfig.LogConfigParser adapter = d.a(LogConfig.LogConfigParser.class, mInstanceCreator);
                ret = adapter.parse(input);

            }
            if (ret != null) {
                mCachedSettings.put("tt_detail_optimize_monitor_config",ret);
            }
        }
        return ret;
    }

    /**
     * Storage may be null; both getters then return null and updateSettings skips its write step.
     */
    public ILogSetting$$Impl(j storage) {
        mStorage = storage;
        mExposedManager = com.bytedance.news.common.settings.api.b.a.a(com.bytedance.news.common.settings.internal.b.getContext());
        iEnsure = com.bytedance.news.common.service.manager.d.a(IEnsure.class);
    }

    @Override
    public void updateSettings(f settingsData) {

        h sp = h.a(com.bytedance.news.common.settings.internal.b.getContext());
        // A null argument lets this method decide whether to load settings data itself, based on
        // the version stored for this model.
        if (settingsData == null) {
            // Version differs: data is loaded, and VERSION is written back with sp.a unless
            // mExposedManager.c() is true and the load returned null.
            if (VERSION != sp.c("model_tlog_setting_com.bytedance.tlog.config.ILogSetting")) {
                settingsData = com.bytedance.news.common.settings.internal.f.a(com.bytedance.news.common.settings.internal.b.getContext()).a("");
                try {
                    if (!mExposedManager.c()) {
                        sp.a("model_tlog_setting_com.bytedance.tlog.config.ILogSetting", VERSION);
                    }
                    else if (settingsData != null) {
                        sp.a("model_tlog_setting_com.bytedance.tlog.config.ILogSetting", VERSION);
                    }
                }catch (Throwable t){
                    if (settingsData != null) {
                        sp.a("model_tlog_setting_com.bytedance.tlog.config.ILogSetting", VERSION);
                    }
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(t, "isUseOneSpForAppSettings error");
                    }
                }

            }
            else {
                // Version matches: when sp.c(key, "") is false, data is loaded only if
                // mExposedManager.c() is true and sp.e(key) is false, followed by sp.d(key); when
                // it is true, data is always loaded.
                if (!sp.c("model_tlog_setting_com.bytedance.tlog.config.ILogSetting","")) {
                    try {
                        if (settingsData == null && mExposedManager.c()) {
                            if (!sp.e("model_tlog_setting_com.bytedance.tlog.config.ILogSetting")) {
                                settingsData = com.bytedance.news.common.settings.internal.f.a(com.bytedance.news.common.settings.internal.b.getContext()).a("");
                                sp.d("model_tlog_setting_com.bytedance.tlog.config.ILogSetting");
                            }
                        }
                    }catch (Throwable t){
                        if (iEnsure != null) {
                            iEnsure.ensureNotReachHere(t, "isUseOneSpForAppSettings error");
                        }
                    }
                }
                else
                {
                    settingsData = com.bytedance.news.common.settings.internal.f.a(com.bytedance.news.common.settings.internal.b.getContext()).a("");
                }
            }
        }
        // Nothing is written without both data and storage; a null JSON still reaches mStorage.a()
        // and the sp.b call below.
        if (settingsData !=  null && mStorage != null) {
            JSONObject json = settingsData.a();
            if (json != null) {
                if (json.has("tt_detail_optimize_monitor_config")) {
                    mStorage.a("tt_detail_optimize_monitor_config", json.optString("tt_detail_optimize_monitor_config"));
                    // Evicting after the write makes the next getLogConfig parse the new string
                    // instead of returning the old object.
                    mCachedSettings.remove("tt_detail_optimize_monitor_config");
                }
                if (json.has("tt_tlog_log_check_switch_config")) {
                    mStorage.a("tt_tlog_log_check_switch_config", json.optString("tt_tlog_log_check_switch_config"));
                    // Same eviction for the check config, so getLogCheckConfig picks up the new
                    // value.
                    mCachedSettings.remove("tt_tlog_log_check_switch_config");
                }
            }
            // Called once after both possible writes, whether or not either key was present.
            mStorage.a();
            // Passes settingsData.c() to sp.b under the same model key used for the version checks
            // above.
            sp.b("model_tlog_setting_com.bytedance.tlog.config.ILogSetting", settingsData.c());
        }
    }
}
