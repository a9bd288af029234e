/*
 * Holds the page address for LynxViewFragment: parseExtJson, after the base parsing, copies the
 * "surl" string extra into surl, storing an empty string when the bundle or the key is missing, so
 * readers never see null.
 */
package com.dalralor.platform.web.lynx

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.platform.base.arch.BaseViewModel

class LynxViewModel : BaseViewModel() {

    var surl: String = ""
        private set

    override fun parseExtJson(bundle: Bundle?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 7797).isSupported) {
            super.parseExtJson(bundle)
            var string = bundle?.getString("surl")
            if (string == null) {
                string = ""
            }
            this.surl = string
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
