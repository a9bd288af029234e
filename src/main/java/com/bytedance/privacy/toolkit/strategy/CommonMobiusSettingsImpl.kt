/*
 * Backs CommonMobiusSettings with one key, "common_mobius_settings". getSettingModel answers from
 * mCachedSettings; failing that, it parses mStorage's string with Gson, and failing that, it
 * builds a default SettingsModel through DefaultSettings. updateSettings obtains a model when none
 * is passed, copies that key's string into mStorage and evicts the cached entry so the next read
 * reparses it. The VERSION saved under the class-name key in mSpHelper decides which branch
 * updateSettings takes.
 */
package com.bytedance.privacy.toolkit.strategy

import com.bytedance.news.common.settings.api.b.a
import com.bytedance.news.common.settings.api.f
import com.bytedance.news.common.settings.api.j
import com.bytedance.news.common.settings.internal.b
import com.bytedance.news.common.settings.internal.d
import com.bytedance.news.common.settings.internal.e
import com.bytedance.news.common.settings.internal.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class `CommonMobiusSettings$$Impl`(private var mStorage: j?) : CommonMobiusSettings {

    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    private val mCachedSettings = ConcurrentHashMap<String, Any>()
    private val mInstanceCreator: e =
        object : e {
            // Only DefaultSettings can be built here; any other class gives null.
            @Suppress("UNCHECKED_CAST")
            override fun <T> create(cls: Class<T>): T? {
                if (cls == DefaultSettings::class.java) {
                    return DefaultSettings() as T
                }
                return null
            }
        }

    private val mExposedManager: a = a.a(b.getContext())
    private var iEnsure: IEnsure? = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)

    override fun getSettingModel(): SettingsModel {
        // A cache hit returns the stored object; the default-plus-report branch runs only if the
        // lookup gives null.
        if (mCachedSettings.containsKey("common_mobius_settings")) {
            return mCachedSettings["common_mobius_settings"] as SettingsModel?
                ?: d.a(
                    DefaultSettings::class.java,
                    mInstanceCreator
                ).create().apply {
                    iEnsure?.ensureNotReachHere("value == null common_mobius_settings")
                }
        } else {
            var valueJsonString: String? = null
            // With no storage, or when mStorage.c(key) is false, a default is built. Like a parsed
            // value, it is cached below, so later calls keep returning it until updateSettings
            // evicts the key.
            val value = if (mStorage == null || !mStorage!!.c("common_mobius_settings")) {
                d.a(DefaultSettings::class.java, mInstanceCreator).create()
            } else {
                valueJsonString = mStorage!!.a("common_mobius_settings")
                try {
                    // Gson yields null for a null or empty string, which leads to the uncached
                    // default further down. Malformed JSON throws instead and yields a default
                    // that does get cached.
                    GSON.fromJson<SettingsModel>(valueJsonString , object : TypeToken<SettingsModel>() {}.type)
                } catch (e: Exception) {
                    d.a(DefaultSettings::class.java, mInstanceCreator).create().also {
                        iEnsure?.ensureNotReachHere(e, "gson from json error$valueJsonString")
                        e.printStackTrace()
                    }
                }
            }
            return if (value != null) {
                mCachedSettings["common_mobius_settings"] = value
                value
            } else {
                d.a(
                    DefaultSettings::class.java,
                    mInstanceCreator
                ).create().apply {
                    iEnsure?.ensureNotReachHere("value == null key = common_mobius_settings")
                }
            }
        }
    }


    /**
     * A non-null setting skips all lookup and is written straight to storage.
     */
    override fun updateSettings(setting: f?) {
        val mSpHelper = h.a(b.getContext())
        var settingModel: f? = setting
        if (settingModel == null) {
            // When the version saved under the class-name key differs from VERSION, settings are
            // fetched for "setting_id" and VERSION is saved. If mExposedManager.c() is true, the
            // save waits for a non-null fetch, so an empty fetch repeats this branch on the next
            // call.
            if (VERSION != mSpHelper.c("mobius_settings_com.bytedance.privacy.toolkit.strategy.CommonMobiusSettings")) {
                settingModel = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("setting_id")
                try {
                    if (mExposedManager.c()) {
                        if (settingModel != null) {
                            mSpHelper.a("mobius_settings_com.bytedance.privacy.toolkit.strategy.CommonMobiusSettings", VERSION)
                        }
                    } else {
                        mSpHelper.a("mobius_settings_com.bytedance.privacy.toolkit.strategy.CommonMobiusSettings", VERSION)
                    }
                } catch (e: Throwable) {
                    if (settingModel != null) {
                        mSpHelper.a("mobius_settings_com.bytedance.privacy.toolkit.strategy.CommonMobiusSettings", VERSION)
                    }
                    iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettings error")
                }
            } else if (mSpHelper.c("mobius_settings_com.bytedance.privacy.toolkit.strategy.CommonMobiusSettings", "setting_id")) {
                settingModel = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("setting_id")
            } else {
                try {
                    // settingModel is always null at this point. The fetch also needs
                    // mExposedManager.c() true and mSpHelper.e(classKey) false, and
                    // mSpHelper.d(classKey) is called right after it.
                    if (settingModel == null && mExposedManager.c()
                        && !mSpHelper.e("mobius_settings_com.bytedance.privacy.toolkit.strategy.CommonMobiusSettings")) {
                        settingModel = com.bytedance.news.common.settings.internal.f.a(b.getContext()).a("setting_id")
                        mSpHelper.d("mobius_settings_com.bytedance.privacy.toolkit.strategy.CommonMobiusSettings")
                    }
                } catch (e: Throwable) {
                    iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettings error")
                }
            }
        }
        // Nothing is written when no model was obtained or mStorage is null.
        settingModel?.let {
            if (mStorage != null) {
                val config: JSONObject? = it.a()

                // The key is copied only if the model's JSON holds it. Evicting the cache entry
                // makes the next getSettingModel read the new string rather than return the old
                // object.
                if (config != null && config.has("common_mobius_settings")) {
                    val settingSting = config.optString("common_mobius_settings")
                    mStorage!!.a("common_mobius_settings", settingSting)
                    mCachedSettings.remove("common_mobius_settings")
                }
                mStorage!!.a()

                mSpHelper.b(
                    "mobius_settings_com.bytedance.privacy.toolkit.strategy.CommonMobiusSettings",
                    it.c()
                )
            }
        }
    }

    companion object {
        private val GSON = Gson()
        /**
         * Compared with the value saved in mSpHelper; changing it sends the next updateSettings
         * call through the first branch.
         */
        private const val VERSION = 316978503
    }


}
