package com.dalralor.entrance.searchresult.viewholders

import com.chad.library.adapter.base.BaseViewHolder

/**
 * Passes no view to the base holder, so subclasses must supply or attach their item view
 * themselves.
 */
abstract class AbsResultTopViewHolder protected constructor() : BaseViewHolder(null)
