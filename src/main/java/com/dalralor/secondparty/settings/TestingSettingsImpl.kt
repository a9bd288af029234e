/*
 * Implements TestingSettings by moving the "test_setting" string from a settings result into
 * mStorage and reading it back. When updateSettings is given null, it may load a result through
 * spProvider.a(""), depending on the version recorded for the key, on a.b() and on checks kept by
 * settingsUpdateManager. testString later returns the copied value. Both methods depend on
 * mStorage: when it is null, updates store nothing and reads return "{}".
 */
package com.dalralor.secondparty.settings

import com.bytedance.hotfix.PatchProxy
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

class `TestingSettings$$Impl`(private var mStorage: j?) : TestingSettings {
    private val mExposedManager: a
    private val mStickySettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mTransientSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mCachedSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap<String, Any>()
    
    private val mInstanceCreator: e = object : e{
        override fun <T : Any?> create(c: Class<T>): T? {
            return null
        }
    }
    
    private var iEnsure: IEnsure? = null
    
    /**
     * Runs once per instance, setting mExposedManager from a.a(b.b()) and iEnsure from
     * IEnsureWrapper; testString uses both on every read.
     */
    init {
        val context = b.b()
        mExposedManager = a.a(context)
        iEnsure = IEnsureWrapper.getInstance()
    }

    override fun updateSettings(settings: f?) {
        if (PatchProxy.proxy(arrayOf<Any?>(settings), this, changeQuickRedirect, false, 6181).isSupported) {
            return
        }

        var settingsResult = settings
        val settingsUpdateManager = h.a(b.b())

        // Joins the "testKey" annotation value with the interface name, and every
        // settingsUpdateManager call here uses this key.
        val key = "testKey_com.dalralor.secondparty.settings.TestingSettings"

        if (settingsResult == null) {
            // When the value recorded for key differs from VERSION, settings are loaded and
            // VERSION is recorded. With a.b() true, VERSION is recorded only if the load gave a
            // result, so a null load is tried again on the next null update.
            if (VERSION != settingsUpdateManager.c(key)) {
                val spProvider = com.bytedance.news.common.settings.internal.f.a(b.b())
                settingsResult = spProvider.a("")
                try {
                    if (a.b()) {
                        if (settingsResult != null) {
                            settingsUpdateManager.a(key, VERSION)
                        }
                    } else {
                        settingsUpdateManager.a(key, VERSION)
                    }
                } catch (th: Throwable) {
                    // On any throw, VERSION is still recorded when a result was loaded, and the
                    // error is reported to iEnsure.
                    if (settingsResult != null) {
                        settingsUpdateManager.a(key, VERSION)
                    }
                    iEnsure?.ensureNotReachHere(th, "isUseOneSpForAppSettingsStatic error")
                }
            } else if (settingsUpdateManager.c(key, "")) {
                val spProvider = com.bytedance.news.common.settings.internal.f.a(b.b())
                settingsResult = spProvider.a("")
            } else {
                // 区分setting首次化
                try {
                    if (settingsResult == null) {
                        val useSp = a.b()
                        var isFirstSetSc = false
                        if (useSp) {
                            isFirstSetSc = settingsUpdateManager.e(key)
                        }
                        // Loads only when a.b() is true and e(key) returned false, and then calls
                        // d(key); otherwise settingsResult stays null and the storage step below
                        // is skipped.
                        if (useSp && !isFirstSetSc) {
                            val spProvider = com.bytedance.news.common.settings.internal.f.a(b.b())
                            settingsResult = spProvider.a("")
                            settingsUpdateManager.d(key)
                        }
                    }
                } catch (th: Throwable) {
                    iEnsure?.ensureNotReachHere(th, "isUseOneSpForAppSettingsStatic error")
                }
            }
        }
        // test_setting is copied only if the JSON has that key, but mStorage.a() is called and
        // settingsResult.c() is recorded under key whenever both values are non-null.
        if (settingsResult != null && mStorage != null) {
            val string: JSONObject? = settingsResult.a()
            if (string != null && string.has("test_setting")) {
                mStorage!!.a("test_setting", string.optString("test_setting"))
            }
            mStorage!!.a()
            settingsUpdateManager.b(key, settingsResult.c())
        }

    }



    override
    val testString: String
        get() {
            val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6182)
            if (patch.isSupported) {
                return patch.result as String
            } else {
                val key = "test_setting"
                // Every read first passes the key to mExposedManager. When a.d(key) is true, it
                // reports the key, a.d() and the thread name to iEnsure, and the read still goes
                // on.
                mExposedManager.a(key)

                if (a.d(key)) {
                    if (iEnsure != null) {
                        (iEnsure as IEnsure).ensureNotReachHere("get settings key = $key time = ${a.d()} thread name = ${Thread.currentThread().name}")
                    }
                }
                val storedValue: j? = mStorage
                if (storedValue != null) {
                    if (storedValue.c(key)) {
                        return storedValue.a(key)
                    }
                }

                // Returned when mStorage is null or its c(key) check fails.
                return "{}"
            }
        }

    companion object {

        private const val VERSION = 698894243

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val GSON = Gson()
    }
}
