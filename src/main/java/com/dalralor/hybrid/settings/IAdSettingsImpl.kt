/*
 * Implements IAdSettings over a storage object passed to the constructor. getSettingsString hands
 * the android_ad_settings key to the exposed manager and returns storage.a(key) or "{}".
 * updateSettings uses the given source, or for null picks one by comparing this class's recorded
 * version with VERSION. It then copies that key's field into storage.
 */
package com.dalralor.hybrid.settings

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.settings.api.b.a
import com.bytedance.news.common.settings.api.j
import com.bytedance.news.common.settings.internal.IEnsureWrapper
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * mStorage may be null, in which case every read returns "{}" and updates write nothing.
 */
class `IAdSettings$$Impl`(storage: j?) : IAdSettings {

    private var mStorage: j? = storage
    private val mStickySettings: ConcurrentHashMap<String?, Any?> = ConcurrentHashMap()
    private val mTransientSettings: ConcurrentHashMap<String?, Any?> = ConcurrentHashMap()
    private val mCachedSettings: ConcurrentHashMap<String?, Any?> = ConcurrentHashMap()
    private val mInstanceCreator: com.bytedance.news.common.settings.internal.e =
        object : com.bytedance.news.common.settings.internal.e {
            override fun <T : Any?> create(c: Class<T>): T? {
                return null
            }
        }
    private val mExposedManager: a = a.a(com.bytedance.news.common.settings.internal.b.getContext())
    private val iEnsure: IEnsure? = IEnsureWrapper.getInstance()

    /**
     * The key goes to the exposed manager before any check. A read that a.d(settingKey) flags is
     * reported with a.d() and the thread name, but the read still returns a value.
     */
    override fun getSettingsString(): String? {
        val settingKey = "android_ad_settings"
        mExposedManager.a(settingKey)
        if (a.d(settingKey)) {
            iEnsure?.ensureNotReachHere(
                "get settings key = " + settingKey + " time = " + a.d() + " thread name = " + Thread.currentThread().name
            )
        }
        val storage = mStorage ?: return "{}"
        // storage.a(settingKey) is returned only when storage.c(settingKey) is true; otherwise the
        // result is "{}", the text of an empty JSON object.
        return if (storage.c(settingKey)) {
            storage.a(settingKey)
        } else {
            "{}"
        }
    }

    override fun updateSettings(settingsData: com.bytedance.news.common.settings.api.f?) {
        val context = com.bytedance.news.common.settings.internal.b.getContext()
        val configHelper =
            com.bytedance.news.common.settings.internal.h.a(context)
        var cfg: com.bytedance.news.common.settings.api.f? = settingsData
        if (settingsData == null) {
            // Mismatch branch: a source is loaded with an empty name. VERSION is always recorded
            // when a.b() is false, but when a.b() is true it is recorded only for a non-null
            // source, so a null load is tried again on the next null-argument call.
            if (VERSION !=
                configHelper.c("android_ad_settings_com.dalralor.hybrid.settings.IAdSettings")
            ) {
                val tSP: com.bytedance.news.common.settings.api.f? =
                    com.bytedance.news.common.settings.internal.f.a(context).a("")
                cfg = tSP
                try {
                    if (a.b()) {
                        if (tSP != null) {
                            configHelper.a(
                                "android_ad_settings_com.dalralor.hybrid.settings.IAdSettings",
                                VERSION
                            )
                        }
                    } else {
                        configHelper.a(
                            "android_ad_settings_com.dalralor.hybrid.settings.IAdSettings",
                            VERSION
                        )
                    }
                } catch (e: Throwable) {
                    // When the check throws, VERSION is still recorded for a non-null source, the
                    // error goes to IEnsure, and cfg keeps what was loaded.
                    if (tSP != null) {
                        configHelper.a(
                            "android_ad_settings_com.dalralor.hybrid.settings.IAdSettings",
                            VERSION
                        )
                    }
                    iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettingsStatic error")
                }
            } else {
                // Version matches: a true configHelper.c(key, "") reloads the source on every
                // call. Otherwise the source is loaded only when a.b() is true and
                // configHelper.e(key) is false, and configHelper.d(key) is called right after.
                if (configHelper.c(
                        "android_ad_settings_com.dalralor.hybrid.settings.IAdSettings",
                        ""
                    )
                ) {
                    cfg = com.bytedance.news.common.settings.internal.f.a(context).a("")
                } else {
                    try {
                        if (cfg == null && a.b()) {
                            if (!configHelper.e("android_ad_settings_com.dalralor.hybrid.settings.IAdSettings")) {
                                cfg =
                                        com.bytedance.news.common.settings.internal.f.a(context).a("")
                                configHelper.d("android_ad_settings_com.dalralor.hybrid.settings.IAdSettings")
                            }
                        }
                    } catch (e2: Throwable) {
                        iEnsure?.ensureNotReachHere(e2, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            }
        }
        val storage = mStorage
        // Only an existing android_ad_settings field is copied, as a string via optString.
        // storage.a() and configHelper.b with cfg.c() run whenever a source exists, even when that
        // field is absent.
        if (cfg != null && storage != null) {
            val json: JSONObject? = cfg.a()

            if (json != null) {
                if (json.has("android_ad_settings")
                ) {
                    storage.a(
                        "android_ad_settings",
                        json.optString("android_ad_settings")
                    )
                }
            }
            storage.a()
            configHelper.b(
                "android_ad_settings_com.dalralor.hybrid.settings.IAdSettings",
                cfg.c()
            )
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Compared with the helper's per-key record in updateSettings; changing it sends the next
         * null-argument update into the mismatch branch.
         */
        private const val VERSION = 738410223
        private val GSON = Gson()
    }
}
