/*
 * Holds one document or book row, defaulting to -1 and empty strings, and reports item type 3
 * through HistoryEntity.
 */
package com.dalralor.entrance.home.hotdoc.document

import com.dalralor.entrance.profile.history.entity.HistoryEntity

data class DocumentBookNewEntity(
        val type: Int = -1,
        val bookId: String = "",
        val title: String = "",
        val publisher: String = "",
        val subject: String = "",
        val category: String = "",
        val homeCoverUrl: String = "",
        val schema: String = "",
        val collectedNums: Long = -1,
        val rank: Int = -1,
) : HistoryEntity {
    override fun getItemType(): Int = 3
}
