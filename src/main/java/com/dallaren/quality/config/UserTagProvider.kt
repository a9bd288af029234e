package com.dallaren.quality.config

/**
 * 用于记录用户类别
 */
interface UserTagProvider {
    /**
     * 获取用户分类
     */
    fun getUserTag(): Int
}
