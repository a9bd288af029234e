/*
 * Holds one question row of the history list: its text, an image given as a URL string and as a
 * Uri with a local-image flag, the image view size, and selection state with choose-icon animation
 * progress. It reports the QUESTION view type. Equality and hashing cover every property,
 * including the UI state.
 */
package com.dalralor.entrance.profile.history.entity

import android.net.Uri

class HistoryQuestionEntity(
    var text: String,
    var imgUrl: String,
    var showChooseIcon: Boolean = false,
    var hasChoose: Boolean = false,
    var showSeparation: Boolean = true,
    var isLocalImage: Boolean = false,
    var imgUri: Uri,
    var imageViewWidth: Int,
    var imageViewHeight: Int,
    var chooseIconAnimFraction: Float = 0f
) : HistoryEntity {
    /**
     * Two rows with the same text and image still differ if their view size, separator flag,
     * choose state or animation fraction differs.
     */
    override fun equals(other: Any?): Boolean = if (this === other) true else
        other is HistoryQuestionEntity &&
                text == other.text &&
                imgUrl == other.imgUrl &&
                showChooseIcon == other.showChooseIcon &&
                hasChoose == other.hasChoose &&
                showSeparation == other.showSeparation &&
                isLocalImage == other.isLocalImage &&
                imgUri == other.imgUri &&
                imageViewWidth == other.imageViewWidth &&
                imageViewHeight == other.imageViewHeight &&
                chooseIconAnimFraction.compareTo(other.chooseIconAnimFraction) == 0

    /**
     * Always 2, the QUESTION constant of HistoryEntity.
     */
    override fun getItemType() = HistoryEntity.QUESTION

    /**
     * Accumulates the fields in declaration order with multiplier 31, counting booleans as 1 or 0
     * and adding both dimensions as raw Ints. Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + imgUrl.hashCode()
        result = 31 * result + (if (showChooseIcon) 1 else 0)
        result = 31 * result + (if (hasChoose) 1 else 0)
        result = 31 * result + (if (showSeparation) 1 else 0)
        result = 31 * result + (if (isLocalImage) 1 else 0)
        result = 31 * result + imgUri.hashCode()
        result = 31 * result + imageViewWidth
        result = 31 * result + imageViewHeight
        result = 31 * result + chooseIconAnimFraction.hashCode()
        return result
    }

    override fun toString(): String = "HistoryQuestionEntity(text=$text, imgUrl=$imgUrl, showChooseIcon=$showChooseIcon, hasChoose=$hasChoose, showSeparation=$showSeparation, isLocalImage=$isLocalImage, imgUri=$imgUri, imageViewWidth=$imageViewWidth, imageViewHeight=$imageViewHeight, chooseIconAnimFraction=$chooseIconAnimFraction)"
}
