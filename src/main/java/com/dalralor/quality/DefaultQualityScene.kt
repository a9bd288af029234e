/*
 * Fallback SceneInfo that reports default for both scene levels and common as the business type.
 */
package com.dalralor.quality

import com.dallaren.quality.SceneInfo

/**
 * 默认质量场景实现
 */
object DefaultQualityScene : SceneInfo {
    override fun getMajorScene(): String = "default"

    override fun getMinorScene(): String = "default"

    override fun getBusinessType(): String = "common"
}
