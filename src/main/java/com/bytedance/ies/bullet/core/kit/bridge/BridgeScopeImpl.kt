/*
 * Builds a tree of bridge scopes from ScopeProvider definitions, where each node owns named child
 * scopes and named bridges. A call walks a list of names down the tree: every name before the last
 * picks a sub-scope, and the last picks a bridge. The bridge is then dispatched by its kind.
 * Merging folds another tree into this one, and release cascades through the whole tree.
 */
package com.bytedance.ies.bullet.core.kit.bridge

import com.bytedance.ies.bullet.core.common.context.ContextProviderFactory
import org.json.JSONObject

class BridgeScopeImpl private constructor(
    override val scopeName: String,
    override val subScopes: MutableMap<String, IBridgeScope>,
    override val bridges: MutableMap<String, Bridge>
) : IBridgeScope {

    /**
     * If set, this is invoked with the bridge just before it is dispatched; while null, dispatch
     * goes ahead without notification.
     */
    private var onBridgeCalled: ((Bridge) -> Unit)? = null

    /**
     * Releases every sub-scope recursively and then every own bridge; the maps themselves are left
     * filled.
     */
    override fun release() {
        subScopes.forEach {
            it.value.release()
        }
        bridges.forEach {
            it.value.release()
        }
    }

    /**
     * The handler receives the scope path from this scope down to the owner of each bridge.
     * Sub-scope bridges are visited before this scope's own. Example: root holding sub-scope a
     * with bridge x gives handler([root, a], x).
     */
    override fun forEachBridge(handler: (scopes: List<IBridgeScope>, bridge: Bridge) -> Unit) {
        subScopes.forEach {
            it.value.forEachBridge { scopes, bridge ->
                handler(mutableListOf<IBridgeScope>(this).apply {
                    addAll(scopes)
                }, bridge)
            }
        }
        bridges.forEach {
            handler(listOf(this), it.value)
        }
    }

    /**
     * On a bridge name clash, override=true releases the existing bridge and keeps the incoming
     * one, while false releases the incoming one. Sub-scopes with the same name are merged
     * recursively; new ones are adopted as the same objects.
     */
    override fun merge(otherScope: IBridgeScope, override: Boolean) {
        otherScope.bridges.forEach {
            if (bridges.contains(it.key)) {
                if (override) {
                    bridges[it.key]?.release()
                    bridges[it.key] = it.value
                } else {
                    it.value.release()
                }
            } else {
                bridges[it.key] = it.value
            }
        }
        otherScope.subScopes.forEach {
            if (subScopes.contains(it.key)) {
                subScopes[it.key]?.merge(it.value, override)
            } else {
                subScopes[it.key] = it.value
            }
        }
    }

    /**
     * Example: ["a","b","close"] enters sub-scope a, then its sub-scope b, and calls bridge close
     * there. An empty list rejects with "[unknown]".
     */
    override fun invokeBridge(
        scopeNames: List<String>,
        params: Any,
        callback: Bridge.Callback2,
        reject: (Throwable) -> Unit
    ) {
        when (scopeNames.size) {
            0 -> {
                reject(IBridgeScope.BridgeNotFoundException("[unknown]"))
            }
            1 -> {
                val bridgeName = scopeNames.first()
                val bridge = bridges[bridgeName]
                if (bridge == null) {
                    reject(IBridgeScope.BridgeNotFoundException(bridgeName))
                } else {
                    // Bridges of any other kind match no branch, so neither callback nor reject is
                    // invoked.
                    when (bridge) {
                        is IBridgeMethod -> {
                            onBridgeCalled?.invoke(bridge)
                            // The casts require params to be a JSONObject and callback an
                            // IBridgeMethod.Callback; otherwise the ClassCastException propagates
                            // to the caller instead of reaching reject.
                            bridge.call(
                                params as JSONObject,
                                callback as IBridgeMethod.Callback
                            )
                        }
                        is TypedBridge<*, *> -> {
                            onBridgeCalled?.invoke(bridge)
                            StringUtils.invokeTypedBridge(
                                bridge,
                                params,
                                callback as TypedBridge.TypedCallback<Any>
                            )
                        }
                    }
                }
            }
            else -> {
                val scopeName = scopeNames.first()
                val scope = subScopes[scopeName]
                if (scope == null) {
                    reject(IBridgeScope.BridgeNotFoundException(scopeName))
                } else {
                    // Drops the first name and recurses, so each level consumes one path element.
                    scope.invokeBridge(
                        scopeNames.subList(1, scopeNames.size),
                        params,
                        callback,
                        reject
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Recursively builds child scopes first. If providers or bridges share a name, toMap keeps
         * the last one.
         */
        fun create(
            scopeProviderFactory: ScopeProvider,
            contextProviderFactory: ContextProviderFactory
        ): IBridgeScope {
            return BridgeScopeImpl(
                scopeName = scopeProviderFactory.name,
                subScopes = scopeProviderFactory.childProviders(contextProviderFactory).map {
                    it.name to create(it, contextProviderFactory)
                }.toMap().toMutableMap(),
                bridges = scopeProviderFactory.bridgeProviders(contextProviderFactory).map {
                    it.name to it
                }.toMap().toMutableMap()
            )
        }
    }
}
