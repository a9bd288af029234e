/*
 * Loads the hot-document list with matching native feed ads into the MvRx state and destroys the
 * ads when the view model is cleared. fetchHotDocs runs the request and ad loading as one suspend
 * block on the IO dispatcher, and execute maps each stage into the response field.
 */
package com.dalralor.entrance.home.hotdoc

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.dalralor.ad.feed.FeedLoader
import com.dalralor.entrance.home.hotdoc.ad.HotDocumentFeedAdEntity
import com.dalralor.entrance.home.hotdoc.ad.toHotDocFeedAdEntity
import com.dalralor.entrance.splash.PrivacyManager
import com.dalralor.network.await
import com.dalralor.platform.network.ClientApiHolder
import kotlinx.coroutines.Dispatchers

class HotDocViewModel2(state: HotDocState) : HotDocViewModel<HotDocState>(state) {
    companion object

    /**
     * Passed to FeedLoader.loadAds as the converter, with the fixed "search_homepage" string.
     */
    private fun toHotDocFeedAdEntity(gMNativeAd: GMNativeAd): HotDocumentFeedAdEntity {
        return gMNativeAd.toHotDocFeedAdEntity("search_homepage")
    }

    override fun onCleared() {
        super.onCleared()
        // The state holds the ads, so each one is destroyed here.
        withState { hotDocState ->
            hotDocState.feedAds.forEach { it.destroy() }
        }
    }

    fun fetchHotDocs() {
        withState { hotDocState ->
            if (hotDocState.response !is Loading) {
                suspend {
                    val hots = ClientApiHolder.getClientApi().Hots().await()
                    // One ad per hot item of type 3: two such items give 2, and a missing list
                    // gives 0.
                    var adCount = hots.data?.hotItems?.count { it.type == 3 } ?: 0
                    // Feed ads are only requested when the flag is explicitly false
                    if (PrivacyManager.readPrivacyDialogFlag() != false) {
                        adCount = 0
                    }
                    val ads = FeedLoader.loadAds("YOUR_AD_SLOT_ID", adCount, FeedLoader.contentWidth, ::toHotDocFeedAdEntity)
                    Pair(hots, ads)
                }.execute(Dispatchers.IO) {
                    when (it) {
                        is Uninitialized -> copy(response = Uninitialized)
                        is Fail -> copy(response = Fail(it.error))
                        is Success -> {
                            val data = it().first?.data
                            val pair = it().first
                            // Success with a null response or null data becomes a failure.
                            if (pair != null && data != null) {
                                copy(data, Success(pair), it().second)
                            } else {
                                copy(response = Fail(IllegalStateException("data is null.")))
                            }
                        }
                        is Loading -> copy(response = Loading())
                    }
                }
            }
        }
    }
}
