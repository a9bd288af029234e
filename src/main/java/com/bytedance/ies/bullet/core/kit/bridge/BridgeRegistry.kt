/*
 * Declares a releasable registry that holds bridges and named sub-scopes. It can merge in another
 * registry, find a bridge by name and invoke it with params, a callback and a reject handler. It
 * also accepts a listener for bridges and exposes a transformer for bridge input.
 */
package com.bytedance.ies.bullet.core.kit.bridge

import com.bytedance.ies.bullet.core.common.Releasable
import com.bytedance.ies.bullet.core.common.pipeline.Transformer

interface BridgeRegistry : Releasable {
    val isActive: Boolean

    val transformer: Transformer<BridgeInput>

    fun setBridgeListener(listener: (Bridge) -> Unit)

    fun merge(other: BridgeRegistry, override: Boolean)

    fun addBridge(bridge: Bridge)

    fun findBridge(name: String): Bridge?

    fun invokeBridge(name: String, params: Any, callback: Bridge.Callback2, reject: (Throwable) -> Unit)

    val subScopes: MutableMap<String, IBridgeScope>

    fun forEachBridge(action: (source: String, bridge: Bridge) -> Unit)

    val bridges: MutableMap<String, Bridge>
}
