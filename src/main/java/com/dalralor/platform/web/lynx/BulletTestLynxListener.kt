/*
 * Registered by BulletTestActivity under a_2's class when loading its inline container;
 * a(instance, url) runs the inherited handling first, then logs a fixed message, not the url,
 * under the BulletTestActivity tag.
 */
package com.dalralor.platform.web.lynx

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.kit.lynx.a_2
import com.bytedance.ies.bullet.kit.lynx.b_2
import com.ss.android.agilelogger.ALog

class BulletTestLynxListener : a_2.a() {

    override fun a(instance: b_2, url: String?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(instance, url), this, quickRedirect, false, 7775).isSupported) {
            super.a(instance, url)
            ALog.d("BulletTestActivity", "Uri.parse(url)")
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
