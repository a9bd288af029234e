/*
 * Suspending function that computes a RecyclerView diff from the view model's current items to the
 * first list held in the shared reference.
 */
package com.dalralor.entrance.searchresult.viewmodels

import androidx.recyclerview.widget.DiffUtil
import com.dalralor.entrance.searchresult.entities.ItemEntity
import kotlin.jvm.internal.Ref

class ResultDiffCalculator(
    private val viewModel: AbsSearchResultViewModel,
    private val data: Ref.ObjectRef<Pair<List<ItemEntity>, List<ItemEntity>?>>
) : suspend (Any?) -> DiffUtil.DiffResult {
    /**
     * Reads the reference when invoked, not when built; the scope argument is unused.
     */
    override suspend fun invoke(scope: Any?): DiffUtil.DiffResult {
        return DiffUtil.calculateDiff(
            SearchResultDiffCallback(
                viewModel.itemsOf(),
                data.element.first
            )
        )
    }
}
