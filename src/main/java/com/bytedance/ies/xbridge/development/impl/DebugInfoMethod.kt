/*
 * Answers x.getDebugInfo from the host context dependency. The result is filled only when the host
 * reports itself debuggable; otherwise, or when no dependency is found, the call fails with code 0
 * and a message.
 */
package com.bytedance.ies.xbridge.development.impl

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.base.runtime.depend.DependProvider
import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend
import com.bytedance.ies.xbridge.development.base.AbstractDebugInfoMethod
import com.bytedance.ies.xbridge.development.base.AbstractDebugInfoMethod.DebugInfoCallback
import com.bytedance.ies.xbridge.development.result.DebugInfoResult
import com.bytedance.ies.xbridge.model.params.ApiParams

class DebugInfoMethod : AbstractDebugInfoMethod() {

    /**
     * 优先从当前上下文的 [DependProvider] 获取 hostContextDepend，没有时回退到默认的 [DependProvider]
     */
    private val hostContextDepend: IHostContextDepend?
        get() = resolve(DependProvider::class.java)?.hostContextDepend ?: DependProvider.getDefault()?.hostContextDepend

    override fun handle(
        params: ApiParams,
        callback: DebugInfoCallback,
        type: XBridgePlatformType
    ) {
        // The getter resolves the providers on every access, so it is read once here and the same
        // instance is used for both the null check and all the flags.
        val depend = hostContextDepend
        if (depend == null) {
            callback.onFailure(0, "hostContextDepend not implemented")
            return
        }

        // Each flag and channel below is read only behind this check, so a non-debuggable host
        // never gets them back.
        if (depend.isDebuggable) {
            val result = DebugInfoResult().apply {
                boeEnable = depend.isBoeEnable
                ppeEnable = depend.isPPEEnable
                boeChannel = depend.boeChannel
                ppeChannel = depend.ppeChannel
            }

            // No message is given, so the default empty string reaches the bridge.
            callback.onSuccess(result)
        } else {
            callback.onFailure(
                0,
                "x.getDebugInfo is not allowed in non-debuggable env"
            )
        }
    }
}
