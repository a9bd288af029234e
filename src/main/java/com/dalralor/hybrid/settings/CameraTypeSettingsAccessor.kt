/*
 * Exposes the camera type string through a single shared instance: getCameraType reads camera_type
 * from the JSON that the SettingsHolder base provides for ICameraTypeSettings. If PatchProxy
 * reports the call as supported, that result is returned instead.
 */
package com.dalralor.hybrid.settings

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.hybrid.settings.base.SettingsHolder

/**
 * 相机类型访问器
 */
class CameraTypeSettingsAccessor private constructor() : SettingsHolder<ICameraTypeSettings>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        val instance = CameraTypeSettingsAccessor()
    }

    override fun getSettingsClass() = ICameraTypeSettings::class.java

    /**
     * 获取相机类型
     * @return 相机类型
     */
    fun getCameraType(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5359)
        if (result.isSupported) {
            return result.result as String
        }
        // A null JSON or a missing camera_type gives an empty string, never null, so callers must
        // treat "" as "no type configured".
        val json = this.getSettingsJson()
        return json?.optString("camera_type", "") ?: ""
    }
}
