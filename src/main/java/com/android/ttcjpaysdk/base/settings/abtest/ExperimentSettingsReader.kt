/*
 * Reads experiment values from SettingsManager's libraSettingsObject and checks whether the
 * dataplatform experiment library can be loaded. ExperimentValue uses the first to seed its
 * defaults, and SafeExperimentCall uses the second to gate live platform reads.
 */
package com.android.ttcjpaysdk.base.settings.abtest

import com.android.ttcjpaysdk.base.json.JsonBean
import com.android.ttcjpaysdk.base.json.JsonUtils
import com.android.ttcjpaysdk.base.settings.SettingsManager

object ExperimentSettingsReader {

    fun isExperimentPlatformAvailable(): Boolean {
        return try {
            Class.forName("com.bytedance.dataplatform.ABExtraProvider")
            true
        } catch (e: Exception) {
            false
        }
    }

    fun <T> getSettingValue(key: String, type: Class<T>, defaultValue: T): T {
        val settings = SettingsManager.getInstance()
        var result = defaultValue
        if (settings.libraSettingsObject.has(key)) {
            // A present key is converted according to the requested class. String, primitive int
            // and primitive boolean use the opt getters, and JsonBean types are parsed from the
            // nested object. A boxed Integer class or any other type keeps defaultValue.
            result = when {
                type == String::class.java -> settings.libraSettingsObject.optString(key) as T
                type == Int::class.javaPrimitiveType -> settings.libraSettingsObject.optInt(key) as T
                type == Boolean::class.javaPrimitiveType -> settings.libraSettingsObject.optBoolean(key) as T
                // Matches JsonBean or any class implementing it.
                JsonBean::class.java.isAssignableFrom(type) -> JsonUtils.fromJson(settings.libraSettingsObject.optJSONObject(key), type)
                else -> result
            }
        }
        return result
    }
}
