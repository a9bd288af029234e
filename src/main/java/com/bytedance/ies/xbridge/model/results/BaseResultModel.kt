package com.bytedance.ies.xbridge.model.results

/**
 * Base class of the bridge method result models.
 */
abstract class BaseResultModel {
    /**
     * Keys that this model puts into its result map.
     */
    open fun paramNames(): List<String> = listOf()
}
