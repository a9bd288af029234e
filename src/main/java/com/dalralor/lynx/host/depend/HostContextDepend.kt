package com.dalralor.lynx.host.depend

import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend
import com.dalralor.foundation.AppUtils

/**
 * The app's build facts for bridge methods: debuggable as the app's debug flag; the app has no
 * BOE or PPE test environment.
 */
class HostContextDepend : IHostContextDepend {
    /**
     * Reads the app's debug flag on every call, so it is not fixed when this object is made.
     */
    override fun isDebuggable(): Boolean = AppUtils.getAppHelper().isDebug()

    override fun isBoeEnable(): Boolean = false

    override fun isPPEEnable(): Boolean = false

    /**
     * Both channels are empty strings, since neither BOE nor PPE is ever enabled here.
     */
    override fun getBoeChannel(): String = ""

    override fun getPpeChannel(): String = ""
}
