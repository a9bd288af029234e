/*
 * Exposes a type as a plain String through getType.
 */
package com.bytedance.ies.xbridge.api

interface TypeProvider {
    fun getType(): String
}
