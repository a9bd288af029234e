/*
 * Implements ICameraTypeSettings on top of a storage object j that is handed in once and read and
 * written under the key android_camera_config. getSettingsString returns the stored text for that
 * key, or "{}" when storage is null or its c check for the key is false. updateSettings takes a
 * settings object f. When it gets null, it decides whether to pull one from the internal fetcher,
 * using a per-class version number kept in the h store. It then copies the key's value into
 * storage and calls storage.a(). Each public method first offers its call to PatchProxy and
 * returns early when that reports isSupported.
 */
package com.dalralor.hybrid.settings

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.settings.api.b.a
import com.bytedance.news.common.settings.api.f
import com.bytedance.news.common.settings.api.j
import com.bytedance.news.common.settings.internal.IEnsureWrapper
import com.bytedance.news.common.settings.internal.e
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

/**
 * The constructor only keeps the storage. With a null storage, reads return "{}" and updates write
 * nothing.
 */
class `ICameraTypeSettings$$Impl`(storage: j?) :
    ICameraTypeSettings {

    private var mStorage: j?

    private val mStickySettings: MutableMap<String, Any> = ConcurrentHashMap()

    private val mTransientSettings: MutableMap<String, Any> = ConcurrentHashMap()

    private val mCachedSettings: MutableMap<String, Any> = ConcurrentHashMap()

    private val mInstanceCreator: e =
        object : e {
            override fun <T> create(type: Class<T>): T? {
                return null
            }
        }

    /**
     * Built at construction from b.getContext(). getSettingsString hands it the key on every read
     * that PatchProxy does not take over.
     */
    private val mExposedManager: a =
        a.a(com.bytedance.news.common.settings.internal.b.getContext())

    /**
     * May be null. Each use below checks it first, so reports are skipped when it is absent.
     */
    private var iEnsure: IEnsure? = IEnsureWrapper.getInstance()

    init {
        mStorage = storage
    }

    /**
     * Order of steps: offer the call to PatchProxy, pass the key to mExposedManager, report if a.d
     * says so, then read storage.
     */
    override fun getSettingsString(): String? {
        // When PatchProxy reports isSupported, its result is cast to String and returned, and
        // nothing below runs, not even the mExposedManager call.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5367)
        if (result.isSupported) {
            return result.result as String?
        }
        val iEnsure = this.iEnsure
        mExposedManager.a("android_camera_config")
        // When a.d is true for this key, an ensureNotReachHere report carrying a.d() and the
        // current thread name is made. The read still goes ahead afterwards.
        if (a.d("android_camera_config")) {
            if (null != iEnsure) {
                iEnsure.ensureNotReachHere("get settings key = android_camera_config time = " + a.d() + " thread name = " + Thread.currentThread().name)
            }
        }
        // A false c result, or a null mStorage, yields "{}" rather than null, so callers always
        // get text to parse unless PatchProxy returned null.
        return if (mStorage!=null && mStorage!!.c("android_camera_config")) mStorage!!.a("android_camera_config") else "{}"
    }

    /**
     * Writes a settings object into storage. A null argument sends it through the version checks
     * below, which may obtain one from the fetcher.
     */
    override fun updateSettings(currentSetting: f?) {
        if (PatchProxy.proxy(arrayOf<Any?>(currentSetting), this, changeQuickRedirect, false, 5366).isSupported) {
            return
        }
        var current: f? = currentSetting
        val iEnsure = this.iEnsure
        // The h-store key is the config key followed by the interface name, so each settings class
        // tracks its own version.
        val settingKey = "android_camera_config_com.dalralor.hybrid.settings.ICameraTypeSettings"
        val storage: j? = mStorage
        // Compared with sh.c(settingKey). A stored 928150476 goes on to the later branches, and
        // any other stored value fetches again. VERSION in the companion holds the same number.
        val version = 928150476
        val sh = com.bytedance.news.common.settings.internal.h.a(com.bytedance.news.common.settings.internal.b.getContext())

        // no new settings passed in: fall back to the locally saved ones
        if (current==null) {


            val currentVersion = sh.c(settingKey)

            // On a version mismatch, fetch and record this version. When a.b() is false, the
            // version is recorded even if the fetch gave null. When it is true, only a non-null
            // result records it, so a later call with null input fetches again.
            if (version!=currentVersion) {
                val settingsFetcher = com.bytedance.news.common.settings.internal.f.a(com.bytedance.news.common.settings.internal.b.getContext())

                val defaultJson = ""
                current = settingsFetcher.a(defaultJson)
                try {
                    if (!a.b()) {
                        sh.a(settingKey, version)
                    } else if (null != current) {
                        sh.a(settingKey, version)
                    }
                } catch (throwable: Throwable) {
                    if (null != current) {
                        sh.a(settingKey, version)
                    }
                    if (null != iEnsure) {
                        iEnsure.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            } else if (sh.c(settingKey, "")) {
                val settingsFetcher = com.bytedance.news.common.settings.internal.f.a(com.bytedance.news.common.settings.internal.b.getContext())
                val defaultJson = ""
                current = settingsFetcher.a(defaultJson)
            } else {
                try {
                    // current is always null at this point. A fetch happens only when a.b() is
                    // true and sh.e(settingKey) is false, and sh.d(settingKey) is called after it.
                    if (null == current && a.b()) {
                        if (!sh.e(settingKey)) {
                            val settingsFetcher = com.bytedance.news.common.settings.internal.f.a(com.bytedance.news.common.settings.internal.b.getContext())
                            val defaultJson = ""
                            current = settingsFetcher.a(defaultJson)
                            sh.d(settingKey)
                        }
                    }
                } catch (throwable: Throwable) {
                    if (null != iEnsure) {
                        iEnsure.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            }
        }
        // Nothing is written when no settings object was given or fetched, or when storage is
        // null.
        if (null != current && null != storage) {
            val jsonObject = current.a()
            // Copies only when the key is present. storage.a() and sh.b still run when it is
            // absent.
            if (null != jsonObject && jsonObject.has("android_camera_config")) {
                storage.a("android_camera_config", jsonObject.optString("android_camera_config"))
            }
            // Runs after any write, and before sh.b stores current.c() under settingKey.
            storage.a()
            sh.b(settingKey, current.c())
        }
    }

    companion object {
        /**
         * Same number as the local version in updateSettings, so change the two together.
         */
        private const val VERSION = 928150476
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val GSON = Gson()
    }
}
