/*
 * Describes one experiment: its local key, its value class, two fallbacks and an optional server
 * key. The secondary constructors fill both fallbacks with the same settings-derived value, so the
 * two differ only when the primary constructor is used. getValue2 asks the platform's
 * ExperimentKey for a non-sticky value, using defaultValue1 as the platform default. It returns
 * defaultValue2 when SafeExperimentCall yields null.
 */
package com.android.ttcjpaysdk.base.settings.abtest

import com.bytedance.dataplatform.config.ExperimentKey

class ExperimentValue<out T>(
    val key: String,
    val type: Class<@UnsafeVariance T>,
    val defaultValue1: T,
    val defaultValue2: T,
    val serverKey: String = "",
) {

    /**
     * getSettingValue runs once for each fallback; both calls read the same settings object.
     */
    constructor(
        key: String,
        type: Class<@UnsafeVariance T>,
        defaultValue: T
    ) : this(
        key, type, ExperimentSettingsReader.getSettingValue(
            key, type, defaultValue
        ), ExperimentSettingsReader.getSettingValue(
            key, type, defaultValue
        )
    )

    constructor(
        key: String,
        serverKey: String,
        type: Class<@UnsafeVariance T>,
        defaultValue: T
    ) : this(
        key, type, ExperimentSettingsReader.getSettingValue(
            key, type, defaultValue
        ), ExperimentSettingsReader.getSettingValue(
            key, type, defaultValue
        ), serverKey
    )

    /**
     * isExposure is passed straight to ExperimentKey.getValue. For example, if the platform class
     * is missing and bindcardNativeH5's key is absent from settings, the result is "0".
     */
    fun getValue2(isExposure: Boolean): T {
        return SafeExperimentCall.invokeSafely {
            @Suppress("UNCHECKED_CAST")
            (ExperimentKey(key, type, defaultValue1).setSticky(false)
                .getValue(isExposure) as T)
        } ?: defaultValue2
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExperimentValue<*>) return false

        return key == other.key &&
                type == other.type &&
                defaultValue1 == other.defaultValue1 &&
                defaultValue2 == other.defaultValue2 &&
                serverKey == other.serverKey
    }

    /**
     * Combines the same five fields that equals compares, so equal instances hash equally.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + defaultValue1.hashCode()
        result = 31 * result + defaultValue2.hashCode()
        result = 31 * result + serverKey.hashCode()
        return result
    }

    override fun toString(): String {
        return "CJPayExperimentValue(key=$key, type=$type, defaultValue1=$defaultValue1, defaultValue2=$defaultValue2, serverKey=$serverKey)"
    }
}
