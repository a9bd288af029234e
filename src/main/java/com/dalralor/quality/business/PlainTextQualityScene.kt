/*
 * Lists the "PlainText" scenes, each reporting its constant name as minor scene under business
 * type "common".
 */
package com.dalralor.quality.business

import com.dallaren.quality.SceneInfo

enum class PlainTextQualityScene: SceneInfo {
  Search,
  // 搜索结果反馈
  SearchFeedback,
  // 搜索结果举报用户
  ReportUserInfo,
  // 搜索结果功能点击
  ItemAction;

  override fun getMinorScene(): String = name
  override fun getBusinessType(): String ="common"
  override fun getMajorScene(): String = "PlainText"
}
