/*
 * Shows the history rows, where each HistoryEntity's itemType picks its view holder: 1 gives a
 * date header, 2 a text question row, 3 a document book row, and any other value an empty
 * placeholder. The two listeners are only stored when set and handed to holders at creation time,
 * so they must be set before rows are created to reach those holders. Binding is passed on to
 * holders that are AbsHistoryViewHolder.
 */
package com.dalralor.entrance.profile.history

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalralor.entrance.document.search.DocumentBookItemViewHolder
import com.dalralor.entrance.document.search.DocumentLogEntity
import com.dalralor.entrance.document.search.SearchItemActionListener
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.entrance.profile.history.viewholder.AbsHistoryViewHolder
import com.dalralor.entrance.profile.history.viewholder.EmptyHistoryViewHolder
import com.dalralor.entrance.profile.history.viewholder.HistoryDateViewHolder
import com.dalralor.entrance.profile.history.viewholder.HistoryQuestionViewHolder

/**
 * 答疑记录列表适配器
 */
class HistoryRecordAdapter(private val lifecycleOwner: LifecycleOwner? = null) : BaseQuickAdapter<HistoryEntity, BaseViewHolder>(
    arrayListOf()
) {
    private var itemSelectListener: DocumentLogEntity? = null
    private var itemClickListener: SearchItemActionListener? = null
    fun setItemSelectListener(listener: DocumentLogEntity?) {
        itemSelectListener = listener
    }

    fun setItemClickListener(listener: SearchItemActionListener?) {
        itemClickListener = listener
    }

    /**
     * The entity carries its own type code, which onCreateDefViewHolder maps to a holder class.
     */
    override fun getDefItemViewType(position: Int): Int {
        return data[position].itemType
    }

    override fun convert(holder: BaseViewHolder, item: HistoryEntity) {
        bindItem(holder, item)
    }

    /**
     * The position comes from indexOf, so an entry equal to an earlier one gets that earlier
     * index. Holders of any other type are left unbound.
     */
    fun bindItem(holder: BaseViewHolder, item: HistoryEntity) {
        (holder as? AbsHistoryViewHolder)?.bind(item, data.indexOf(item))
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> {
                // 日期
                HistoryDateViewHolder(parent)
            }
            2 -> {
                // 文字搜索问题
                HistoryQuestionViewHolder(parent, itemClickListener)
            }
            // Only book rows receive the lifecycleOwner and the select listener.
            3 -> {
                DocumentBookItemViewHolder(parent, lifecycleOwner, itemSelectListener, itemClickListener)
            }
            else -> {
                EmptyHistoryViewHolder(parent)
            }
        }
    }
}
