/*
 * Holder for a row with nothing to show: binding changes nothing and getEntity always returns
 * null.
 */
package com.dalralor.entrance.searchresult.viewholders

import android.view.View
import com.dalralor.entrance.searchresult.entities.ItemEntity

class EmptySearchViewHolder(view: View) : AbsSearchViewHolder(view) {
    override fun getEntity(): ItemEntity? {
        return null
    }

    override fun bindData(data: ItemEntity, position: Int) {
    }


}
