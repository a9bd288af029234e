/*
 * Wraps one key as a no-argument function that reads it through the dataplatform setting API,
 * passing the global Setting's sticky flag and a fresh Any() fallback; a null result throws
 * because of the non-null assertion.
 */
package com.android.ttcjpaysdk.base.settings.abtest

import com.bytedance.dataplatform.config.Setting
import com.bytedance.dataplatform.config.SettingInternal
import com.bytedance.dataplatform.config.setting

/**
 * 从实验平台读取 key 对应的 Setting 值
 */
internal class ExperimentSettingCall (key: String) : () -> Any {

    private val key = key

    override fun invoke(): Any {
        val settingInternal = Setting as SettingInternal
        return setting(
            key,
            Any::class.java,
            Any(),
            settingInternal.isSticky,
        )!!
    }

}
