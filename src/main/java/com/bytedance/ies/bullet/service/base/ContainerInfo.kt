/*
 * Immutable holder of a business's container info. The constructor is private, so instances are
 * built only through ContainerInfoBuilder.
 */
package com.bytedance.ies.bullet.service.base

import org.json.JSONObject

/**
 * 存储业务方提供的容器相关信息的实体类
 *
 * @property bizTag String 业务标识，默认为""
 * @property containerName String? 容器名称
 * @property commonCategory JSONObject? 公参-category
 * @property commonData JSONObject? 额外添加的公参字段
 */
class ContainerInfo private constructor(
        internal val bizTag: String,
        internal val virtualAid: String?,
        internal val containerName: String?,
        val commonCategory: JSONObject?,
        val commonData: JSONObject?
) {

    /**
     * Only the container name can be set here. bizTag keeps its default, and virtualAid,
     * commonCategory and commonData stay null.
     */
    class ContainerInfoBuilder {
        private var bizTag: String = ""
        private var virtualAid: String? = null
        private var containerName: String? = null
        private var commonCategory: JSONObject? = null
        private var commonData: JSONObject? = null

        /**
         * Each call makes a new ContainerInfo from the builder's current values, so one builder
         * can produce several instances.
         */
        fun build(): ContainerInfo {
            return ContainerInfo(bizTag, virtualAid, containerName, commonCategory, commonData)
        }

        fun setContainerName(containerName: String): ContainerInfoBuilder {
            this.containerName = containerName
            return this
        }
    }

    companion object ContainerInfoCompanion {
        private val EMPTY: ContainerInfo = ContainerInfo(
                "", null, null,
                null, null
        )
    }
}
