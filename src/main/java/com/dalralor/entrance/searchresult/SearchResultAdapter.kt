/*
 * Feeds search result items to a RecyclerView and picks a view holder from each item's type
 * number. Holders that extend AbsSearchViewHolder bind their data in convert, bind a view model on
 * attach and get onRecycle on detach. Whole lists arrive through updateData, applied either as a
 * precomputed diff or as a full refresh. refreshItem re-checks one item, but only in the rows
 * currently visible.
 */
package com.dalralor.entrance.searchresult

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalralor.entrance.home.collect.question.QuestionCollectViewHolder
import com.dalralor.entrance.searchresult.ad.AdGuideSearchResultViewHolder
import com.dalralor.entrance.searchresult.ad.AdSearchResultViewHolder
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.viewholders.AbsSearchViewHolder
import com.dalralor.entrance.searchresult.viewholders.EmptySearchViewHolder
import com.dalralor.entrance.searchresult.viewholders.SearchResultCallback
import com.dalralor.entrance.searchresult.viewholders.SearchResultCountViewHolder
import com.dalralor.entrance.searchresult.viewholders.SearchResultPlaintTextViewHolder
import com.dalralor.entrance.searchresult.viewholders.SearchResultQuestionnaireViewHolder
import com.dalralor.entrance.searchresult.viewmodels.DiffResultHolder

class SearchResultAdapter :
    BaseQuickAdapter<ItemEntity, BaseViewHolder>(arrayListOf()) {
    /**
     * It is handed to holders only when they are constructed, so setController must run before the
     * plain-text and question-collect holders are created.
     */
    private var controller: SearchResultCallback? = null
    fun setController(controller: SearchResultCallback?) {
        this.controller = controller
    }

    init {
        // Load-more is enabled on the base adapter from the start.
        setEnableLoadMore(true)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? AbsSearchViewHolder)?.run {
            this.bindViewModel()
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? AbsSearchViewHolder)?.run {
            this.onRecycle()
        }
    }

    /**
     * The item's own type number selects the branch in onCreateDefViewHolder.
     */
    override fun getDefItemViewType(position: Int): Int {
        return mData[position].getItemType()
    }

    /**
     * If the layout manager is not a LinearLayoutManager, both bounds fall back to 0, so only
     * position 0 is checked. Rows are matched by equality, and mData.indexOf returns the first
     * equal item's index.
     */
    fun refreshItem(data: ItemEntity) {
        val firstPosition = ((recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
            ?: 0)
        val lastPosition = ((recyclerView?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
            ?: 0)
        if (firstPosition <= lastPosition) {
            for (i in firstPosition..lastPosition) {
                val holder = recyclerView?.findViewHolderForAdapterPosition(i)
                if ((holder as? AbsSearchViewHolder)?.getEntity() == data) {
                    holder.checkData(data, mData.indexOf(data))
                }
            }
        }
    }

    fun updateData(info: DiffResultHolder) {
        // The list is swapped before the diff is dispatched, so the change notifications read the
        // new data.
        this.mData = info.newList
        val diffResult = info.diffResult
        // A full rebind is used when no diff was computed or when forceUpdate is set.
        if (diffResult != null && !info.forceUpdate) {
            diffResult.dispatchUpdatesTo(this@SearchResultAdapter)
        } else {
            notifyDataSetChanged()
        }
    }

    public override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): AbsSearchViewHolder {
        // Types 3 to 8 each map to one holder. Any other value gets an empty View, so unknown
        // items render as nothing.
        return when (viewType) {
            3 -> {
                SearchResultCountViewHolder(parent)
            }

            4 -> {
                SearchResultPlaintTextViewHolder(parent, controller)
            }

            5 -> {
                SearchResultQuestionnaireViewHolder(parent)
            }

            6 -> {
                QuestionCollectViewHolder(parent, controller)
            }

            7 -> {
                AdSearchResultViewHolder(parent)
            }

            8 -> {
                AdGuideSearchResultViewHolder(parent)
            }

            else -> {
                EmptySearchViewHolder(View(parent.context))
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: ItemEntity) {
        (holder as? AbsSearchViewHolder)?.run {
            // With duplicate equal items, indexOf gives every copy the first copy's position.
            bindData(item, mData.indexOf(item))
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
