/*
 * Keeps the raw lynx_views extra for BulletTestActivity, a JSON array string later parsed by
 * BulletViewLauncher; parseExtJson runs the base parsing first and stores an empty string when the
 * bundle or key is missing, never null.
 */
package com.dalralor.platform.web.lynx

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.platform.base.arch.BaseViewModel

class BulletTestViewModel : BaseViewModel() {

    var lynxViews: String = ""
        private set

    override fun parseExtJson(bundle: Bundle?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 7786).isSupported) {
            super.parseExtJson(bundle)
            var string = bundle?.getString("lynx_views")
            if (string == null) {
                string = ""
            }
            this.lynxViews = string
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
