package com.bytedance.ies.xbridge

/**
 * One value of a bridge call's params, read as the type it holds.
 */
interface XDynamic {
    val type: XReadableType

    /**
     * True only when type reports Null; a missing key gives Null too.
     */
    fun isNull(): Boolean = type == XReadableType.Null

    fun asBoolean(): Boolean

    fun asInt(): Int

    fun asLong(): Long

    fun asDouble(): Double

    fun asString(): String

    fun asMap(): BridgeParams?

    fun asArray(): XReadableArray?

    /** The plain value: null, Boolean, Int, Double, String, Map or List. */
    fun value(): Any?
}
