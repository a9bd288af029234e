package com.bytedance.ies.xbridge

/**
 * An array parameter of a bridge call.
 */
interface XReadableArray {
    fun size(): Int

    /**
     * The index must be in 0 until size().
     */
    fun getItem(index: Int): XDynamic

    fun toList(): List<Any?>
}
