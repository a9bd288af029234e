package com.bytedance.ies.xbridge

/**
 * The kind of value a bridge parameter holds.
 */
enum class XReadableType {
    Null,
    Boolean,
    Int,
    /**
     * PlainDynamic reports non-integral numbers, and Longs outside the Int range, as Number.
     */
    Number,
    String,
    Map,
    Array
}
