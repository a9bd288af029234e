/*
 * Shows one questionnaire block as a title above a grid of tappable option labels and tracks which
 * options are chosen. setCollectionEntities stores the block, builds one label per option and tags
 * each label with its index. A tap looks that index up, applies single- or multiple-choice rules
 * to the item's isSelected flag and the label together, rebuilds selectMap and passes it to the
 * listener. The item entities hold the selection, so it survives a rebind of the same block.
 */
package com.dalralor.entrance.searchresult.viewholders

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.gridlayout.widget.GridLayout
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.entities.InfoCollectionBlockEntity
import com.dalralor.entrance.searchresult.entities.InfoCollectionEntity
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.ui.fonts.FontManager

class QuestionnaireBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    interface SelectStatusChangeListener {
        fun onSelectStatusChanged(selectMap: HashMap<Int, MutableList<Int>>)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.entrance_questionnaire_block_item, this, true)
        orientation = VERTICAL
        val tv = findViewById<TextView>(R.id.titleTv)
        tv.typeface = FontManager.mediumTypeface
    }

    companion object {

        /**
         * Public so the holder can subtract half of it from block margins; each option takes half
         * of it as top and bottom margin, so rows sit this far apart.
         */
        val verticalSpacing: Int = 8.toPx()

        private val horizontalSpacing: Int = 9.toPx()
    }

    private var blockEntity: InfoCollectionBlockEntity? = null

    var selectStatusChangeListener: SelectStatusChangeListener? = null

    // block id to the ids of its selected options
    private val selectMap: HashMap<Int, MutableList<Int>> = HashMap()

    /**
     * Width 0 with column weight 1 makes the labels in a row share the grid width equally; the
     * height is fixed at 40dp.
     */
    private fun addOptionView() {
        val tv = TextView(context)
        tv.gravity = Gravity.CENTER
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tv.setBackgroundResource(R.drawable.entrance_questionnaire_text_item_bg)
        tv.setTextColor(
            AppCompatResources.getColorStateList(
                context,
                R.color.entrance_questionnaire_text_color_selector
            )
        )
        val layoutParams =
            GridLayout.LayoutParams(ViewGroup.LayoutParams(0, 40.toPx()))
        layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
        this.findViewById<GridLayout>(R.id.gridLayout).addView(tv, layoutParams)
    }

    /**
     * Deselects every item that has a label, both flag and view; called before a single-choice
     * pick so only the new option stays selected.
     */
    private fun syncSelection() {
        for (index in 0 until findViewById<GridLayout>(R.id.gridLayout).childCount) {
            val view: TextView = findViewById<GridLayout>(R.id.gridLayout)
                .getChildAt(index) as? TextView ?: continue
            blockEntity?.items?.getOrNull(index)?.let { item ->
                setOptionSelected(item, view, false)
            }
        }
    }

    /**
     * Leaves selectMap with exactly one key, this block's id, mapped to the selected item ids in
     * option order, or to an empty list when none is chosen; e.g. ids 5, 7, 9 with 7 and 9 chosen
     * give {blockId: [7, 9]}.
     */
    private fun collectSelected() {
        blockEntity?.let { blockEntity ->
            selectMap.clear()
            selectMap[blockEntity.blockId] = arrayListOf()
            for (index in 0 until findViewById<GridLayout>(R.id.gridLayout).childCount) {
                blockEntity.items.getOrNull(index)?.let { item ->
                    if (item.isSelected) {
                        val list = selectMap[blockEntity.blockId] ?: arrayListOf()
                        list.add(item.id)
                        selectMap[blockEntity.blockId] = list
                    }
                }
            }
        }
    }

    fun setTitle(title: String) {
        val tv = findViewById<TextView>(R.id.titleTv)
        tv.text = title
    }

    fun setCollectionEntities(blockEntity: InfoCollectionBlockEntity) {
        this.blockEntity = blockEntity
        setTitle(blockEntity.title)
        // The grid is emptied first, so every call builds fresh labels, one per item.
        findViewById<GridLayout>(R.id.gridLayout).removeAllViews()
        val linearCount: Int = findViewById<GridLayout>(R.id.gridLayout).childCount
        val dataCount: Int = blockEntity.items.size
        for (index in dataCount until linearCount) {
            if (findViewById<GridLayout>(R.id.gridLayout).childCount > 0) {
                findViewById<GridLayout>(R.id.gridLayout).removeViewAt(0)
            }
        }
        for (index in findViewById<GridLayout>(R.id.gridLayout).childCount until dataCount) {
            addOptionView()
        }
        blockEntity.items.indices.forEach { index ->
            val view: TextView = findViewById<GridLayout>(R.id.gridLayout)
                .getChildAt(index) as TextView
            bindOptionView(view, blockEntity.items[index], index)
        }
    }

    override fun onClick(view: View?) {
        // Clicks on views that have no Int index tag or are not TextViews are ignored.
        val index = view?.getTag(R.id.item_index) as? Int ?: return
        onOptionClicked(view as? TextView ?: return, index)
    }

    private fun onOptionClicked(view: TextView, index: Int) {
        blockEntity?.let { blockEntity ->
            val item = blockEntity.items.getOrNull(index) ?: return
            // 1: single choice, 2: multiple choice
            if (blockEntity.optionType == 1) {
                // Tapping the chosen option clears it, so single choice can end with nothing
                // selected; tapping another option clears all first, e.g. with option 0 chosen,
                // tapping option 2 leaves only option 2 selected.
                if (item.isSelected) {
                    setOptionSelected(item, view, false)
                } else {
                    syncSelection()
                    setOptionSelected(item, view, true)
                }
            } else if (blockEntity.optionType == 2) {
                setOptionSelected(item, view, item.isSelected.not())
            }
            // Runs for any option type, so an unknown type still notifies with the unchanged
            // selection; the listener always gets the same map instance, which the next tap clears
            // and refills.
            collectSelected()
            selectStatusChangeListener?.onSelectStatusChanged(selectMap)
        }
    }

    private fun bindOptionView(view: TextView, item: InfoCollectionEntity, index: Int) {
        view.isSelected = item.isSelected
        view.text = item.name
        view.setTag(R.id.item_index, index)
        view.setOnClickListener(this)
        (view.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.topMargin = verticalSpacing / 2
            it.bottomMargin = verticalSpacing / 2
            if (index % 2 == 0) {
                it.rightMargin = horizontalSpacing / 2
                it.leftMargin = 0
            } else {
                it.rightMargin = 0
                it.leftMargin = horizontalSpacing / 2
            }
        }
    }

    /**
     * Keeps the entity flag and the view state in step; later taps and rebinds read the flag.
     */
    private fun setOptionSelected(item: InfoCollectionEntity, view: TextView, selected: Boolean) {
        item.isSelected = selected
        view.isSelected = selected
    }
}
