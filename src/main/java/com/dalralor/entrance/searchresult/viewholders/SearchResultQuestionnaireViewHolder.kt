/*
 * Lays out a questionnaire as a vertical stack of QuestionnaireBlockView children, one per
 * collection block, reusing existing children and adding or removing views to match the block
 * count. Each block reports selection changes back to this holder. The holder forwards them, with
 * the item's feed rank, to the view model found from the item view when that view model is a
 * ResultGroupUpdater.
 */
package com.dalralor.entrance.searchresult.viewholders

import android.view.ViewGroup
import android.widget.LinearLayout
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.QuestionnaireEntity
import com.dalralor.foundation.utils.findViewModel
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.arch.BaseViewModel

class SearchResultQuestionnaireViewHolder(viewGroup: ViewGroup) : AbsSearchViewHolder(viewGroup,
    R.layout.entrance_questionnaire_linearlayout), QuestionnaireBlockView.SelectStatusChangeListener  {
    private val linearLayout = itemView.findViewById<LinearLayout>(R.id.linearLayout)

    /**
     * Does nothing until bindData has stored a questionnaire, or when the view model found is not
     * a SearchResultCallback.
     */
    override fun bindViewModel() {
        questionnaireEntity?.let { questionnaireEntity ->
            val item = questionnaireEntity.originalData
            itemView.findViewModel(BaseViewModel::class.java)?.let {
                if (it is SearchResultCallback) {
                    it.onResultItemAction(item, questionnaireEntity)
                }
            }
        }
    }

    private var questionnaireEntity: QuestionnaireEntity? = null
    companion object {
        private val firstTopMargin = 16.toPx()

        private val otherTopMargin = 32.toPx()

        private val lastBottomMargin = 16.toPx()
    }
    override fun onSelectStatusChanged(selectMap: HashMap<Int, MutableList<Int>>) {
        // Falls back to an empty rank when the item, its events or the key is missing; the map
        // holds only the tapped block's selection.
        val feedRank = questionnaireEntity?.originalData?.events?.get("feed_rank") ?: ""
        (itemView.findViewModel(BaseViewModel::class.java) as? ResultGroupUpdater)?.updateGroups(selectMap, feedRank) {
        }
    }

    override fun getEntity(): ItemEntity? {
        return questionnaireEntity
    }

    override fun bindData(data: ItemEntity, position: Int) {
        if (data !is QuestionnaireEntity) return
        val blockCount = data.collectionBlockEntities.size
        questionnaireEntity = data

        // Removes childCount minus blockCount views from the front, e.g. 3 children and 1 block
        // removes 2; nothing is removed when there are no more children than blocks.
        for (index in blockCount until linearLayout.childCount) {
            if (linearLayout.childCount > 0) {
                linearLayout.removeViewAt(0)
            }
        }
        for (index in linearLayout.childCount until blockCount) {
            linearLayout.addView(
                QuestionnaireBlockView(itemView.context).apply {
                    selectStatusChangeListener = this@SearchResultQuestionnaireViewHolder
                }
            )
        }
        for (index in data.collectionBlockEntities.indices) {
            with(linearLayout.getChildAt(index) as? QuestionnaireBlockView) {
                with(this?.layoutParams as? ViewGroup.MarginLayoutParams) {
                    // Each block's options already add half of verticalSpacing above and below, so
                    // it is subtracted here. With 3 blocks the tops are 16dp, 28dp and 28dp, and
                    // the bottoms are 0, 0 and 12dp, because only the last block gets a bottom
                    // margin.
                    if (index == 0) {
                        this?.topMargin = firstTopMargin
                    } else {
                        this?.topMargin = otherTopMargin - QuestionnaireBlockView.verticalSpacing / 2
                    }
                    if (index == blockCount - 1) {
                        this?.bottomMargin = lastBottomMargin - QuestionnaireBlockView.verticalSpacing / 2
                    } else {
                        this?.bottomMargin = 0
                    }
                }
                this?.setCollectionEntities(data.collectionBlockEntities[index])
            }
        }
    }
}
