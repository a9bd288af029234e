/*
 * Holds the method list and flattens it into nested maps, for example {"methodList":
 * {"x.getDebugInfo": {"authType": value}}}.
 */
package com.bytedance.ies.xbridge.development.result

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class MethodListResult : BaseResultModel() {
    /**
     * Keyed by method name, and each value holds that method's access level.
     */
    var methodList: Map<String, MethodInfo>? = null

    override fun paramNames() = listOf(
        "methodList"
    )

    class MethodInfo {
        var authType: String? = null
    }

    companion object {

        /**
         * 定义 Map 的转换过程
         */
        @JvmStatic
        fun toMap(data: MethodListResult): Map<String, Any> {
            return LinkedHashMap<String, Any>().apply {
                put("methodList", LinkedHashMap<String, Any?>().apply {
                    // A null methodList yields an empty inner map rather than null, and a name
                    // whose entry is null gets a null authType.
                    data.methodList?.keys?.forEach { name ->
                        LinkedHashMap<String, String?>().apply {
                            put("authType", data.methodList?.get(name)?.authType)
                        }.let { info ->
                            put(name, info)
                        }
                    }
                })
            }

        }
    }
}
