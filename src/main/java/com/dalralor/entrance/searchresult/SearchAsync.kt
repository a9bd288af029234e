/*
 * Sends a search request through the shared client API and suspends on await until the response
 * arrives, returned untyped as Any?.
 */
package com.dalralor.entrance.searchresult

import com.dalralor.network.await
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.xxy.model.nano.ReqOfSearch

suspend fun searchAsync(searchRequest: ReqOfSearch): Any? {
    return ClientApiHolder.getClientApi().Search(searchRequest).await()
}
