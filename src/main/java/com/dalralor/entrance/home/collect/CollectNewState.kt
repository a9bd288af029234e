/*
 * Defines the immutable Mavericks screen state for the collection overview: the request's Async
 * status, the mapped book list, the question list, and the two collection counts.
 */
package com.dalralor.entrance.home.collect

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.dalralor.entrance.profile.history.entity.DocumentBookEntity
import com.dalralor.xxy.model.nano.Collection
import com.dalralor.xxy.model.nano.RespOfCollectionOverview

/**
 * Until a successful response arrives, the lists stay null and both counts stay -1; a success with
 * missing counts sets them to 0.
 */
data class CollectNewState(
    val respOfCollectionOverview: Async<RespOfCollectionOverview> = Uninitialized,
    val bookList: List<DocumentBookEntity>? = null,
    val questionList: List<Collection>? = null,
    val collectBookNums: Int = -1,
    val collectQuestionNums: Int = -1
) : MavericksState
