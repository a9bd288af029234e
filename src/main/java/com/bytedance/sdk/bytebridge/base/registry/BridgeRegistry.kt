/*
 * Fills caller-supplied maps with subscriber info per class for a bridge name, subscriber classes
 * by name, and destroy methods per class.
 */
package com.bytedance.sdk.bytebridge.base.registry

import com.bytedance.sdk.bytebridge.base.model.SubscriberInfo

import java.lang.reflect.Method

interface BridgeRegistry {
    fun getSubscriberInfoMap(
        infoMap: MutableMap<Class<*>, SubscriberInfo>,
        bridgeName: String
    )

    fun getSubscriberClassMap(classMap: MutableMap<String, Class<*>>)

    fun getDestroyMethodMap(classMap: MutableMap<Class<*>, Method>)
}
