package com.bytedance.ies.xbridge.base.runtime.depend

import com.bytedance.ies.xbridge.model.context.BridgeContext

/**
 * The host container's identity as bridge methods see it.
 */
interface IHostFrameworkDepend {
    /**
     * Accepts a null bridge context and may answer null.
     */
    fun getContainerID(bridgeContext: BridgeContext?): String?
}
