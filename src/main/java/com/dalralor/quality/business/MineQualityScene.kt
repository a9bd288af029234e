/*
 * Declares a single "Mine" scene, reported by constant name with business type "common".
 */
package com.dalralor.quality.business

import com.dallaren.quality.SceneInfo

enum class MineQualityScene: SceneInfo{
  // 私信
  Letter;

  override fun getMinorScene(): String = name
  override fun getBusinessType(): String ="common"
  override fun getMajorScene(): String = "Mine"
}
