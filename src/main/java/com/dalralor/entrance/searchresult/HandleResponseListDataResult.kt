/*
 * Computes the DiffUtil result between the view model's current resultList and a new list, with
 * items compared by SearchResultDiffCallback.
 */
package com.dalralor.entrance.searchresult

import androidx.recyclerview.widget.DiffUtil
import com.dalralor.entrance.searchresult.entities.ResultEntity

fun handleResponseListDataResult(viewModel: SearchResultViewModel, newList: List<ResultEntity>): DiffUtil.DiffResult {
    return DiffUtil.calculateDiff(SearchResultViewModel.SearchResultDiffCallback(viewModel.resultList, newList))
}
