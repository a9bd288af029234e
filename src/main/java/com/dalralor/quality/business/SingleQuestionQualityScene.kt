/*
 * Lists the "SingleQuestion" scenes; the minor scene is each constant's name, so renaming a
 * constant changes the reported data.
 */
package com.dalralor.quality.business

import com.dallaren.quality.SceneInfo

enum class SingleQuestionQualityScene: SceneInfo {
  // 搜索 & 拍照
  Search,
  // 搜索结果反馈
  SearchFeedback,
  // 搜索结果举报用户
  ReportUserInfo,
  // 搜索结果功能点击
  ItemAction,
  // 求讲更好(详情页笔记)
  Better;

  override fun getMinorScene(): String = name
  override fun getBusinessType(): String ="common"
  override fun getMajorScene(): String = "SingleQuestion"
}
