package com.dalralor.entrance.document.searchdetail

import com.dalralor.entrance.searchresult.entities.ItemEntity

/**
 * Rows a list shows while its first page loads; the loaded page replaces them.
 */
object SkeletonEntityFactory {
    private const val QUESTION_SKELETON_ROWS = 3

    fun createPriorityQuestionSkeletonList(): List<ItemEntity> {
        // Three rows; each call returns new instances.
        return List(QUESTION_SKELETON_ROWS) { SkeletonItemEntity() }
    }

    /**
     * A row with no content; result adapters give its view type an empty holder.
     */
    class SkeletonItemEntity : ItemEntity {
        override fun getItemType(): Int = 0
    }
}
