/*
 * Backs the image_search_request_demotion key. getSettingsString returns the string held in
 * mStorage for that key, and updateSettings picks a settings entity and copies the key's value
 * from it into mStorage. Both methods first let PatchProxy supply the result. updateSettings also
 * keeps bookkeeping in a second storage obtained from h.a. The bookkeeping key is the settings key
 * joined with the interface's full name, and under it the method compares and records VERSION and
 * stores the entity's c value.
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
 * 以图搜图请求降级 配置项的实现
 */
class `IPageSearchSettings$$Impl`(private val mStorage: j?) : IPageSearchSettings {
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
        private const val VERSION = -1279564294
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val GSON = Gson()
    }

    /**
     * Both collaborators are fetched once for each instance using b.getContext(). iEnsure may be
     * null, so every use of it goes through a safe call.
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
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5375)
        if (result.isSupported) {
            return result.result as String
        }
        // Every read that PatchProxy does not answer passes the key to mExposedManager.a before
        // the value is looked up.
        mExposedManager.a("image_search_request_demotion")
        // When a.d returns true for the key, a report containing the key, a.d() and the current
        // thread's name goes through iEnsure. The value is still returned afterwards.
        if (a.d("image_search_request_demotion")) {
            iEnsure?.ensureNotReachHere("get settings key = image_search_request_demotion time = ${a.d()} thread name = ${Thread.currentThread().name}")
        }
        // mStorage.a for the key is returned only when mStorage is non-null and its c call returns
        // true for the key. Otherwise the method returns "{}", so a caller that parses the result
        // gets an object with no fields.
        return if (mStorage != null && mStorage.c("image_search_request_demotion")) mStorage.a("image_search_request_demotion") else "{}"
    }

    /**
     * 更新 设置
     * @param settingsEntity 设置实体
     */
    override fun updateSettings(settingsEntity: com.bytedance.news.common.settings.api.f?) {
        if (PatchProxy.proxy(arrayOf<Any?>(settingsEntity), this, changeQuickRedirect, false, 5374).isSupported) {
            return
        }
        var settingsEntityTemp = settingsEntity
        val storage = h.a(b.getContext())
        // A non-null entity from the caller skips all of this and goes straight to the write at
        // the end. With null, the method may fetch an entity itself from f.a(context).a("").
        if (settingsEntityTemp == null) {
             // First branch, where the stored integer differs from VERSION: an entity is fetched.
             // VERSION is then recorded at once if a.b() is false, but if a.b() is true it is
             // recorded only when the fetched entity is non-null.
             if (VERSION != storage.c("image_search_request_demotion_com.dalralor.hybrid.settings.IPageSearchSettings")) {
                settingsEntityTemp = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("")
                try {
                    if (a.b()) {
                        if (settingsEntityTemp != null) {
                            storage.a("image_search_request_demotion_com.dalralor.hybrid.settings.IPageSearchSettings", VERSION)
                        }
                    } else {
                        storage.a("image_search_request_demotion_com.dalralor.hybrid.settings.IPageSearchSettings", VERSION)
                    }
                } catch (throwable: Throwable) {
                    // If that check throws, VERSION is still recorded when an entity was obtained,
                    // the throwable is reported, and the method continues to the write.
                    if (settingsEntityTemp != null) {
                        storage.a("image_search_request_demotion_com.dalralor.hybrid.settings.IPageSearchSettings", VERSION)
                    }
                    iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error")
                }
            } else if (storage.c("image_search_request_demotion_com.dalralor.hybrid.settings.IPageSearchSettings", "")) {
                settingsEntityTemp = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("")
            } else {
                try {
                    // The null test always passes here because this code runs only inside the null
                    // branch. An entity is fetched only when a.b() is true and e returns false for
                    // the key, and d is then called for the key.
                    if (settingsEntityTemp == null && a.b()) {
                        if (!storage.e("image_search_request_demotion_com.dalralor.hybrid.settings.IPageSearchSettings")) {
                            settingsEntityTemp = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("")
                            storage.d("image_search_request_demotion_com.dalralor.hybrid.settings.IPageSearchSettings")
                        }
                    }
                } catch (throwable: Throwable) {
                    iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error")
                }
            }
        }
        // Nothing is written if no entity is available or mStorage is null. The key's string is
        // copied only when the entity's JSON has the key, so an entity without it writes no value
        // for the key. mStorage.a() and the bookkeeping write still run afterwards.
        if (settingsEntityTemp != null && mStorage != null) {
            val json = settingsEntityTemp.a()
            if (json != null && json.has("image_search_request_demotion")) {
                mStorage.a("image_search_request_demotion", json.optString("image_search_request_demotion"))
            }
            mStorage.a()
            storage.b("image_search_request_demotion_com.dalralor.hybrid.settings.IPageSearchSettings", settingsEntityTemp.c())
        }
    }
}
