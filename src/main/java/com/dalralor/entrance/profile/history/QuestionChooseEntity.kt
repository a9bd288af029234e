/*
 * Pairs a history question with a position and a private choose flag, giving value equality,
 * hashing and a readable string over all three fields.
 */
package com.dalralor.entrance.profile.history

import com.dalralor.entrance.profile.history.entity.HistoryQuestionEntity

class QuestionChooseEntity(
    var item: HistoryQuestionEntity,
    var position: Int,
    private var isChoose: Boolean
) {
    override fun equals(other: Any?): Boolean = if (this === other) true else
        other is QuestionChooseEntity &&
                item == other.item &&
                position == other.position &&
                isChoose == other.isChoose

    /**
     * Example: an item hash of 5, position 2 and chosen gives 31*5+2=157, then 31*157+1=4868.
     */
    override fun hashCode(): Int {
        var result = item.hashCode()
        result = 31 * result + position
        result = 31 * result + (if (isChoose) 1 else 0)
        return result
    }

    override fun toString(): String = "QuestionChooseEntity(item=$item, position=$position, isChoose=$isChoose)"
}
