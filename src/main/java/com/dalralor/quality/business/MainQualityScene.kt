/*
 * Declares the minor scenes of the "Main" major scene, reported by constant name with business
 * type "common".
 */
package com.dalralor.quality.business

import com.dallaren.quality.SceneInfo

enum class MainQualityScene: SceneInfo {
  // 首页转圈口径红点转圈
  RedDot,
  // 首页可用率口径转圈
  Home,
  GlobalReach;

  override fun getMinorScene(): String = name
  override fun getBusinessType(): String ="common"
  override fun getMajorScene(): String = "Main"
}
