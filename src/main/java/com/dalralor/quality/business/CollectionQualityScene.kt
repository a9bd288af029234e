/*
 * Lists the scenes under the "Collection" major scene, each reported with business type "common"
 * and its constant name as minor scene.
 */
package com.dalralor.quality.business

import com.dallaren.quality.SceneInfo

enum class CollectionQualityScene: SceneInfo {
  // 反馈
  Feedback,
  // 相关题目的功能点击
  QuestionItemAction,
  // 相关文档的功能点击
  DocumentItemAction,
  // 展示相关题目列表
  ListQuestion,
  // 展示相关文档列表
  ListDocument;

  override fun getMinorScene(): String = name
  override fun getBusinessType(): String ="common"
  override fun getMajorScene(): String = "Collection"
}
