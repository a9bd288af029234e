/*
 * A list placeholder entity with item type 5 holding a questionnaire title and its blocks. It has
 * value equality over the title and block contents, and its originalData is excluded from equals
 * and hashCode.
 */
package com.dalralor.entrance.searchresult.entities

import com.dalralor.xxy.model.nano.SearchResultItem

class QuestionnaireEntity(
    private val title: String,
    val collectionBlockEntities: Array<InfoCollectionBlockEntity>
) : PlaceholderItemEntity {

    override fun getItemType() = 5

    /**
     * Reading this before it is set throws UninitializedPropertyAccessException.
     * convertToQuestionnaireEntity assigns it.
     */
    lateinit var originalData: SearchResultItem

    override fun hashCode(): Int {
        // contentHashCode hashes the array elements, so it stays consistent with the contentEquals
        // check in equals.
        return title.hashCode() * 31 +
                collectionBlockEntities.contentHashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as QuestionnaireEntity

        if (title != other.title) return false
        if (!collectionBlockEntities.contentEquals(other.collectionBlockEntities)) return false

        return true
    }

    override fun toString(): String {
        return "SearchResultQuestionnaireEntity(title=$title, collectionBlockEntities=${collectionBlockEntities.contentToString()})"
    }


}
