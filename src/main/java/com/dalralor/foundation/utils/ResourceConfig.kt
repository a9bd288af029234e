package com.dalralor.foundation.utils

/**
 * 资源配置接口。
 *
 * 定义资源文件的配置信息，包括资源类型、名称、路径等元数据。
 *
 * ## 方法
 * - [getResourceType]: 获取资源类型
 * - [getResourceName]: 获取资源名称
 * - [getResourcePath]: 获取资源路径
 * - [getSortOrder]: 获取排序顺序
 * - [buildResourceUrl]: 构建资源URL
 * - [isResourceAvailable]: 检查资源是否可用
 */
interface ResourceConfig {

    /**
     * 获取资源类型。
     *
     * @return 资源类型
     */
    fun getResourceType(): Int

    /**
     * 获取资源名称列表。
     *
     * @return 资源名称列表
     */
    fun getResourceList(): List<String>

    /**
     * 构建资源URL。
     *
     * @param resourceId 资源ID
     * @param width 宽度
     * @param height 高度
     * @param isStatic 是否静态
     * @return 资源URL
     */
    fun buildResourceUrl(resourceId: String, width: Int, height: Int, isStatic: Boolean): String

    /**
     * 获取资源名称。
     *
     * @return 资源名称
     */
    fun getResourceName(): String

    /**
     * 获取资源路径。
     *
     * @return 资源路径
     */
    fun getResourcePath(): String

    /**
     * 获取排序顺序。
     *
     * @return 排序顺序
     */
    fun getSortOrder(): Int

    /**
     * 检查资源是否可用。
     *
     * @param resourceId 资源ID
     * @return 是否可用
     */
    fun isResourceAvailable(resourceId: String): Boolean
}
