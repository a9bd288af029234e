/*
 * Lists the bridge methods registered for the calling platform type and namespace, mapping each
 * method name to its access level.
 */
package com.bytedance.ies.xbridge.development.impl

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.development.base.AbstractMethodListMethod
import com.bytedance.ies.xbridge.development.result.MethodListResult
import com.bytedance.ies.xbridge.model.params.ApiParams
import com.bytedance.ies.xbridge.api.TypeProvider
import com.bytedance.ies.xbridge.XBridge

class MethodListMethod : AbstractMethodListMethod() {

    override fun handle(
        params: ApiParams,
        callback: MethodListCallback,
        type: XBridgePlatformType
    ) {
        val result = MethodListResult()
        // Falls back to "DEFAULT" when there is no bridgeContext, no TypeProvider, or getType
        // returns null.
        val namespace = bridgeContext?.resolve(TypeProvider::class.java)?.getType() ?: "DEFAULT"

        // A LinkedHashMap keeps entries in the order the registry map yields them.
        val methodList = LinkedHashMap<String, MethodListResult.MethodInfo>()
        // If no map exists for this type and namespace, methodList stays empty and the call still
        // succeeds.
        XBridge.getMethodMap(type, namespace)?.also { map ->
            map.forEach { (name, methodClass) ->
                // 实例化方法类以读取其访问级别
                val authType = methodClass.newInstance().access.value
                // Names are map keys, so each method appears once in the list.
                methodList[name] = MethodListResult.MethodInfo().apply {
                    this.authType = authType
                }
            }
        }

        result.methodList = methodList

        callback.onSuccess(result)
    }
}
