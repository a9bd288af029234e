/*
 * Bundles a new item list with its optional precomputed DiffUtil result and a force-update flag.
 */
package com.dalralor.entrance.searchresult.viewmodels

import androidx.recyclerview.widget.DiffUtil
import com.dalralor.entrance.searchresult.entities.ItemEntity

class DiffResultHolder(
    val newList: List<ItemEntity>,
    val diffResult: DiffUtil.DiffResult?,
    val forceUpdate: Boolean
)
