/*
 * Implements IAppConfigSettings over a storage object given at construction. getSettingsString
 * passes the app_config key to the exposed manager and yields storage.a(key) or "{}".
 * updateSettings takes the supplied source, or for null chooses one by checking this class's
 * recorded version against VERSION. It then writes the app_config field of that source into
 * storage.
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
 * A null storage makes every read answer "{}" and every update skip the write.
 */
class `IAppConfigSettings$$Impl`(storage: j?) : IAppConfigSettings {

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
     * The exposed manager receives the key before anything else. If a.d(settingKey) is true, a
     * report carrying a.d() and the thread name goes through iEnsure, and the lookup continues
     * afterwards.
     */
    override fun getSettingsString(): String? {
        val settingKey = "app_config"
        mExposedManager.a(settingKey)
        if (a.d(settingKey)) {
            iEnsure?.ensureNotReachHere(
                "get settings key = " + settingKey + " time = " + a.d() + " thread name = " + Thread.currentThread().name
            )
        }
        val storage = mStorage ?: return "{}"
        // The stored value is read only when storage.c(settingKey) is true; any other case returns
        // "{}", an empty JSON object as text.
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
            // Mismatch branch: the source is loaded with an empty name. With a.b() false VERSION
            // is recorded regardless, while with a.b() true it is recorded only for a non-null
            // source, so a null result is retried on the next call without data.
            if (VERSION !=
                configHelper.c("app_config_com.dalralor.hybrid.settings.IAppConfigSettings")
            ) {
                val tSP: com.bytedance.news.common.settings.api.f? =
                    com.bytedance.news.common.settings.internal.f.a(context).a("")
                cfg = tSP
                try {
                    if (a.b()) {
                        if (tSP != null) {
                            configHelper.a(
                                "app_config_com.dalralor.hybrid.settings.IAppConfigSettings",
                                VERSION
                            )
                        }
                    } else {
                        configHelper.a(
                            "app_config_com.dalralor.hybrid.settings.IAppConfigSettings",
                            VERSION
                        )
                    }
                } catch (e: Throwable) {
                    // If the check throws, a non-null source still gets VERSION recorded, iEnsure
                    // receives the error, and cfg keeps the loaded source.
                    if (tSP != null) {
                        configHelper.a(
                            "app_config_com.dalralor.hybrid.settings.IAppConfigSettings",
                            VERSION
                        )
                    }
                    iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettingsStatic error")
                }
            } else {
                // Versions match: when configHelper.c(key, "") is true the source is reloaded
                // every time. Otherwise it is loaded only if a.b() is true and configHelper.e(key)
                // is false, followed at once by configHelper.d(key).
                if (configHelper.c(
                        "app_config_com.dalralor.hybrid.settings.IAppConfigSettings",
                        ""
                    )
                ) {
                    cfg = com.bytedance.news.common.settings.internal.f.a(context).a("")
                } else {
                    try {
                        if (cfg == null && a.b()) {
                            if (!configHelper.e("app_config_com.dalralor.hybrid.settings.IAppConfigSettings")) {
                                cfg =
                                        com.bytedance.news.common.settings.internal.f.a(context).a("")
                                configHelper.d("app_config_com.dalralor.hybrid.settings.IAppConfigSettings")
                            }
                        }
                    } catch (e2: Throwable) {
                        iEnsure?.ensureNotReachHere(e2, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            }
        }
        val storage = mStorage
        // The app_config field is copied as a string via optString only when the JSON has it.
        // storage.a() and configHelper.b with cfg.c() still run for any non-null source.
        if (cfg != null && storage != null) {
            val json: JSONObject? = cfg.a()

            if (json != null) {
                if (json.has("app_config")
                ) {
                    storage.a(
                        "app_config",
                        json.optString("app_config")
                    )
                }
            }
            storage.a()
            configHelper.b(
                "app_config_com.dalralor.hybrid.settings.IAppConfigSettings",
                cfg.c()
            )
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Checked against the helper's per-key record in updateSettings; a new value routes the
         * next update without data into the mismatch branch.
         */
        private const val VERSION = 821530400
        private val GSON = Gson()
    }
}
