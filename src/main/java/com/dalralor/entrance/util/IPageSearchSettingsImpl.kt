/*
 * Serves the image_search_request_demotion value as one string kept in the storage object given to
 * the constructor. getSettingsString lets PatchProxy answer first, then calls mExposedManager and
 * an ensure check, and reads the key from mStorage with "{}" as fallback. updateSettings uses the
 * settings passed in, or when given null may load settings itself depending on an integer recorded
 * under a class-qualified key. It then copies the key's value into mStorage, the only state the
 * two methods share.
 */
package com.dalralor.entrance.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.settings.internal.IEnsureWrapper
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class `IPageSearchSettings$$Impl`(// 本地存储对象，用于存储key-value
        private var mStorage: com.bytedance.news.common.settings.api.j?) : IPageSearchSettings {
    // 缓存Map结构
    private val mStickySettings = ConcurrentHashMap<String, Any>()

    // 缓存Map结构
    private val mTransientSettings = ConcurrentHashMap<String, Any>()

    // 缓存Map结构
    private val mCachedSettings = ConcurrentHashMap<String, Any>()

    private val mInstanceCreator = object : com.bytedance.news.common.settings.internal.e {
        override fun <T> create(clazz: Class<T>): T? {
            return null
        }
    }

    // 埋点管理对象
    private lateinit var mExposedManager: com.bytedance.news.common.settings.api.b.a

    private var iEnsure: IEnsure? = null

    init {
        mExposedManager = com.bytedance.news.common.settings.api.b.a
                .a(com.bytedance.news.common.settings.internal.b.getContext())
        iEnsure = IEnsureWrapper.getInstance()
    }

    override fun getSettingsString(): String {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4462)
        // A supported PatchProxy result is cast to String and returned, so the mExposedManager
        // call and the storage read are skipped.
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        //埋点上报
        mExposedManager.a("image_search_request_demotion")
        // When b.a.d is true for this key, the key, b.a.d() and the current thread name are passed
        // to ensureNotReachHere.
        if (com.bytedance.news.common.settings.api.b.a
                        .d("image_search_request_demotion")) {
            if (iEnsure != null) {
                iEnsure?.ensureNotReachHere("get settings key = image_search_request_demotion time = "
                        + com.bytedance.news.common.settings.api.b.a
                        .d() + " thread name = " + Thread.currentThread().name)
            }
        }
        // Copied to a local val because mStorage is a var, which Kotlin cannot smart-cast after a
        // null check.
        val value = mStorage
        // Gives the literal "{}" when mStorage is null or its c(key) is false; otherwise the
        // a(key) string is returned as is.
        return if (value != null && value.c("image_search_request_demotion")) value
                .a("image_search_request_demotion") else "{}"
    }

    override fun updateSettings(settings: com.bytedance.news.common.settings.api.f?) {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(settings), this, changeQuickRedirect, false, 4461)
        if (patchProxyResult.isSupported) {
            return
        }
        val spHelper = com.bytedance.news.common.settings.internal.h.a(com.bytedance.news.common.settings.internal.b.getContext())
        // Starts as the caller's settings; only a null argument lets the branches below load
        // settings in its place.
        var fetchedSettings = settings
        if (settings == null) {
            // With null input one of three paths runs: the recorded integer differs from VERSION,
            // spHelper.c(key, "") is true, or neither, where loading depends on b.a.b() and
            // spHelper.e.
            if (VERSION != spHelper.c("image_search_request_demotion_com.dalralor.entrance.util.IPageSearchSettings")) {
                // 版本号变化时重新读取本地settings，并记录当前版本号
                fetchedSettings = com.bytedance.news.common.settings.internal.f.a(com.bytedance.news.common.settings.internal.b.getContext()).a("")
                try {
                    // VERSION is written unconditionally when b.a.b() is false, but when it is
                    // true only if loading gave non-null, so a null load leaves the recorded
                    // integer as it was.
                    if (com.bytedance.news.common.settings.api.b.a
                                    .b()) {
                        if (fetchedSettings != null) {
                            spHelper.a("image_search_request_demotion_com.dalralor.entrance.util.IPageSearchSettings", VERSION)
                        }
                    } else {
                        spHelper.a("image_search_request_demotion_com.dalralor.entrance.util.IPageSearchSettings", VERSION)
                    }
                } catch (t: Throwable) {
                    // If b.a.b() throws, VERSION is still written when loading succeeded, and the
                    // throwable goes to ensureNotReachHere.
                    if (fetchedSettings != null) {
                        spHelper.a("image_search_request_demotion_com.dalralor.entrance.util.IPageSearchSettings", VERSION)
                    }
                    if (iEnsure != null) {
                        iEnsure!!.ensureNotReachHere(t, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            } else if (spHelper.c("image_search_request_demotion_com.dalralor.entrance.util.IPageSearchSettings", "")) {
                fetchedSettings = com.bytedance.news.common.settings.internal.f.a(com.bytedance.news.common.settings.internal.b.getContext()).a("")
            } else {
                try {
                    // fetchedSettings is always null on this path, so the guard reduces to b.a.b()
                    // true and spHelper.e(key) false; spHelper.d(key) follows the load.
                    if (fetchedSettings == null && com.bytedance.news.common.settings.api.b.a.b()
                            && !spHelper.e("image_search_request_demotion_com.dalralor.entrance.util.IPageSearchSettings")) {
                        fetchedSettings = com.bytedance.news.common.settings.internal.f.a(com.bytedance.news.common.settings.internal.b.getContext()).a("")
                        spHelper.d("image_search_request_demotion_com.dalralor.entrance.util.IPageSearchSettings")
                    }
                } catch (t: Throwable) {
                    if (iEnsure != null) {
                        iEnsure!!.ensureNotReachHere(t, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            }
        }
        val storage = mStorage
        if (fetchedSettings != null && storage != null) {
            val json: JSONObject? = fetchedSettings.a()
            //仅在包含该key时写入存储
            if (json != null && json.has("image_search_request_demotion")) {
                storage.a("image_search_request_demotion", json.optString("image_search_request_demotion"))
            }
            storage.a()
            spHelper.b("image_search_request_demotion_com.dalralor.entrance.util.IPageSearchSettings", fetchedSettings.c())
        }
    }

    companion object {
        /**
         * Compared with the integer spHelper.c returns for the class-qualified key; a mismatch
         * makes a null-argument update reload and try to record this value.
         */
        private const val VERSION = -1279564294
        private val GSON = Gson()
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
