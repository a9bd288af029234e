package com.dalralor.entrance.home.hotdoc

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.dalralor.entrance.home.hotdoc.ad.HotDocumentFeedAdEntity
import com.dalralor.xxy.model.nano.HotsResp
import com.dalralor.xxy.model.nano.RespOfHots

/**
 * The hot-documents tab: the last loaded list, the request's state and the feed ads loaded for
 * the list's ad slots.
 */
data class HotDocState(
    val respOfBooks: HotsResp? = null,
    val response: Async<RespOfHots> = Uninitialized,
    val feedAds: List<HotDocumentFeedAdEntity> = emptyList(),
) : MavericksState
