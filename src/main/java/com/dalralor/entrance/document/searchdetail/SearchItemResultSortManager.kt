package com.dalralor.entrance.document.searchdetail

import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.PlaceholderItemEntity

/**
 * Orders an assembled result list in place: the page's placeholder items stay ahead of the result
 * items, and each group keeps the order it was assembled in.
 */
object SearchItemResultSortManager {

    /**
     * An empty list, or one without placeholders, keeps its order.
     */
    fun onItemResultSort(itemList: MutableList<ItemEntity>) {
        // sortBy is stable, so only placeholders that came after a result item move.
        itemList.sortBy { if (it is PlaceholderItemEntity) 0 else 1 }
    }
}
