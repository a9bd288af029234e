/*
 * Backs the webview_config key. getSettingsString returns the string held in mStorage for that
 * key, and updateSettings picks a settings entity and copies the key's value from it into
 * mStorage. Each method first gives PatchProxy the chance to answer. Bookkeeping lives in a second
 * storage from h.a under the key joined with the interface's full name; there VERSION decides the
 * branch taken and the entity's c value is saved.
 */
package com.dalralor.hybrid.settings

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.settings.api.b.a
import com.bytedance.news.common.settings.api.j
import com.bytedance.news.common.settings.internal.IEnsureWrapper
import com.bytedance.news.common.settings.internal.b
import com.bytedance.news.common.settings.internal.e
import com.bytedance.news.common.settings.internal.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

/**
 * WebView配置 配置项的实现
 */
class `IWebViewConfigSettings$$Impl`(private val mStorage: j?) : IWebViewConfigSettings {
    /**
     * 粘性配置
     */
    private val mStickySettings = ConcurrentHashMap<String, Any?>()
    /**
     * 瞬态配置
     */
    private val mTransientSettings = ConcurrentHashMap<String, Any?>()
    /**
     * 缓存配置
     */
    private val mCachedSettings = ConcurrentHashMap<String, Any?>()
    /**
     * 实例创建者
     */
    private val mInstanceCreator = object : e {
        override fun <T: Any?> create(c: Class<T>): T? {
            return null
        }
    }
    /**
     * 曝光管理器
     */
    private val mExposedManager: a
    /**
     * iEnsure接口
     */
    private var iEnsure: IEnsure? = null

    companion object {
        /**
         * VERSION is only compared with, and written under, the combined bookkeeping key in
         * updateSettings.
         */
        private const val VERSION = -156202424
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val GSON = Gson()
    }

    /**
     * The exposure manager and iEnsure are obtained once when the instance is built. iEnsure can
     * be null, so each call on it is a safe call.
     */
    init {
        this.mExposedManager = a.a(b.getContext())
        this.iEnsure = IEnsureWrapper.getInstance()
    }

    /**
     * 获取 设置字符串
     * @return 设置字符串
     */
    override fun getSettingsString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5377)
        if (result.isSupported) {
            return result.result as String
        }
        // The key is passed to mExposedManager.a on each read before any lookup. If a.d flags the
        // key, a report with a.d() and the thread name is sent, and the read still proceeds.
        mExposedManager.a("webview_config")
        if (a.d("webview_config")) {
            iEnsure?.ensureNotReachHere("get settings key = webview_config time = ${a.d()} thread name = ${Thread.currentThread().name}")
        }
        // With no mStorage, or when mStorage.c is false for the key, the result is "{}", an empty
        // JSON object, rather than null.
        return if (mStorage != null && mStorage.c("webview_config")) mStorage.a("webview_config") else "{}"
    }

    /**
     * 更新 设置
     * @param settingsEntity 设置实体
     */
    override fun updateSettings(settingsEntity: com.bytedance.news.common.settings.api.f?) {
        if (PatchProxy.proxy(arrayOf<Any?>(settingsEntity), this, changeQuickRedirect, false, 5376).isSupported) {
            return
        }
        var settingsEntityTemp = settingsEntity
        val storage = h.a(b.getContext())
        // A caller-supplied entity bypasses the selection below. When the argument is null, the
        // method may fetch one through f.a(context).a("").
        if (settingsEntityTemp == null) {
             // If the stored integer is not VERSION, an entity is fetched. If a.b() is false,
             // VERSION is written unconditionally; if a.b() is true, it is written only when that
             // fetch returned non-null.
             if (VERSION != storage.c("webview_config_com.dalralor.hybrid.settings.IWebViewConfigSettings")) {
                settingsEntityTemp = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("")
                try {
                    if (a.b()) {
                        if (settingsEntityTemp != null) {
                            storage.a("webview_config_com.dalralor.hybrid.settings.IWebViewConfigSettings", VERSION)
                        }
                    } else {
                        storage.a("webview_config_com.dalralor.hybrid.settings.IWebViewConfigSettings", VERSION)
                    }
                } catch (throwable: Throwable) {
                    // On an exception, VERSION is written only when an entity exists, the
                    // throwable is reported, and execution falls through to the write.
                    if (settingsEntityTemp != null) {
                        storage.a("webview_config_com.dalralor.hybrid.settings.IWebViewConfigSettings", VERSION)
                    }
                    iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error")
                }
            } else if (storage.c("webview_config_com.dalralor.hybrid.settings.IWebViewConfigSettings", "")) {
                settingsEntityTemp = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("")
            } else {
                try {
                    // Otherwise a fetch happens only when a.b() is true and e is false for the
                    // key, followed by d on the key. If that fetch returns null, nothing is
                    // written below.
                    if (settingsEntityTemp == null && a.b()) {
                        if (!storage.e("webview_config_com.dalralor.hybrid.settings.IWebViewConfigSettings")) {
                            settingsEntityTemp = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("")
                            storage.d("webview_config_com.dalralor.hybrid.settings.IWebViewConfigSettings")
                        }
                    }
                } catch (throwable: Throwable) {
                    iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error")
                }
            }
        }
        // The key's value is copied into mStorage only when an entity and mStorage both exist and
        // the entity's JSON contains the key. mStorage.a() and storing the entity's c value run
        // whenever both exist.
        if (settingsEntityTemp != null && mStorage != null) {
            val json = settingsEntityTemp.a()
            if (json != null && json.has("webview_config")) {
                mStorage.a("webview_config", json.optString("webview_config"))
            }
            mStorage.a()
            storage.b("webview_config_com.dalralor.hybrid.settings.IWebViewConfigSettings", settingsEntityTemp.c())
        }
    }
}
