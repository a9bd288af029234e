/*
 * Compares two HistoryEntity lists for DiffUtil using equals for both identity and content, so an
 * edited entry shows up as a removal plus an insertion, not a change.
 */
package com.dalralor.entrance.document.search

import androidx.recyclerview.widget.DiffUtil
import com.dalralor.entrance.profile.history.entity.HistoryEntity

class HistoryDiffCallback(
    private val oldList: List<HistoryEntity>,
    private val newList: List<HistoryEntity>
) : DiffUtil.Callback() {

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition] == newList[newItemPosition]

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
