/*
 * Returns the cached ocrText, or, on a first-page load with no text and an image uri, awaits
 * awaitImagePath and caches that.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.dalralor.entrance.searchresult.entities.SearchInfo

suspend fun PageSearchResultItemViewModel.updateImageAsync(searchInfo: SearchInfo, loadFirstPage: Boolean): String? {
    val originPic = searchInfo.imageUri
    return if (ocrText.isNullOrEmpty() && loadFirstPage && originPic != null) {
        awaitImagePath(originPic).also { ocrText = it }
    } else {
        ocrText
    }
}
