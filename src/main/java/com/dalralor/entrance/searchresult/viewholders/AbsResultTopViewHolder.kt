package com.dalralor.entrance.searchresult.viewholders

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Passes the subclass's item view on to the base holder.
 */
abstract class AbsResultTopViewHolder protected constructor(itemView: View) : BaseViewHolder(itemView)
