/*
 * Lists the "PageQuestion" scenes; each reports its constant name as minor scene and "common" as
 * business type.
 */
package com.dalralor.quality.business

import com.dallaren.quality.SceneInfo

enum class PageQuestionQualityScene: SceneInfo {
  // 搜索
  Search,
  // 搜索结果页题目裁切
  Detection,
  // 搜索结果反馈
  SearchFeedback,
  // 搜索结果举报用户
  ReportUserInfo,
  // 搜索结果功能点击
  ItemAction;

  override fun getMinorScene(): String = name
  override fun getBusinessType(): String ="common"
  override fun getMajorScene(): String = "PageQuestion"
}
