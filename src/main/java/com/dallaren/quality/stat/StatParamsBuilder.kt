/*
 * Assembles flat parameter maps for statistics reports from scene data, caller parameters, network
 * state and a user tag held in ConfigHolder. Each build overload writes into a fresh map in a
 * fixed order, so a key written later replaces one written earlier. The order is scene-derived
 * params, then caller params, then network and user-tag flags, then scene name and business type,
 * then the event tag or step name. Lookups that throw are swallowed, leaving whatever keys were
 * already written.
 */
package com.dallaren.quality.stat

import com.dallaren.quality.core.ConfigHolder

object StatParamsBuilder {

    fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Standalone variant that returns its own map under p_st_ keys rather than the p_net_ keys
     * used by build; a missing config or provider yields 0 for both flags.
     */
    fun collectNetworkParams(): MutableMap<String, Any?> {
        val result = mutableMapOf<String, Any?>()
        try {
            val networkProvider = ConfigHolder.config?.networkStateProvider
            result["p_st_net_available"] = if (networkProvider?.isConnected() == true) 1 else 0
            result["p_st_net_connected"] = if (networkProvider?.isWifi() == true) 1 else 0
            result["p_user_white"] = ConfigHolder.config?.userTagProvider?.getUserTag() ?: 0
        } catch (_: Exception) {
        }
        return result
    }

    private fun putNetworkParams(to: MutableMap<String, Any?>) {
        try {
            val provider = ConfigHolder.config?.networkStateProvider
            to["p_net_available"] = if (provider?.isConnected() == true) 1 else 0
            to["p_net_connected"] = if (provider?.isWifi() == true) 1 else 0
        } catch (_: Exception) {
        }
    }

    private fun putUserWhite(to: MutableMap<String, Any?>) {
        try {
            to["p_user_white"] = ConfigHolder.config?.userTagProvider?.getUserTag() ?: 0
        } catch (_: Exception) {
        }
    }

    private fun putExtraParams(to: MutableMap<String, Any?>, from: Map<String, Any?>?) {
        from?.let { to.putAll(it) }
    }

    private fun putSceneBaseInfo(to: MutableMap<String, Any?>, from: SceneStat?) {
        from?.let {
            to["scene"] = it.getSceneName()
            to["business_type"] = it.bizType
        }
    }

    private fun putSceneParams(to: MutableMap<String, Any?>, from: SceneStat?) {
        from?.let {
            // Within the scene group the same override rule holds: the per-business-type cache has
            // the lowest precedence and getParams the highest.
            putExtraParams(to, it.bizType?.let { type -> ConfigHolder.getCache(type) })
            putExtraParams(to, it.getExtraParams())
            putExtraParams(to, it.getSceneParams())
            putExtraParams(to, it.getParams())
        }
    }

    internal fun build(
        sceneStat: SceneStat?,
        additionalParams: Map<String, Any?>?
    ): MutableMap<String, Any?> {
        val result = mutableMapOf<String, Any?>()
        putSceneParams(result, sceneStat)
        putExtraParams(result, additionalParams)
        putNetworkParams(result)
        putUserWhite(result)
        // Written after the caller's params, so a caller-supplied scene or business_type key is
        // always replaced when a SceneStat is present.
        putSceneBaseInfo(result, sceneStat)
        return result
    }

    internal fun build(
        sceneBoundEvent: SceneBoundEvent,
        additionalParams: Map<String, Any?>?
    ): MutableMap<String, Any?> {
        val scene = sceneBoundEvent.scene
        val result = mutableMapOf<String, Any?>()
        putSceneParams(result, scene as? SceneStat)
        putExtraParams(result, additionalParams)
        putNetworkParams(result)
        putUserWhite(result)
        putSceneBaseInfo(result, scene as? SceneStat)
        result["event"] = sceneBoundEvent.tag
        return result
    }

    internal fun build(
        qualityStep: QualityStep,
        params: Map<String, Any?>?
    ): MutableMap<String, Any?> {
        val scene = qualityStep.event
        val result = mutableMapOf<String, Any?>()
        putSceneParams(result, scene as? SceneStat)
        putExtraParams(result, qualityStep.recordedParams)
        // Caller params override recorded step params; a scene that is not a SceneStat contributes
        // no scene keys at all.
        putExtraParams(result, params)
        putNetworkParams(result)
        putUserWhite(result)
        putSceneBaseInfo(result, scene as? SceneStat)
        result["step"] = qualityStep.stepName
        return result
    }
}
