/*
 * Base class for the history list's row holders: each holder is built from a view or an inflated
 * layout, then bound per item.
 */
package com.dalralor.entrance.profile.history.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dalralor.entrance.profile.history.entity.HistoryEntity

abstract class AbsHistoryViewHolder : BaseViewHolder {

    constructor(view: View) : super(view)

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout params.
     */
    constructor(parent: ViewGroup, resId: Int) :
            super(LayoutInflater.from(parent.context).inflate(resId, parent, false))

    abstract fun bind(data: HistoryEntity, position: Int)

}
