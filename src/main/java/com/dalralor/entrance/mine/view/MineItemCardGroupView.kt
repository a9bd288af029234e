/*
 * Holds three card views from its inflated layout. updateCards fills them with fixed icons, labels
 * and counts, and each card can get its own click listener from the caller.
 */
package com.dalralor.entrance.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalralor.entrance.R

class MineItemCardGroupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.entrance_mine_card_group_view, this, true)
    }

    /**
     * Each call looks the cards up by id and overwrites their content; the counts are literal
     * strings, so repeated calls show the same values.
     */
    fun updateCards() {
        findViewById<MineItemCardView>(R.id.cardViewOne).setCardData(R.drawable.entrance_upload_ic, "上传文档", "10个")
        findViewById<MineItemCardView>(R.id.cardViewTwo).setCardData(R.drawable.entrance_collect_ic, "我的收藏", "20个")
        findViewById<MineItemCardView>(R.id.cardViewThree).setCardData(R.drawable.entrance_history_search_ic, "历史记录", "30个")
    }

    /**
     * Each of these setters replaces any listener set before on that card, since a view holds a
     * single click listener.
     */
    fun setCardOneClickListener(listener: OnClickListener) {
        findViewById<MineItemCardView>(R.id.cardViewOne).setOnClickListener(listener)
    }

    fun setCardTwoClickListener(listener: OnClickListener) {
        findViewById<MineItemCardView>(R.id.cardViewTwo).setOnClickListener(listener)
    }

    fun setCardThreeClickListener(listener: OnClickListener) {
        findViewById<MineItemCardView>(R.id.cardViewThree).setOnClickListener(listener)
    }
}
