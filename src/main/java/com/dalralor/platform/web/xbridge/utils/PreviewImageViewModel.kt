/*
 * Holds the preview type and url read from the launch arguments. parseExtJson first runs the base
 * parsing, then copies "preview_img_type" and "preview_img_url" into these fields. Each field
 * falls back to an empty string when the Bundle or its key is missing.
 */
package com.dalralor.platform.web.xbridge.utils

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.platform.base.arch.BaseViewModel

class PreviewImageViewModel : BaseViewModel() {
  var type = ""
    private set

  var url = ""
    private set

  override fun parseExtJson(args: Bundle?) {
    if (!PatchProxy.proxy(arrayOf(args), this, changeQuickRedirect, false, 7939).isSupported) {
      super.parseExtJson(args)
        var typeStr = args?.getString("preview_img_type") ?: ""

        type = typeStr;
        val urlStr = args?.getString("preview_img_url") ?: ""

        url = urlStr;
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
