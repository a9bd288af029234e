/*
 * Base for search result row holders: a subclass is built from a ready view or inflates its layout
 * into the parent without attaching it, receives its item through bindData, and hands that item
 * back through getEntity.
 */
package com.dalralor.entrance.searchresult.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseViewHolder
import com.dalralor.entrance.searchresult.entities.ItemEntity

abstract class AbsSearchViewHolder : BaseViewHolder {
    constructor(view: View) : super(view)
    constructor(parent: ViewGroup, @LayoutRes layoutId: Int) : super(
        LayoutInflater.from(
            parent.context
        ).inflate(layoutId, parent, false)
    )

    /**
     * 通过接口收到数据回调
     */
    abstract fun bindData(data: ItemEntity, position: Int)

    /**
     * Does nothing unless a subclass overrides it.
     */
    open fun bindViewModel() {}

    /**
     * view回收
     */
    open fun onRecycle() {}

    /**
     * 获取数据实体
     */
    abstract fun getEntity(): ItemEntity?

    open fun checkData(data: ItemEntity, position: Int) {
    }
}
