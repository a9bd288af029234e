/*
 * Shows a list of history and search result entries, choosing a view holder from each entry's item
 * type, and opens a tapped document through a shared helper. New data arrives through updateData,
 * which swaps the backing list and then applies a diff or a full refresh. Binding goes from
 * convert to bindItem, which hands history holders the entry and its position. Guide ad holders
 * show their guide only while attached to the window. openBook builds the route bundle, logs the
 * click, then saves a history record on a background thread.
 */
package com.dalralor.entrance.document.search

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalralor.entrance.document.search.ad.AdDocSearchResultViewHolder
import com.dalralor.entrance.document.search.ad.AdGuideDocSearchResultViewHolder
import com.dalralor.entrance.document.searchdetail.SearchDetailCache
import com.dalralor.entrance.profile.history.HistoryRecordHelper
import com.dalralor.entrance.profile.history.entity.DocumentBookEntity
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.entrance.profile.history.viewholder.AbsHistoryViewHolder
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.platform.router.loader.RouteNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class DocumentSearchAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val searchParams: DocumentLogEntity? = null,
    private val selectable: Boolean = false,
): BaseQuickAdapter<Any, BaseViewHolder>(arrayListOf()) {

    /**
     * Handed to each book holder when it is created, so a callback set later does not reach
     * holders that already exist.
     */
    private var callback: SearchItemActionListener? = null

    fun setCallback(callback: SearchItemActionListener?) {
        this.callback = callback
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is AdGuideDocSearchResultViewHolder) {
            holder.showGuide()
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is AdGuideDocSearchResultViewHolder) {
            holder.hideGuide()
        }
    }

    /**
     * Every element in data must be a HistoryEntity, or this cast throws.
     */
    override fun getDefItemViewType(position: Int): Int = (data[position] as HistoryEntity).itemType

    /**
     * Types 5 and 6 get the two ad holders, and any other type gets the book item holder.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        when(viewType) {
            5 -> {
                AdDocSearchResultViewHolder(parent)
            }
            6 -> {
                AdGuideDocSearchResultViewHolder(parent)
            }
            else -> {
                DocumentBookItemViewHolder(parent, lifecycleOwner, searchParams, callback, selectable)
            }
        }

    override fun convert(holder: BaseViewHolder, item: Any) {
        bindItem(holder, item as HistoryEntity)
    }

    /**
     * A null argument changes nothing. The list is replaced before the diff is dispatched, so the
     * diff reports against the new contents. If no diff is given, or forceUpdate is set, the whole
     * list is refreshed instead.
     */
    fun updateData(bookListInfo: BookResultListInfo?) {
        bookListInfo ?: return
        mData = bookListInfo.newLis
        bookListInfo.diffResult?.apply {
            if (!bookListInfo.forceUpdate) {
                dispatchUpdatesTo(this@DocumentSearchAdapter)
            } else {
                notifyDataSetChanged()
            }
        } ?: notifyDataSetChanged()
    }

    /**
     * indexOf matches by equality, so duplicate entries all get the first match's index, and an
     * entry not in the list gets -1. Holders that are not history holders are left unbound.
     */
    fun bindItem(holder: BaseViewHolder, item: HistoryEntity) {
        when (holder) {
            is AbsHistoryViewHolder -> holder.bind(item, mData.indexOf(item))
        }
    }

    companion object {
        /**
         * The JSONObject from searchParams is changed in place, so keys put here stay on it for
         * later calls.
         */
        fun openBook(item: DocumentBookEntity?, rank: Int, searchParams: DocumentLogEntity?) {
            if (item == null) return
            val otherParams = searchParams?.otherParams ?: JSONObject()
            val intent = Bundle().apply {
                putString("book_id", item.bookId)
                putInt("book_type", item.type)
            }
            var searchId = ""
            var pageType = -1
            // Only typeFrom 1 sets the page type, and only 1 and 2 read the search id. Any other
            // value, or null searchParams, leaves the starting defaults in the bundle.
            when (searchParams?.typeFrom) {
                1 -> {
                    // Throws if the view model is not a DocumentSearchViewModel.
                    searchId = (searchParams.viewModel as DocumentSearchViewModel).currentSearchId
                    pageType = searchParams.viewModel.page
                    otherParams.put("book_id", item.bookId)
                    otherParams.put("rank", rank)
                }
                2 -> {
                    searchId = (searchParams.viewModel as DocumentSearchViewModel).currentSearchId
                    otherParams.put("book_id", item.bookId)
                    otherParams.put("rank", rank)
                    otherParams.put("search_id", searchParams.viewModel.currentSearchId)
                }
                3 -> {
                    otherParams.put("book_id", item.bookId)
                }
                4 -> {
                    otherParams.put("tag", "document")
                }
            }
            intent.putString("search_id", searchId)
            intent.putInt("key_document_search_page_type", pageType)
            intent.putString("enter_from", searchParams?.enterFrom ?: "my_bookmark_file")
            intent.putInt("key_document_rank", rank)
            var intentStr: String? = null
            // A type 1 book goes straight to the reader only when it was visited and typeFrom is
            // 4, using a smaller bundle. Otherwise it goes to the detail page with the full
            // bundle. For types other than 1 and 2, no screen opens, but the click is still logged
            // and the record saved.
            when (item.type) {
                1 -> {
                    intentStr = "//document/reader"
                    // the cache reports -1 for a book that was never opened
                    val isVisited = SearchDetailCache.getChapterIndex(item.bookId) != -1
                    if (isVisited && searchParams != null && searchParams.typeFrom == 4) {
                        val nativeIntent = Bundle().apply {
                            putString("book_id", item.bookId)
                            putInt("book_type", 1)
                            putBoolean("doc_visited", isVisited)
                            putString("enter_from", searchParams.enterFrom)
                        }
                        RouteNavigator.openWithOptions(ContextUtils.getAppContext(), intentStr, nativeIntent)
                    } else {
                        RouteNavigator.openWithOptions(ContextUtils.getAppContext(), "//book_detail", intent)
                    }
                }
                2 -> {
                    intentStr = "//document/reader"
                    RouteNavigator.openWithOptions(ContextUtils.getAppContext(), intentStr, intent)
                }
            }

            EntranceLogUtils.logClickButton(
                content = searchParams?.content ?: "",
                pageName = searchParams?.pageName,
                extra = otherParams
            )

            // GlobalScope is not tied to lifecycleOwner, so the save still runs after the screen
            // closes.
            GlobalScope.launch(Dispatchers.IO) {
                HistoryRecordHelper.saveRecord(item.bookId,
                    HistoryRecordHelper.toJson(item))
            }
        }
    }

}
