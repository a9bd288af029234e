/*
 * Builds the map of screen, app and OS values returned for a Lynx instance. A Context is fetched
 * from providerFactory. When that Context is null the map comes back empty. Otherwise the screen
 * sizes are converted with toDp and the app values are read from AppUtils' helper.
 */
package com.dalralor.lynx.bullet

import android.content.Context
import com.bytedance.ies.bullet.kit.lynx.b_2
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.StatusBarUtil
import com.dalralor.foundation.utils.toDp

internal class LynxDeviceInfoProvider : com.bytedance.ies.bullet.kit.lynx.a.a() {
    override fun a(instance: b_2, providerFactory: com.bytedance.ies.bullet.core.b.a.b): Map<String, Any> {
        val contextProviderFactory: Context? = providerFactory.b(Context::class.java)
        return mutableMapOf<String, Any>().apply {
            contextProviderFactory?.let {
                // Only statusBarHeight uses the fetched Context. The screen sizes come from
                // ScreenUtils without it, yet they are still left out when it is null.
                put("screenWidth", ScreenUtils.getScreenWidth().toDp())
                put("screenHeight", ScreenUtils.getScreenHeight().toDp())
                put(
                    "statusBarHeight",
                    StatusBarUtil.getStatusBarHeight(contextProviderFactory).toDp()
                )
                put("aid", AppUtils.getAppHelper().getAid().toString())
                put("appVersion", AppUtils.getAppHelper().getAppVersion())
                put("deviceId", AppUtils.getAppHelper().getAccessToken())
                // Reuses the truncated release string, so this value never exceeds 10 characters.
                put("osVersion", BulletProviderFactory.getOsVersion())
                put("os", "android")
            }
        }
    }
}
