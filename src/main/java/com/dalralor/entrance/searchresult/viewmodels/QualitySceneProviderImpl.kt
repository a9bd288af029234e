package com.dalralor.entrance.searchresult.viewmodels

import com.dallaren.quality.SceneInfo
import com.dalralor.quality.business.PageQuestionQualityScene

/**
 * Maps each scene query onto a fixed PageQuestionQualityScene constant, so every call returns the
 * same scene for its kind.
 */
class QualitySceneProviderImpl : QualitySceneProvider {
    override fun getItemActionScene(): SceneInfo = PageQuestionQualityScene.ItemAction

    override fun getSearchScene(): SceneInfo = PageQuestionQualityScene.Search

    override fun getSearchFeedbackScene(): SceneInfo = PageQuestionQualityScene.SearchFeedback

    override fun getReportUserInfoScene(): SceneInfo = PageQuestionQualityScene.ReportUserInfo
}
