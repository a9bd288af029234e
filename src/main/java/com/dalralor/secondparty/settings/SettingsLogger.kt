/*
 * Logger that SettingsConfigProviderImpl installs only in debug builds; its two-argument methods
 * prefix messages with "msg = " before calling d.d.
 */
package com.dalralor.secondparty.settings

import android.text.TextUtils
import com.bytedance.common.utility.Logger
import com.bytedance.news.common.settings.api.g
import com.dalralor.foundation.AppUtils
import com.bytedance.article.common.monitor.d

class SettingsLogger : g {

  override fun a(): Boolean {
    return AppUtils.getAppHelper().isDebug()
  }

  override fun a(tag: String?, logInfo: String?) {
    d.d(tag, "msg = $logInfo")
  }

  override fun b(tag: String?, logInfo: String?) {
    d.d(tag, "msg = $logInfo")
  }

  override fun c(tag: String?, msg: String) {
    // The "settings_auto_test" tag goes to d.a and is dropped unless Logger.debug() is on; other
    // tags go to d.d without a prefix.
    if (TextUtils.equals(tag, "settings_auto_test")) {
      if (Logger.debug()) {
        d.a(tag, msg)
      }
    } else {
      d.d(tag, msg)
    }
  }
}
