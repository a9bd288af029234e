package com.dalralor.entrance.searchresult

import com.dalralor.network.await
import com.dalralor.platform.network.NetworkClient
import com.dalralor.xxy.model.nano.ReqOfSearch

/**
 * Suspends until the search call completes; the result is untyped and callers must cast it.
 */
suspend fun searchAsync(searchRequest: ReqOfSearch): Any? {
    return NetworkClient.elClientApi.Search(searchRequest).await()
}
