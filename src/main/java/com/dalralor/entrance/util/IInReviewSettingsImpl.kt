/*
 * Serves one settings entry, keyed "app_review_config_android", as a raw string backed by the
 * injected storage mStorage. getSettingsString reads the entry from mStorage and falls back to
 * "{}". updateSettings writes the entry from a settings data object; when the caller passes null,
 * that object is loaded through the settings library, depending on a version marker kept in a
 * shared store under "app_review_config_android_com.dalralor.entrance.util.IInReviewSettings".
 * Both methods first offer the call to PatchProxy and stop there when the proxy result reports it
 * as supported.
 */
package com.dalralor.entrance.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.settings.api.b.a
import com.bytedance.news.common.settings.api.f
import com.bytedance.news.common.settings.api.j
import com.bytedance.news.common.settings.internal.IEnsureWrapper
import com.bytedance.news.common.settings.internal.b
import com.bytedance.news.common.settings.internal.e
import com.bytedance.news.common.settings.internal.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * mStorage may be null; then getSettingsString always returns "{}", and updateSettings stores
 * nothing and skips versionStore.b.
 */
class `IInReviewSettings$$Impl`(private val mStorage: j?) : IInReviewSettings {
    override fun getSettingsString(): String {
        // When the proxy result isSupported, its result is cast to String and returned, so none of
        // the steps below run.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4458)
        if (result.isSupported) {
            return result.result as String
        }
        // Each unpatched read passes the key to mExposedManager.a before the value is looked up.
        mExposedManager.a("app_review_config_android")
        // When a.d(key) is true, a report goes through iEnsure carrying the key, the value of
        // a.d() and the calling thread's name; the read still continues afterwards.
        if (a.d("app_review_config_android")) {
            iEnsure?.ensureNotReachHere("get settings key = app_review_config_android time = "
                                        + a.d()
                                        + " thread name = "
                                        + Thread.currentThread().getName())
        }
        // Falls back to the literal "{}" when mStorage is null or mStorage.c(key) returns false.
        return if (mStorage != null && mStorage.c("app_review_config_android")) {
            mStorage.a("app_review_config_android")
        } else "{}"
    }

    override fun updateSettings(settingsData: f?) {
        // A supported proxy result ends the update here, leaving mStorage and the version store
        // untouched.
        if (PatchProxy.proxy(arrayOf<Any?>(settingsData), this, changeQuickRedirect, false, 4457).isSupported) {
            return
        }
        // versionStore is fetched on each call from the app context; every call on it below uses
        // the same version key, the settings key joined by "_" to this interface's qualified name.
        val versionStore: h = h.a(b.getContext())
        var data: f? = settingsData
        // Only a null argument triggers loading; a non-null settingsData goes straight to the
        // write step at the end.
        if (data == null) {
            // First branch: the int from versionStore.c(versionKey) differs from VERSION, so data
            // is loaded and VERSION is passed to versionStore.a.
            if (VERSION != versionStore.c("app_review_config_android_com.dalralor.entrance.util.IInReviewSettings")) {
                data = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("")
                try {
                    // With a.b() true, VERSION is passed on only if loading produced data; with it
                    // false, VERSION is passed regardless.
                    if (a.b()) {
                        if (data != null) {
                            versionStore.a("app_review_config_android_com" +
                                                ".dalralor.entrance.util.IInReviewSettings",                                    VERSION)
                        }
                    } else {
                        versionStore.a("app_review_config_android_com" +
                                           ".dalralor.entrance.util.IInReviewSettings",                               VERSION)
                    }
                } catch (error: Throwable) {
                    // If anything in the try throws, VERSION is still passed on when data was
                    // loaded, and the error is reported through iEnsure instead of propagating.
                    if (data != null) {
                        versionStore.a("app_review_config_android_com" +
                                           ".dalralor.entrance.util.IInReviewSettings",                           VERSION)
                    }
                    iEnsure?.ensureNotReachHere(error, "isUseOneSpForAppSettingsStatic error")
                }
            } else if (versionStore.c("app_review_config_android_com" +
                                          ".dalralor.entrance.util.IInReviewSettings", "")) {
                // Second branch: VERSION matches and versionStore.c(versionKey, "") returns true,
                // so data is loaded without touching the version store.
                data = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("")
            } else {
                // Last branch: data is loaded only when a.b() is true and
                // versionStore.e(versionKey) is false, and versionStore.d(versionKey) follows; a
                // throw is reported, and data stays null unless loading had already finished.
                try {
                    if (data == null && a.b() && !versionStore.e("app_review_config_android_com" +
                                                                  ".dalralor.entrance.util.IInReviewSettings")) {
                        data = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("")
                        versionStore.d("app_review_config_android_com" +
                                           ".dalralor.entrance.util.IInReviewSettings")
                    }
                } catch (error: Throwable) {
                    iEnsure?.ensureNotReachHere(error, "isUseOneSpForAppSettingsStatic error")
                }
            }
        }
        // Nothing is written unless both data and mStorage are non-null, so a null load result
        // makes the update a no-op.
        if (data != null && mStorage != null) {
            val settingsJson: JSONObject? = data.a()
            if (settingsJson != null && settingsJson.has("app_review_config_android")) {
                // For example, {"app_review_config_android":{"x":1}} stores the string {"x":1},
                // since optString returns a nested object as its JSON text; JSON without the key
                // leaves the stored value as it was.
                mStorage.a("app_review_config_android", settingsJson.optString("app_review_config_android"))
            }
            mStorage.a()
            // Runs last, after both storage calls, passing data.c() to versionStore.b under the
            // version key.
            versionStore.b("app_review_config_android_com" +
                                ".dalralor.entrance.util.IInReviewSettings", data.c())
        }
    }

    private val mStickySettings: ConcurrentHashMap<String, Any> =
        ConcurrentHashMap<String, Any>()
    private val mTransientSettings: ConcurrentHashMap<String, Any> =
        ConcurrentHashMap<String, Any>()
    private val mCachedSettings: ConcurrentHashMap<String, Any> =
        ConcurrentHashMap<String, Any>()
    private val mInstanceCreator: e
    private val mExposedManager: a
    /**
     * Every use goes through ?., so a null instance silently drops the reports.
     */
    private var iEnsure: IEnsure?

    init {
        mInstanceCreator = object : e() {
            override fun <T> create(cls: Class<T>): T? {
                return null
            }
        }
        this.mExposedManager = a.a(b.getContext())
        iEnsure = IEnsureWrapper.getInstance()
    }

    companion object {
        private val GSON: Gson = Gson()
        private const val VERSION = -1043540325
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
