/*
 * Exposes a single string name through getName for whatever implements it.
 */
package com.bytedance.ies.xbridge.api

interface NameProvider {
    fun getName(): String
}
