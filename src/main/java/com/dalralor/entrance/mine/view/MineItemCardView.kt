/*
 * One card that inflates its layout when built; setCardData then puts an image resource into the
 * image view and a name and a count into its two text views.
 */
package com.dalralor.entrance.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalralor.entrance.R
import com.dalralor.imageloader.ImageLoadView

class MineItemCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.entrance_mine_card_view, this, true)
    }

    /**
     * The Int is passed to the image view as a drawable resource id, and the two strings are shown
     * unchanged.
     */
    fun setCardData(resource: Int, name: String, number: String) {
        findViewById<ImageLoadView>(R.id.mineCardImage).setActualImageResource(resource)
        findViewById<TextView>(R.id.mineCardName).text = name
        findViewById<TextView>(R.id.mineCardNumber).text = number
    }
}
