/*
 * Sends the held search request through the client API and suspends until the response is
 * returned.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.dalralor.network.await
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.xxy.model.nano.ReqOfSearch

class SearchAsyncBlock(private val searchRequest: ReqOfSearch) {
    suspend operator fun invoke() =
        ClientApiHolder.getClientApi().Search(searchRequest).await()
}
