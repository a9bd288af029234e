/*
 * Builds the display entities for search-result and collection screens from Collection and
 * SearchResultItem models. Question and answer text is pre-rendered into TeXIcons through
 * LatexIconFactory unless the caller passes icons in. The plain-text converters turn missing
 * fields into empty strings, while the question-entity converter prefixes labels to the text. Each
 * render helper returns null for empty text or text of 5000 characters or more. Otherwise it lays
 * the text out at the screen width minus a fixed margin, using separate color resources for
 * questions and answers.
 */
package com.dalralor.entrance.searchresult.entities

import com.edu.onetex.latex.LatexParam
import com.edu.onetex.latex.LatexSize
import com.edu.onetex.latex.icon.TeXIcon
import com.dalralor.entrance.R
import com.dalralor.entrance.home.collect.question.QuestionCollectEntity
import com.dalralor.entrance.onetex.LatexIconFactory
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.toPxFloat
import com.dalralor.xxy.model.nano.Collection
import com.dalralor.xxy.model.nano.SearchResultItem

/**
 * 把收藏数据转换成搜题结果的纯文本实体
 */
fun Collection.convertToPlainTextEntity(questionIcon: TeXIcon? = null, answerIcon: TeXIcon? = null): SearchResultPlainTextEntity {
    // A Collection carries no like or dislike data, so those models are null. The entity points
    // back to this collection rather than to a search item. isVipQuestion is true only when
    // questionBank is exactly 1.
    return SearchResultPlainTextEntity(
        questionStr = questionAnswer?.questionPlainText ?: "",
        questionTeXIcon = questionIcon ?: renderQuestionPlainTextIcon(questionAnswer?.questionPlainText ?: ""),
        answerStr = questionAnswer?.answerPlainText ?: "",
        answerTeXIcon = answerIcon ?: renderAnswerPlainTextIcon(questionAnswer?.answerPlainText ?: ""),
        questionTitle = questionAnswer?.title ?: "",
        providerUser = questionAnswer?.provider ?: "",
        dateTime = questionAnswer?.datetime ?: "",
        likeModel = null,
        dislikeModel = null,
        favoriteModel = collect,
        searchResultItem = null,
        collectionItem = this,
        isVipQuestion = questionAnswer?.questionBank == 1
    )
}

/**
 * 把收藏数据转换成题目收藏实体
 */
fun Collection.convertToQuestionEntity(
    questionIcon: TeXIcon? = null,
    answerIcon: TeXIcon? = null
): QuestionCollectEntity {
    // A null questionAnswer is interpolated as the text "null", giving "题目：null". That string is
    // never empty, so the render gate below can only reject it on length.
    val questionMarkdown = "题目：${questionAnswer?.questionPlainText}"
    // renderQuestionIcon uses a 96 margin, wider than the 32 used for plain-text questions.
    val questionRealIcon = questionIcon ?: renderQuestionIcon(questionMarkdown)

    val answerMarkdown = "解答：${questionAnswer?.answerPlainText}"
    val answerRealIcon = answerIcon ?: renderAnswerIcon(answerMarkdown)
    return QuestionCollectEntity(
        questionMarkdown = questionMarkdown,
        questionIcon = questionRealIcon,
        answerMarkdown = answerMarkdown,
        answerIcon = answerRealIcon,
        isVipOnly = questionAnswer?.questionBank == 1
    )
}

/**
 * Mirrors the Collection converter but carries digg and bury as the like and dislike models.
 * isAnswerHidden becomes showMask.
 */
fun SearchResultItem.convertToPlainTextEntity(
    questionIcon: TeXIcon? = null,
    answerIcon: TeXIcon? = null,
    isAnswerHidden: Boolean = false
): SearchResultPlainTextEntity {
    return SearchResultPlainTextEntity(
        questionStr = questionAnswer?.questionPlainText ?: "",
        questionTeXIcon = questionIcon ?: renderQuestionPlainTextIcon(questionAnswer?.questionPlainText ?: ""),
        answerStr = questionAnswer?.answerPlainText ?: "",
        answerTeXIcon = answerIcon ?: renderAnswerPlainTextIcon(questionAnswer?.answerPlainText ?: ""),
        questionTitle = questionAnswer?.title ?: "",
        providerUser = questionAnswer?.provider ?: "",
        dateTime = questionAnswer?.datetime ?: "",
        likeModel = digg,
        dislikeModel = bury,
        favoriteModel = collect,
        searchResultItem = this,
        collectionItem = null,
        showMask = isAnswerHidden,
        isVipQuestion = questionAnswer?.questionBank == 1
    )
}

private fun renderQuestionPlainTextIcon(question: String): TeXIcon? {
    // The bound is exclusive: 4999 characters still render, while 5000 or more return null, as
    // does empty text. The entity then holds no icon.
    if (question.isEmpty() || question.length >= 5000) {
        return null
    }
    val param = buildPlainTextQuestionParam(question)
    return LatexIconFactory.buildIcon(param)
}

private fun buildPlainTextQuestionParam(question: String): LatexParam {
    // The width is the screen width minus 32 passed through toPxFloat. For example, on a 1080
    // screen where that conversion yields 96, maxWidth is 984.
    return LatexParam(
        latexString = question,
        maxWidth = LatexSize(ScreenUtils.getScreenWidth() - 32.toPxFloat(), 0),
        textSize = LatexSize(14f, 1),
        color = R.color.bl700.getColorRes()
    )
}

private fun renderAnswerPlainTextIcon(answer: String): TeXIcon? {
    if (answer.isEmpty() || answer.length >= 5000) {
        return null
    }
    val param = buildPlainTextAnswerParam(answer)
    return LatexIconFactory.buildIcon(param)
}

private fun buildPlainTextAnswerParam(answer: String): LatexParam {
    return LatexParam(
        latexString = answer,
        maxWidth = LatexSize(ScreenUtils.getScreenWidth() - 56.toPxFloat(), 0),
        textSize = LatexSize(14f, 1),
        color = R.color.bl800.getColorRes()
    )
}

private fun renderQuestionIcon(question: String):TeXIcon? {
    if (question.isEmpty() || question.length >= 5000) {
        return null
    }
    // Same layout as the answer icon below, apart from the color.
    return LatexIconFactory.buildIcon(LatexParam(
        latexString = question,
        maxWidth = LatexSize(ScreenUtils.getScreenWidth() - 96.toPxFloat(), 0),
        textSize = LatexSize(14f, 1),
        color = R.color.bl700.getColorRes()
    )
    )
}

private fun renderAnswerIcon(answer: String):TeXIcon? {
    if (answer.isEmpty() || answer.length >= 5000) {
        return null
    }
    return LatexIconFactory.buildIcon(LatexParam(
        latexString = answer,
        maxWidth = LatexSize(ScreenUtils.getScreenWidth() - 96.toPxFloat(), 0),
        textSize = LatexSize(14f, 1),
        color = R.color.bl800.getColorRes()
    )
    )
}
