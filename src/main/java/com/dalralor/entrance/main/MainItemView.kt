/*
 * A RelativeLayout that fills itself from entrance_main_item_view when it is constructed.
 */
package com.dalralor.entrance.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalralor.entrance.R

class MainItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    init {
        // Passing attachToRoot true adds the inflated views directly as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.entrance_main_item_view, this, true)
    }

}
