/*
 * Inflates the header layout straight into this RelativeLayout when it is built, and adds no
 * behaviour beyond that layout.
 */
package com.dalralor.entrance.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalralor.entrance.R

class MineHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.entrance_mine_header_view, this, true)
    }
}
