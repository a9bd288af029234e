package com.dalralor.entrance.util

import com.dallaren.quality.SceneInfo

/**
 * Quality scene of the answer type (word, picture or both) reported when an answer is copied or
 * saved.
 */
enum class AnswerTypeQualityScene : SceneInfo {
    AnswerType;

    /**
     * The minor scene is the constant's name, "AnswerType".
     */
    override fun getMinorScene(): String = name
    override fun getBusinessType(): String = "common"
    override fun getMajorScene(): String = "PlainText"
}
