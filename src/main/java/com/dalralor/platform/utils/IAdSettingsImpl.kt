/*
 * Keeps the android_ad_settings value as one string in the storage object passed to the
 * constructor. getSettingsString returns a supported PatchProxy result, or else calls
 * mExposedManager and an ensure check before returning the stored string or "{}". updateSettings
 * works on the settings it receives, or on null may load them, with the decision based on an
 * integer and flags spHelper holds under a key joining the settings key and interface name. A
 * non-null result then has its android_ad_settings entry copied into mStorage.
 */
package com.dalralor.platform.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.settings.internal.IEnsureWrapper
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class `IAdSettings$$Impl`(private var mStorage: com.bytedance.news.common.settings.api.j?) : IAdSettings {
    companion object {
        /**
         * A null-argument update reloads settings whenever the integer spHelper.c returns for the
         * class-qualified key differs from this value.
         */
        private const val VERSION = 738410223
        private val GSON = Gson()
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    private val mCachedSettings = ConcurrentHashMap<String, Any>()
    private val mInstanceCreator = object : com.bytedance.news.common.settings.internal.e {
        override fun <T : Any?> create(clazz: Class<T>?): T? {
            return null
        }
    }

    private lateinit var mExposedManager: com.bytedance.news.common.settings.api.b.a

    /**
     * Nullable; each ensureNotReachHere call below first checks it, so a null instance only skips
     * reporting.
     */
    private var iEnsure: IEnsure? = null

    init {
        mExposedManager = com.bytedance.news.common.settings.api.b.a.a(com.bytedance.news.common.settings.internal.b.getContext())
        iEnsure = IEnsureWrapper.getInstance()
    }

    override fun getSettingsString(): String {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 7501)
        // A supported PatchProxy result is returned directly, skipping mExposedManager, the ensure
        // check and the storage read.
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        mExposedManager.a("android_ad_settings")
        // If b.a.d reports true for this key, the key, b.a.d() and the calling thread's name are
        // passed to ensureNotReachHere.
        if (com.bytedance.news.common.settings.api.b.a.d("android_ad_settings")) {
            if (iEnsure != null) {
                iEnsure?.ensureNotReachHere("get settings key = android_ad_settings time = " + com.bytedance.news.common.settings.api.b.a.d() + " thread name = " + Thread.currentThread().name)
            }
        }
        // Yields "{}" when mStorage is null or c(key) is false, otherwise mStorage.a(key)
        // unchanged.
        return if (mStorage != null && mStorage!!.c("android_ad_settings")) {
            mStorage!!.a("android_ad_settings")
        } else "{}"
    }


    override fun updateSettings(settings: com.bytedance.news.common.settings.api.f?) {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(settings), this, changeQuickRedirect, false, 7500)
        // With a supported PatchProxy result nothing is loaded and mStorage is left untouched.
        if (patchProxyResult.isSupported) {
            return
        }
        val spHelper: com.bytedance.news.common.settings.internal.h =
                com.bytedance.news.common.settings.internal.h.a(com.bytedance.news.common.settings.internal.b.getContext())
        // Only replaced below when the caller passed null; non-null settings go straight to the
        // storage step.
        var fetchedSettings = settings
        if (settings == null) {
            // VERSION mismatch loads settings; otherwise spHelper.c(key, "") true loads them;
            // otherwise loading needs b.a.b() true and spHelper.e(key) false.
            if (VERSION != spHelper.c("android_ad_settings_com.dalralor.platform.utils.IAdSettings")) {
                // 版本号变化时重新读取本地settings，并记录当前版本号
                fetchedSettings = com.bytedance.news.common.settings.internal.f.a(com.bytedance.news.common.settings.internal.b.getContext()).a("")
                try {
                    // Under b.a.b() true, VERSION is recorded only after a non-null load; under
                    // false it is recorded even if loading returned null.
                    if (com.bytedance.news.common.settings.api.b.a.b()) {
                        if (fetchedSettings != null) {
                            spHelper.a("android_ad_settings_com.dalralor.platform.utils.IAdSettings", VERSION)
                        }
                    } else {
                        spHelper.a("android_ad_settings_com.dalralor.platform.utils.IAdSettings", VERSION)
                    }
                } catch (t: Throwable) {
                    // A throw from b.a.b() still records VERSION when settings were loaded, and
                    // the throwable is reported.
                    if (fetchedSettings != null) {
                        spHelper.a("android_ad_settings_com.dalralor.platform.utils.IAdSettings", VERSION)
                    }
                    if (iEnsure != null) {
                        iEnsure!!.ensureNotReachHere(t, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            } else if (spHelper.c("android_ad_settings_com.dalralor.platform.utils.IAdSettings", "")) {
                fetchedSettings = com.bytedance.news.common.settings.internal.f.a(com.bytedance.news.common.settings.internal.b.getContext()).a("")
            } else {
                try {
                    // fetchedSettings is still null on this path, so only b.a.b() and
                    // spHelper.e(key) decide; spHelper.d(key) runs after the load.
                    if (fetchedSettings == null && com.bytedance.news.common.settings.api.b.a.b()
                            && !spHelper.e("android_ad_settings_com.dalralor.platform.utils.IAdSettings")) {
                        fetchedSettings = com.bytedance.news.common.settings.internal.f.a(com.bytedance.news.common.settings.internal.b.getContext()).a("")
                        spHelper.d("android_ad_settings_com.dalralor.platform.utils.IAdSettings")
                    }
                } catch (t: Throwable) {
                    if (iEnsure != null) {
                        iEnsure!!.ensureNotReachHere(t, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            }
        }
        val storage = mStorage
        // Ends the update without touching storage or spHelper when nothing was supplied or
        // loaded, or mStorage is null.
        if (fetchedSettings == null || storage == null) {
            return
        }
        val json: JSONObject? = fetchedSettings.a()
        // optString stores a nested object as its JSON text, e.g. {"android_ad_settings": {"x":1}}
        // stores {"x":1}; without the key nothing is written, but storage.a() and spHelper.b still
        // run.
        if (json != null && json.has("android_ad_settings")) {
            storage.a("android_ad_settings", json.optString("android_ad_settings"))
        }
        storage.a()
        spHelper.b("android_ad_settings_com.dalralor.platform.utils.IAdSettings", fetchedSettings.c())
    }

}
