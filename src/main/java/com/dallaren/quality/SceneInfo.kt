package com.dallaren.quality

/**
 * 埋点场景定义
 */
interface SceneInfo {
    /**
     * 业务归属
     */
    fun getBusinessType(): String

    /**
     * 一级场景
     */
    fun getMajorScene(): String

    /**
     * 二级场景
     */
    fun getMinorScene(): String
}
