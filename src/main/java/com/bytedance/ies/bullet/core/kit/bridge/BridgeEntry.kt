/*
 * Pairs a string key with a value of any type.
 */
package com.bytedance.ies.bullet.core.kit.bridge

interface BridgeEntry {
    val key: String
    val value: Any
}
