/*
 * Holds a history list together with an optional DiffUtil result and a force-update flag.
 */
package com.dalralor.entrance.document.search

import androidx.recyclerview.widget.DiffUtil
import com.dalralor.entrance.profile.history.entity.HistoryEntity

data class BookResultListInfo(
    val newLis: List<HistoryEntity>,
    val diffResult: DiffUtil.DiffResult?,
    val forceUpdate: Boolean
)
