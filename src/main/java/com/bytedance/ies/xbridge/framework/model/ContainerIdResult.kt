/*
 * Carries the container ID result. toMap puts it under the key "containerID", or returns null when
 * the ID is unset.
 */
package com.bytedance.ies.xbridge.framework.model

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class ContainerIdResult : BaseResultModel() {
    var containerId: String? = null

    override fun paramNames(): List<String> = listOf("containerID")

    companion object Serializer {
        @JvmStatic
        fun toMap(data: ContainerIdResult): Map<String, Any>? {
            return data.containerId?.let { mutableMapOf<String, Any>("containerID" to it) }
        }
    }
}
