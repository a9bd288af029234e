/*
 * Shows hot documents and feed ads in one list and opens a chosen document. Each item must be a
 * HistoryEntity. Its item type picks the view holder when a row is created: 4 gives the ad holder,
 * and anything else gives the document holder, which receives the lifecycle owner and log
 * parameters. Binding hands each item and its list index to its holder. The companion object keeps
 * one click listener for all adapters and hosts openDocument, which builds navigation arguments
 * and log fields from the source type and routes to the detail or reader page.
 */
package com.dalralor.entrance.home.hotdoc.document

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalralor.entrance.document.search.DocumentLogEntity
import com.dalralor.entrance.document.search.DocumentSearchViewModel
import com.dalralor.entrance.document.search.SearchItemActionListener
import com.dalralor.entrance.document.searchdetail.SearchDetailCache
import com.dalralor.entrance.home.hotdoc.ad.HotDocumentAdViewHolder
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.entrance.profile.history.viewholder.AbsHistoryViewHolder
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.platform.router.loader.RouteNavigator
import org.json.JSONObject

class DocumentAdapter(lifecycleOwner: LifecycleOwner?, searchParams: DocumentLogEntity?) :
    BaseQuickAdapter<Any, BaseViewHolder>(ArrayList<Any>()) {

    // UI生命周期管理绑定
    private val lifecycleOwner: LifecycleOwner? = lifecycleOwner
    // 日志&上报相关参数
    private val searchParams: DocumentLogEntity? = searchParams

    private var searchCallback: SearchItemActionListener? = null

    /**
     * The listener is stored in the companion object, so every DocumentAdapter shares it and the
     * latest call replaces any earlier one.
     */
    fun setClickListener(listener: OnHotDocItemClickListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 1706).isSupported) {
            return
        }
        clickListener = listener
    }

    interface OnHotDocItemClickListener{
        fun onItemClick(entity: DocumentBookNewEntity?, position: Int)
    }

    override fun getDefItemViewType(position: Int):Int {
        val result = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 1704)
        if (result.isSupported) {
            return result.result as Int
        }
        // An item that is not a HistoryEntity fails this cast and throws.
        val entity = mData[position] as HistoryEntity;
        return entity.getItemType();
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindItem(helper, item as HistoryEntity);
    }

    fun bindItem(helper:BaseViewHolder,item:HistoryEntity){
        if (PatchProxy.proxy(arrayOf(helper, item), this, changeQuickRedirect, false, 1707).isSupported) {
            return;
        }
        // Holders that are not AbsHistoryViewHolder are left unbound.
        if (helper is AbsHistoryViewHolder) {
            val viewHolder = helper;
            // indexOf uses equals, so when items are equal the first match's index is passed, and
            // an item no longer in mData gives -1.
            val indexOf = mData.indexOf(item);
            viewHolder.bind(item, indexOf);
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup ,viewType: Int): BaseViewHolder {
        val result = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, 1705)
        if (result.isSupported) {
            return result.result as BaseViewHolder
        }
        return when(viewType) {
            // Matches HotDocumentFeedAdEntity.getItemType; every other type, whatever its value,
            // gets a document row.
            4 -> HotDocumentAdViewHolder(parent)
            else -> DocumentViewHolder(parent, lifecycleOwner, searchParams, searchCallback)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private var clickListener: OnHotDocItemClickListener? = null

        fun getClickListener(): OnHotDocItemClickListener? {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1700)
            if (result.isSupported) {
                return result.result as OnHotDocItemClickListener?
            }
            return clickListener
        }

        /**
         * Does nothing for a null entity. Otherwise it sends the book id, type, search id, page
         * type, rank and entry source to the page chosen by the entity's type.
         */
        fun openDocument(entity: DocumentBookNewEntity?, position: Int, logEntity: DocumentLogEntity?) {
            if (PatchProxy.proxy(arrayOf(entity, position, logEntity), this, changeQuickRedirect, false, 1701).isSupported) {
                return
            }
            if (entity == null) {
                return
            }
            // Without a log entity, the fields below go into a fresh object.
            val logParams = logEntity?.otherParams ?: JSONObject()
            val bundle = Bundle()
            bundle.putString("book_id", entity.bookId)
            bundle.putInt("book_type", entity.type)
            // These stay "" and -1 unless the source type is 1 (search id and page type) or 2
            // (search id only).
            var searchId: String? = ""
            var pageType = -1
            val typeFrom = logEntity?.typeFrom
            // Types 1 and 2 require the view model to be a DocumentSearchViewModel, otherwise the
            // cast throws.
            if (logEntity != null && typeFrom == 1) {
                searchId = (logEntity.viewModel as DocumentSearchViewModel).currentSearchId
                pageType = logEntity.viewModel.page
                logParams.put("book_id", entity.bookId)
                logParams.put("rank", position)
            } else if (logEntity != null && typeFrom == 2) {
                searchId = (logEntity.viewModel as DocumentSearchViewModel).currentSearchId
                logParams.put("book_id", entity.bookId)
                logParams.put("rank", position)
                logParams.put("search_id", logEntity.viewModel.currentSearchId)
            } else if (typeFrom == null || typeFrom != 3) {
                // Reached for a null type or any type but 1, 2 and 3; only 4 adds a tag, so type 5
                // adds nothing.
                if (typeFrom != null && typeFrom == 4) {
                    logParams.put("tag", "document")
                }
            } else {
                // Type 3 logs only the book id.
                logParams.put("book_id", entity.bookId)
            }
            bundle.putString("search_id", searchId)
            bundle.putInt("key_document_search_page_type", pageType)
            bundle.putString("enter_from", "hot_file")
            bundle.putInt("key_document_rank", position)
            val type = entity.type
            // Types other than 1 and 2 open no page.
            if (type == 1) {
                val visited =
                    SearchDetailCache.getChapterIndex(entity.bookId) != -1
                // Visited means SearchDetailCache holds a chapter index other than -1, for example
                // 3. A null logEntity compares as not 4, so it goes to the detail page.
                if (!visited || logEntity?.typeFrom != 4) {
                    // 未访问过或来源类型不为4时进入详情页
                    RouteNavigator.openWithOptions(ContextUtils.getAppContext(), "//book_detail", bundle)
                } else {
                    // 已访问且来源类型为4时直接进入阅读页
                    val readerBundle = Bundle()
                    // The reader gets a new bundle with only these four keys, without search id,
                    // page type or rank.
                    readerBundle.putString("book_id", entity.bookId)
                    readerBundle.putInt("book_type", 1)
                    readerBundle.putBoolean("doc_visited", visited)
                    readerBundle.putString("enter_from", "hot_file")
                    RouteNavigator.openWithOptions(ContextUtils.getAppContext(), "//document/reader", readerBundle)
                }
            } else if (type == 2) {
                // 类型2直接进入阅读页
                RouteNavigator.openWithOptions(ContextUtils.getAppContext(), "//document/reader", bundle)
            }
        }
    }
}
