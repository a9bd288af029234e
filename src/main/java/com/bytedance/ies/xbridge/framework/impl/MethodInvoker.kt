/*
 * Reports whether a named bridge method is registered for the given platform and bridge type, and
 * if so lists its parameter and result names. The method map comes from XBridge, keyed by platform
 * type and by the bridge type read from the context's TypeProvider. The method class is
 * instantiated reflectively, and then its param and result model classes are instantiated to read
 * their name lists. Every outcome goes through onSuccess; this handler has no failure path.
 */
package com.bytedance.ies.xbridge.framework.impl

import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.api.TypeProvider
import com.bytedance.ies.xbridge.framework.base.BaseCanIUseMethod
import com.bytedance.ies.xbridge.framework.model.MethodParams
import com.bytedance.ies.xbridge.framework.model.MethodResult
import com.bytedance.ies.xbridge.model.params.BaseParamModel
import com.bytedance.ies.xbridge.model.results.BaseResultModel

class MethodInvoker : BaseCanIUseMethod() {
    override fun handle(params: MethodParams,
        callback: BaseCanIUseMethod.CanIUseCallback, type: XBridgePlatformType) {
        val queryMethod = params.method
        // Without a type provider in the context, the default bridge's methods are queried
        val bridgeType = bridgeContext?.resolve(TypeProvider::class.java)?.getType() ?: "DEFAULT"
        val methodMap = XBridge.getMethodMap(type, bridgeType)
        // With no map for this platform and bridge type, the result is available=false with empty
        // params and results.
        if(methodMap == null) {
            callback.onSuccess(MethodResult().apply {
                available = false
            })
        } else {
            val hasMethod = methodMap.containsKey(queryMethod)
            var paramList: List<String> = emptyList()
            var resultList: List<String> = emptyList()
            // If the key exists but maps to null, available stays true while both lists stay
            // empty.
            if (hasMethod) {
                val methodClass = methodMap.get(queryMethod)
                if (methodClass != null) {
                    (methodClass.newInstance() as XBridgeMethod).provideParamModel()?.newInstance()?.let {
                        paramList = (it as BaseParamModel).provideParamList()
                    }
                    (methodClass.newInstance() as XBridgeMethod).provideResultModel()?.newInstance()?.let {
                        resultList = (it as BaseResultModel).paramNames()
                    }
                }
            }
            callback.onSuccess(MethodResult().apply  {
                available = hasMethod
                this.params = paramList
                results = resultList
            })
        }
    }
}
