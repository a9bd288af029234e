/*
 * Answers a container-ID request by asking the host framework depend for the ID of the current
 * bridge context and passing it to the callback in a ContainerIdResult. getDepend first tries a
 * DependProvider resolved from the context, then the default provider.
 */
package com.bytedance.ies.xbridge.framework.impl

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.base.runtime.depend.DependProvider
import com.bytedance.ies.xbridge.base.runtime.depend.IHostFrameworkDepend
import com.bytedance.ies.xbridge.framework.base.BaseContainerIdMethod
import com.bytedance.ies.xbridge.framework.model.ContainerIdResult
import com.bytedance.ies.xbridge.model.params.ApiParams

class ContainerIdMethod : BaseContainerIdMethod() {
    override fun handle(params: ApiParams, callback: BaseContainerIdMethod.ContainerIdCallback, type: XBridgePlatformType) {
        // Failure code 0 is sent both when no depend is found and when the depend returns a null
        // ID.
        getDepend()?.getContainerID(bridgeContext)?.let {
            callback.onSuccess(ContainerIdResult().apply {
                containerId = it
            })
        } ?: callback.onFailure(0, "getContainerID not implemented in ContainerDepend")
    }

    // Falls back to the globally registered provider when the context has no depend
    private fun getDepend(): IHostFrameworkDepend? {
        val dependProvider = resolve(DependProvider::class.java)
        return dependProvider?.hostFrameworkDepend ?: DependProvider.getDefault()?.hostFrameworkDepend
    }
}
