/*
 * Compares two search result snapshots for DiffUtil by ItemEntity equality alone. An item whose
 * fields changed is not matched, so DiffUtil reports it as a removal plus an insertion rather than
 * an in-place change.
 */
package com.dalralor.entrance.searchresult.viewmodels

import androidx.recyclerview.widget.DiffUtil
import com.dalralor.entrance.searchresult.entities.ItemEntity

class SearchResultDiffCallback(
    private val oldList: List<ItemEntity>,
    private val newList: List<ItemEntity>
): DiffUtil.Callback() {
    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    /**
     * DiffUtil asks this only for pairs that areItemsTheSame accepted, so with equal tests here it
     * always answers true.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Items are matched by full equality, the same test as for contents
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
