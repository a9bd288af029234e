package com.dalralor.quality

import com.dallaren.quality.SceneInfo

/**
 * 默认质量场景实现
 */
object DefaultQualityScene : SceneInfo {
    /**
     * Fallback scene whose major and minor names are both "default".
     */
    override val majorScene: String = "default"

    override val minorScene: String = "default"

    override val businessType: String = "common"
}
