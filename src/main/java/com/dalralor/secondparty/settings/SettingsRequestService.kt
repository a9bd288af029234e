/*
 * Fetches settings from the server and fills a d result for the settings library. With no network,
 * an empty body, a message other than "success" or no data object, the result comes back
 * untouched. Otherwise a is set to true and settings, vid_info and ctx_infos are copied into b, c
 * and d. Any Throwable is logged and swallowed.
 */
package com.dalralor.secondparty.settings

import com.bytedance.news.common.settings.api.c
import com.bytedance.news.common.settings.api.d
import com.bytedance.news.common.settings.api.f
import com.ss.android.agilelogger.ALog
import com.ss.android.common.util.NetworkUtils
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.GsonUtils

class SettingsRequestService : c {
  override fun a(): d {
    val settingsResult = d()
    if (!NetworkUtils.isNetworkAvailable(BaseApplication.application)) {
      return settingsResult
    }
    try {
      val url = AppUtils.getAppHelper().getOsVersion() + "/service/settings/v3/"
      val response = AppUtils.getAppHelper().getNetworkUtil().a(url, null, null)
      ALog.d("SettingsRequestServiceImpl", "getSettingResponse = \n$response")
      if (response.isNotEmpty()) {
        val json = GsonUtils.parseJsonObject(response)
        if (ResponseValidator.isSuccess(json)) {
          val data = json.optJSONObject("data")
          if (data != null) {
            // a is set before the fields are read, so it stays true even when "settings" is
            // absent.
            settingsResult.a = true
            val settings = data.optJSONObject("settings")
            settingsResult.b = f(settings, null)
            settingsResult.c = data.optJSONObject("vid_info")
            settingsResult.d = data.optString("ctx_infos")
          }
        }
      }
    } catch (t: Throwable) {
      ALog.d("SettingsRequestServiceImpl", "${t.message}")
    }
    return settingsResult
  }
}
