/*
 * Builds and sends search requests on Dispatchers.IO within the caller's scope and waits for the
 * reply. searchByImage attaches the base64 image only when no user action is posted, then calls
 * Search. searchWithOptions attaches it only when a user action is posted and the URI is kept,
 * calls Search1, and copies the returned OCR text into the SearchInfo. Both record the encoding
 * delay as p_delay when a reporter is given.
 */
package com.dalralor.entrance.searchresult.utils

import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.FileUtils2
import com.dalralor.network.await
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.ImageReq
import com.dalralor.xxy.model.nano.ReqOfSearch
import com.dalralor.xxy.model.nano.RespOfSearch
import com.dalralor.xxy.model.nano.SearchReqExtra
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers

object SearchRequestHelper {
    /**
     * Starts the call without waiting; callers await the Deferred, so the request runs on IO while
     * the caller suspends.
     */
    private suspend fun fetchSearch(scope: CoroutineScope, searchRequest: ReqOfSearch): Deferred<RespOfSearch> {
        val defer = scope.async(Dispatchers.IO) {
            ClientApiHolder.getClientApi().Search(searchRequest).await()
        }

        return defer
    }

    private suspend fun fetchSearchWithOcrText(
            scope: CoroutineScope,
            searchInfo: SearchInfo,
            searchRequest: ReqOfSearch,
            contentEdited: Boolean): Deferred<RespOfSearch> {
        val defer = scope.async(Dispatchers.IO) {
            // Mutates the shared request: extra is replaced, with postUserAction 1 when
            // contentEdited is true and 0 otherwise.
            searchRequest.extra = SearchReqExtra().setPostUserAction(if (contentEdited) 1 else 0)
            val response = ClientApiHolder.getClientApi().Search1(searchRequest).await()
            // A missing result or OCR text leaves searchText as an empty string.
            val ocrText = response.result?.ocrText ?: ""
            searchInfo.searchText = ocrText

            response
        }
        return defer
    }

    suspend fun searchByImage(
            scope: CoroutineScope,
            info: SearchInfo,
            search: ReqOfSearch,
            needPostUserAction: Boolean,
            apiRequestReporter: ApiRequestReporter?,
    ): Pair<RespOfSearch, String> {
        val uri = info.imageUri
        if (uri != null && !needPostUserAction) {
            val result = FileUtils2.encodeUriToBase64Async(BaseApplication.getInstance().contentResolver, uri)
            val imgData = result.first
            val pDelay = result.second
            apiRequestReporter?.addParam("p_delay", pDelay)

            val imgReq = ImageReq().apply { setImgData(imgData) }
            search.queryImg = imgReq
        }
        val resp = fetchSearch(scope, search).await()
        // With a null imageUri the second value is the string "null".
        return Pair(resp, uri.toString())
    }

    suspend fun searchWithOptions(
            scope: CoroutineScope,
            info: SearchInfo,
            search: ReqOfSearch,
            needPostUserAction: Boolean,
            needClearUri: Boolean = false,
            apiRequestReporter: ApiRequestReporter? = null
    ): Pair<RespOfSearch, String?> {
        val uri = info.imageUri
        if (uri != null && !needClearUri && needPostUserAction) {
            val result = FileUtils2.encodeUriToBase64Async(BaseApplication.getInstance().contentResolver, uri)
            val imgData = result.first
            val pDelay = result.second
            apiRequestReporter?.addParam("p_delay", pDelay)

            val imgReq = ImageReq().apply { setImgData(imgData) }
            search.queryImg = imgReq
        }
        // needClearUri is passed as contentEdited, so clearing the URI also marks the post as
        // user-edited.
        val resp = fetchSearchWithOcrText(scope, info, search, needClearUri).await()
        return Pair(resp, null)
    }

}
