package com.dalralor.entrance.searchresult.entities

/**
 * 答案元素的日志用到的数据类
 */
data class AnswerItemLogInfo(
    private var rank: String,
    private var feedRank: String,
    private var answerType: String,
    private var questionId: String
) {
}
