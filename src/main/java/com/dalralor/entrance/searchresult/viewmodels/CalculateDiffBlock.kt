/*
 * Builds a DiffUtil diff from the view model's current search results to the list in the first
 * slot of a shared pair.
 */
package com.dalralor.entrance.searchresult.viewmodels

import androidx.recyclerview.widget.DiffUtil
import com.dalralor.entrance.searchresult.entities.ItemEntity
import kotlin.jvm.internal.Ref

class CalculateDiffBlock(
    private val viewModel: PageSearchResultItemViewModel,
    private val data: Ref.ObjectRef<Pair<Any?, Any?>>
) {
    /**
     * The pair is read when invoked, so the latest stored value is used.
     */
    operator fun invoke() = DiffUtil.calculateDiff(
        SearchResultDiffCallback(
            viewModel.getSearchResultList(),
            data.element.first as List<ItemEntity>
        )
    )
}
