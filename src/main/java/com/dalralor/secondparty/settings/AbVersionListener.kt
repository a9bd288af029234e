/*
 * Receives an AB version through interface a and passes it on to TeaAgent, skipping null or empty
 * values.
 */
package com.dalralor.secondparty.settings

import android.text.TextUtils
import com.ss.android.common.applog.TeaAgent

class AbVersionListener : com.bytedance.news.common.settings.api.e {

  override fun a(abVersion: String?) {
    if (TextUtils.isEmpty(abVersion)) {
      return
    }

    TeaAgent.setAbSDKVersion(abVersion)
  }
}
