package com.dalralor.entrance.profile.history.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Each entity reports one of these constants from getItemType, which is how the list picks a
 * layout per row.
 */
interface HistoryEntity : MultiItemEntity {
    // Item view types of the history list
    companion object {
        /**
         * The values must stay distinct, since the list tells row kinds apart by them alone.
         */
        const val DATE = 1
        const val QUESTION = 2
        const val DOCUMENT_BOOK = 3
    }
}
