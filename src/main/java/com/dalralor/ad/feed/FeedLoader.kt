/*
 * Loads native feed ads through the mediation SDK and turns each returned ad into a caller type
 * with the supplied mapper, suspending the caller until the SDK callback answers. loadAds creates
 * the ad object, stores it in the shared nativeAd field and hands a FeedAdLoadCallback the
 * coroutine continuation. The callback resumes the caller with the mapped list, or with an empty
 * list on failure. Suspension happens only when the SDK config has loaded; otherwise the caller
 * gets an empty list at once.
 */
package com.dalralor.ad.feed

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.toDpF
import com.dalralor.ad.init.PersonalAdSetting
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

object FeedLoader {

    private var nativeAd: GMUnifiedNativeAd? = null

    /**
     * Computed once on first access: the screen width converted with toDpF, minus 32; for example,
     * a converted width of 360 gives 328.0F.
     */
    val contentWidth: Float by lazy {
        ScreenUtils.getScreenWidth().toDpF() - 32.0F
    }

    suspend fun <T : NativeExpressEntity> loadAds(slotId: String, size: Int, width: Float, loadData: (GMNativeAd) -> T): List<T> {
        ALog.d("FeedLoader", "size =$size")

        // A zero or negative count returns before any ad object is created or the SDK is touched.
        if (size <= 0) {
            return emptyList()
        }

        // apply stores the new instance in nativeAd so the load below goes through it; each later
        // call replaces the stored instance.
        val nadAd = GMUnifiedNativeAd(ContextUtils.getAppContext(), slotId).apply { nativeAd = this }

        if (nadAd == null) return emptyList()

        // The SDK permission request runs only when the stored personal-ad switch reads true.
        if (PersonalAdSetting.isPersonalAdEnabled()) {
            GMMediationAdSdk.requestPermissionIfNecessary(ContextUtils.getAppContext())
        }

        if (GMMediationAdSdk.configLoadSuccess()) {
            ALog.d("FeedLoader", "ad config is exist")
            // The slot asks for the image width truncated to Int, height 0, and size ads; the
            // coroutine stays suspended until the callback resumes it or the caller is cancelled.
            return suspendCancellableCoroutine { continuation ->
                val slotConfig = GMAdSlotNative.Builder()
                    .setImageAdSize(width.toInt(), 0)
                    .setAdCount(size)
                    .build()
                ALog.d("FeedLoader", "size =$size")
                nativeAd?.loadAd(slotConfig, FeedAdLoadCallback(continuation, width, size, loadData))
            }
        } else {
            ALog.d("FeedLoader", "loading ad config")
        }

        // Reached only when the SDK config has not loaded, so no request is made.
        return emptyList()
    }

    /**
     * Bridges the SDK load callback to the suspended loadAds call; each instance owns one
     * continuation and may resume it once.
     */
    private class FeedAdLoadCallback<T : NativeExpressEntity>(
        private val continuation: CancellableContinuation<List<T>>,
        private val width: Float,
        private val count: Int,
        private val function: (GMNativeAd) -> T
    ) : GMNativeAdLoadCallback {
        override fun onAdLoadedFail(error: AdError) {
            ALog.d("FeedLoader", error.toString())
            // Resuming an already resumed or cancelled continuation is skipped, so a late or
            // repeated callback has no effect.
            if (!continuation.isCompleted && continuation.isActive) {
                continuation.resume(emptyList())
            }
        }

        override fun onAdLoaded(nativeAdList: MutableList<GMNativeAd>) {
            if (!continuation.isCompleted && continuation.isActive) {
                ALog.d("FeedLoader", "result =${nativeAdList.size}")
                // runCatching turns an exception from the mapper into a failed result, so it is
                // rethrown in the caller of loadAds and not in the SDK callback.
                continuation.resumeWith(
                    kotlin.runCatching {
                        nativeAdList.mapNotNull {
                            function(it)
                        }
                    }
                )
            }
        }
    }
}
