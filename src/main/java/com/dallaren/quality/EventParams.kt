/*
 * Chainable builder contract for event parameters: each with/put method returns an EventParams for
 * further calls, and toMap yields the collected pairs for reporting.
 */
package com.dallaren.quality

/**
 * 添加参数工具
 *
 */
interface EventParams {
    fun withSource(source: String): EventParams

    fun withScene(scene: String): EventParams

    fun withTag(tag: String): EventParams

    fun putAll(map: Map<String, Any>): EventParams

    fun put(pair: Pair<String, Any>): EventParams

    fun putString(value: String): EventParams

    fun putBoolean(value: Boolean): EventParams

    fun putInt(value: Int): EventParams

    fun toMap(): Map<String, Any>
}
