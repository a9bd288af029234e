/*
 * Implements ITestSettings over an injected store. testString reads the test_setting entry from
 * mStorage. updateSettings, when given no data, uses a saved version number and other flags to
 * decide whether to load settings itself, then writes the entry back. Both paths report unexpected
 * states through the optional iEnsure.
 */
package com.dalralor.foundation.settings

import com.bytedance.news.common.settings.api.b.a
import com.bytedance.news.common.settings.api.f
import com.bytedance.news.common.settings.api.j
import com.bytedance.news.common.settings.internal.IEnsureWrapper
import com.bytedance.news.common.settings.internal.b
import com.bytedance.news.common.settings.internal.e
import com.bytedance.news.common.settings.internal.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class `ITestSettings$$Impl`(private var mStorage: j?) : ITestSettings {

    companion object {
        private const val VERSION = 698894243
        private val GSON: com.google.gson.Gson = Gson()
    }

    private val mStickySettings: MutableMap<String, Any> = ConcurrentHashMap()
    private val mTransientSettings: MutableMap<String, Any> = ConcurrentHashMap()
    private val mCachedSettings: MutableMap<String, Any> = ConcurrentHashMap()
    private val mInstanceCreator: e = object : e {
        override fun <T> create(c: Class<T>): T? {
            return null
        }
    }
    private var mExposedManager: a = a.a(b.getContext())

    private var iEnsure: IEnsure? = IEnsureWrapper.getInstance()

    override val testString: String
        get() {
            // Each read first passes the key to mExposedManager. When a.d is true for the key, the
            // read is also reported through iEnsure with a.d() and the thread name, and the value
            // is still returned.
            mExposedManager.a("test_setting")
            if (a.d("test_setting")) {
                if (iEnsure != null) {
                    iEnsure!!.ensureNotReachHere("get settings key = test_setting time = " + a.d() + " thread name = " + Thread.currentThread().name)
                }
            }

            // With no store, or when its c is false for the key, the fallback "{}" still parses as
            // JSON in MiniWindowSettings.
            return if (mStorage != null && mStorage!!.c("test_setting")) {
                mStorage!!.a("test_setting")
            } else {
                "{}"
            }
        }

    /**
     * A non-null settingsData skips all loading and goes straight to the write step at the end.
     */
    override fun updateSettings(settingsData: f?) {
        var settingsJson = settingsData
        val sp = h.a(b.getContext())
        if (settingsJson == null) {
            if (VERSION != sp.c("testKey_com.dalralor.foundation.settings.ITestSettings")) {
                settingsJson = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("")
                try {
                    // When a.b() is true, the version is saved only if data was loaded; otherwise
                    // it is saved in every case.
                    if (a.b()) {
                        if (settingsJson != null)
                            sp.a("testKey_com.dalralor.foundation.settings.ITestSettings", VERSION)
                    } else
                        sp.a("testKey_com.dalralor.foundation.settings.ITestSettings", VERSION)
                } catch (throwable: Throwable) {
                    if (settingsJson != null)
                        sp.a("testKey_com.dalralor.foundation.settings.ITestSettings", VERSION)

                    if (iEnsure != null) {
                        iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error")
                    }
                }

            } else {
                // With a matching version, data is loaded when sp.c is true for the key;
                // otherwise, if a.b() is true and sp.e is false, data is loaded and then sp.d is
                // called for the key.
                if (sp.c("testKey_com.dalralor.foundation.settings.ITestSettings", "")) {
                    settingsJson = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("")
                } else {
                    try {
                        if (settingsJson == null) {
                            if (a.b()) {
                                if (!sp.e("testKey_com.dalralor.foundation.settings.ITestSettings")) {
                                    settingsJson = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("")
                                    sp.d("testKey_com.dalralor.foundation.settings.ITestSettings")
                                }
                            }
                        }
                    } catch (throwable: Throwable) {
                        if (iEnsure != null) {
                            iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error")
                        }
                    }

                }
            }
        }

        // Nothing is written unless both data and mStorage exist. The entry is copied only when
        // the data's object has test_setting, but mStorage.a() and the sp.b write of
        // settingsJson.c() run either way.
        if (settingsJson != null && mStorage != null) {
            val jsonObject = settingsJson.a()
            if (jsonObject != null && jsonObject.has("test_setting")) {
                mStorage!!.a("test_setting", jsonObject.optString("test_setting"))
            }
            mStorage!!.a()
            sp.b("testKey_com.dalralor.foundation.settings.ITestSettings", settingsJson.c())
        }
    }
}
