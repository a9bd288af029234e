/*
 * Maps the four quality scenes (item action, search, search feedback and user info reporting) to
 * PageQuestionQualityScene values through getters, so each read goes back to that object.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.dallaren.quality.SceneInfo
import com.dalralor.quality.business.PageQuestionQualityScene

class QualitySceneProviderImpl : QualitySceneProvider {
    override val itemActionScene: SceneInfo get() = PageQuestionQualityScene.ItemAction

    override val searchScene: SceneInfo get() = PageQuestionQualityScene.Search

    override val searchFeedbackScene: SceneInfo get() = PageQuestionQualityScene.SearchFeedback

    override val reportUserInfoScene: SceneInfo get() = PageQuestionQualityScene.ReportUserInfo
}
