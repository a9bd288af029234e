/*
 * Lists the scenes under the "Document" major scene with business type "common"; each constant's
 * name becomes its minor scene, so renaming one changes the reported value.
 */
package com.dalralor.quality.business

import com.dallaren.quality.SceneInfo

enum class DocumentQualityScene: SceneInfo {
  // 搜索
  Search,
  // 搜索词联想
  Suggest,
  // 搜索结果反馈
  SearchFeedback,
  // 文档详情内的反馈
  DetailFeedback,
  // 书籍详情页功能点击
  DetailItemAction,
  // 阅读页功能点击
  ReaderItemAction,
  Books,
  // 进入书籍详情页
  Detail,
  // 进入书籍阅读页
  ReadDetail;

  override fun getMinorScene(): String = name
  override fun getBusinessType(): String ="common"
  override fun getMajorScene(): String = "Document"
}
