/*
 * Implements LogV1V3Settings by serving one JSON setting, stored under
 * "tt_log_v3_double_send_enabled", as a LogV1V3Model. Reads check mCachedSettings first, then
 * mStorage, and fall back to LogV1V3DefaultModel. updateSettings writes a new JSON string into
 * mStorage and drops the cached model, so the next read converts the fresh value. When no consumer
 * is passed, VERSION is compared with an int kept through h to decide whether to fetch one.
 */
package com.ss.android.article.base.app;

import com.bytedance.news.common.settings.api.b.a;
import com.bytedance.news.common.settings.api.f;
import com.bytedance.news.common.settings.api.j;
import com.bytedance.news.common.settings.internal.b;
import com.bytedance.news.common.settings.internal.d;
import com.bytedance.news.common.settings.internal.e;
import com.bytedance.news.common.settings.internal.h;
import com.bytedance.services.apm.api.IEnsure;
import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LogV1V3Settings$$Impl implements LogV1V3Settings {
    private static final int VERSION = 767477488;
    private static final Gson GSON = new Gson();
    private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap();
    private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap();
    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap();
    /**
     * Passed to d.a together with LogV1V3DefaultModel.class or LogV1V3TypeConverter.class. create
     * builds a new instance of only those two classes and returns null for any other type.
     */
    private final e mInstanceCreator = new e() {
        @Override
        public <T> T create(Class<T> type) {
            if (type == LogV1V3DefaultModel.class) {
                return (T) new LogV1V3DefaultModel();
            }
            if (type == LogV1V3TypeConverter.class) {
                return (T) new LogV1V3TypeConverter();
            }
            return null;
        }
    };
    private a mExposedManager;
    private IEnsure iEnsure;
    private j mStorage;

    @Override
    public LogV1V3Model getLogV1V3Settings() {
        this.mExposedManager.a("tt_log_v3_double_send_enabled");
        LogV1V3Model value;
        // ConcurrentHashMap holds no null values, so a null from get right after containsKey means
        // the entry was removed in between, as updateSettings does. In that case the default model
        // is returned, and the event is reported through iEnsure when it is present.
        if (this.mCachedSettings.containsKey("tt_log_v3_double_send_enabled")) {
            value = (LogV1V3Model) this.mCachedSettings.get("tt_log_v3_double_send_enabled");
            if (value == null) {
                value = d.a(LogV1V3DefaultModel.class, this.mInstanceCreator).createModel();
                if (this.iEnsure != null) {
                    this.iEnsure.ensureNotReachHere("value == null tt_log_v3_double_send_enabled");
                }
            }
        } else {
            // On a miss, the JSON is read from mStorage only when mStorage exists and its c call
            // passes for the key; otherwise the defaults are used. The null check guards put,
            // because ConcurrentHashMap rejects null values.
            if (this.mStorage == null || !this.mStorage.c("tt_log_v3_double_send_enabled")) {
                value = d.a(LogV1V3DefaultModel.class, this.mInstanceCreator).createModel();
            } else {
                String json = this.mStorage.a("tt_log_v3_double_send_enabled");
                value = d.a(LogV1V3TypeConverter.class, this.mInstanceCreator).toModel(json);
            }
            if (value != null) {
                this.mCachedSettings.put("tt_log_v3_double_send_enabled", value);
            }
        }
        return value;
    }

    public LogV1V3Settings$$Impl(j storage) {
        this.mStorage = storage;
        this.mExposedManager = a.a(b.getContext());
        this.iEnsure = com.bytedance.news.common.service.manager.d.a(IEnsure.class);
    }

    @Override
    public void updateSettings(f consumer) {
        h spHelper = h.a(b.getContext());
        if (consumer == null) {
            // VERSION is written back unconditionally when mExposedManager.c returns false. When
            // it returns true or throws, VERSION is written back only if a consumer was obtained,
            // so a failed fetch is tried again on the next call.
            if (VERSION != spHelper.c("EventConfig_Settings_com.ss.android.article.base.app.LogV1V3Settings")) {
                consumer = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("");
                try {
                    if (this.mExposedManager.c()) {
                        if (consumer != null) {
                            spHelper.a("EventConfig_Settings_com.ss.android.article.base.app.LogV1V3Settings", VERSION);
                        }
                    } else {
                        spHelper.a("EventConfig_Settings_com.ss.android.article.base.app.LogV1V3Settings", VERSION);
                    }
                } catch (Throwable t) {
                    if (consumer != null) {
                        spHelper.a("EventConfig_Settings_com.ss.android.article.base.app.LogV1V3Settings", VERSION);
                    }
                    if (this.iEnsure != null) {
                        this.iEnsure.ensureNotReachHere(t, "isUseOneSpForAppSettings error");
                    }
                }
            } else if (spHelper.c("EventConfig_Settings_com.ss.android.article.base.app.LogV1V3Settings", "")) {
                consumer = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("");
            } else {
                try {
                    if (consumer == null && this.mExposedManager.c() && !spHelper.e("EventConfig_Settings_com.ss.android.article.base.app.LogV1V3Settings")) {
                        consumer = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("");
                        spHelper.d("EventConfig_Settings_com.ss.android.article.base.app.LogV1V3Settings");
                    }
                } catch (Throwable t) {
                    if (this.iEnsure != null) {
                        this.iEnsure.ensureNotReachHere(t, "isUseOneSpForAppSettings error");
                    }
                }
            }
        }
        // Only a consumer whose JSON contains the key replaces the stored string; optString stores
        // a non-string value as its JSON text. Removing the cached model makes the next
        // getLogV1V3Settings call re-read mStorage instead of returning the old model.
        // mStorage.a() and spHelper.b still run when the key is absent.
        if (consumer != null && this.mStorage != null) {
            JSONObject json = consumer.a();
            if (json != null && json.has("tt_log_v3_double_send_enabled")) {
                this.mStorage.a("tt_log_v3_double_send_enabled", json.optString("tt_log_v3_double_send_enabled"));
                this.mCachedSettings.remove("tt_log_v3_double_send_enabled");
            }
            this.mStorage.a();
            spHelper.b("EventConfig_Settings_com.ss.android.article.base.app.LogV1V3Settings", consumer.c());
        }
    }
}
