package com.dalralor.entrance.searchresult.entities

import org.json.JSONObject

/**
 * 反馈和上报埋点用的数据类
 */
data class FeedbackAndLogEventEntity(
    val type: Int,
    val questionNum: String?,
    val searchId: String?,
    val bookId: String?,
    val feedbackEntity: SearchResultFeedbackEntity?,
    val logJson: JSONObject
) {
}
