/*
 * Supplies the settings library with its configuration. getConfig builds a c from the application,
 * the request service, whether this is the main process, a logger that is present only in debug
 * builds and the AB version listener. getLazyConfig builds an e that holds the app version code.
 * Both calls run inside trace sections so that their cost shows up in traces.
 */
package com.dalralor.secondparty.settings

import com.bytedance.news.common.settings.SettingsConfigProvider
import com.bytedance.news.common.settings.c
import com.bytedance.news.common.settings.e
import com.bytedance.services.apm.api.IEnsure
import com.ss.android.article.base.utils.TraceUtil
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.ProcessHelper

class SettingsConfigProviderImpl : SettingsConfigProvider {

  private val settingsRequestService = SettingsRequestService()
  private val settingsAbVersionService = AbVersionListener()

  override fun getConfig(): c {
    TraceUtil.beginSection("SettingsManagerInitializer.init();")
    val isMainProcess = ProcessHelper.isMainProcess(BaseApplication.application)
    val config = c.a()
      .a(BaseApplication.application)
      .a(settingsRequestService)
      .a(isMainProcess)
      .a(if (AppUtils.getAppHelper().isDebug()) SettingsLogger() else null)
      .a(settingsAbVersionService)
      .a()
    TraceUtil.endSection()
    return config
  }

  override fun getLazyConfig(): e {
    TraceUtil.beginSection("SettingsManagerInitializer.getLazyConfig();")
    var appVersionCode: String
    try {
      appVersionCode = AppUtils.getAppHelper().getVersionCode().toString()
    } catch (e: Exception) {
      com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)?.ensureNotReachHere(e, "getLazyConfig")
      e.printStackTrace()
      // If reading the version code throws, the error goes to IEnsure when that service is
      // available and "0" is used instead.
      appVersionCode = "0"
    }

    val lazyConfig = e.a()
      .a(appVersionCode)
      .a()
    TraceUtil.endSection()
    return lazyConfig
  }

  companion object {
    private const val TAG = "SettingsConfigProviderImpl"
  }
}
