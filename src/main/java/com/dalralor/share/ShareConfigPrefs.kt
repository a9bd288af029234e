/*
 * Gives the share SDK a SharedPreferences object from SpUtils, opened with the application
 * context.
 */
package com.dalralor.share

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.ug.sdk.share.api.b.o
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.SpUtils

/**
 * 获取 SharedPreferences
 * 使用独立的 SharedPreferences 文件存储分享配置
 *
 */
class ShareConfigPrefs : o {

    override fun a(name: String?): SharedPreferences {
        val context = BaseApplication.application as Context
        // A null name falls back to one fixed file name, so every caller that passes no name
        // shares the same preferences file.
        val prefsName = name ?: "share_sdk_config.prefs"
        return SpUtils.getInstance(context, prefsName).sp
    }
}
