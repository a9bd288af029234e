/*
 * Binds a result count row: the count is formatted into a string resource, and a top spacer is
 * hidden for text-input searches and shown for every other search type.
 */
package com.dalralor.entrance.searchresult.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.SearchCountEntity
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.setGone
import com.dalralor.foundation.utils.setVisible

class SearchResultCountViewHolder(parent: ViewGroup) : AbsSearchViewHolder(
    parent, R.layout.entrance_search_result_count_item
) {
    private val countText: TextView = itemView.findViewById(R.id.countTv)
    /**
     * Nullable because findViewById returns null when the layout has no such view; the safe calls
     * below then do nothing.
     */
    private val topPlaceholder: View? = itemView.findViewById(R.id.topPlaceHolder)
    private var countEntity: SearchCountEntity? = null
    override fun bindData(data: ItemEntity, position: Int) {
        // Any other entity type leaves the row and the stored entity as they were.
        if (data is SearchCountEntity) {
            countEntity = data
            countText.text = String.format(getStringRes(R.string.entrance_search_result_count), data.count)

            if (data.searchType == SearchInfo.InputType.TEXT_INPUT) {
                topPlaceholder?.setGone()
            } else {
                topPlaceholder?.setVisible()
            }
        }
    }

    override fun getEntity(): ItemEntity? {
        return countEntity
    }
}
