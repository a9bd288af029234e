/*
 * A string-keyed store of nullable values whose set reports success as a Boolean.
 */
package com.bytedance.ies.xbridge.api

interface KeyValueStore {
    fun keys(): Set<String>
    operator fun get(key: String): Any?
    operator fun set(key: String, value: Any?): Boolean
    operator fun contains(key: String): Boolean
}
