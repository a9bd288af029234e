/*
 * Receives a tapped history item, its position, and whether to search immediately.
 */
package com.dalralor.entrance.document.search

import com.dalralor.entrance.profile.history.entity.HistoryEntity

interface SearchItemActionListener {
    fun onItemAction(item: HistoryEntity, position: Int, showSearchDirectly: Boolean)
}
