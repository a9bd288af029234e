/*
 * Runs a single rewarded-video flow. loadRewardAd stores the caller's context and listener, then
 * loads a GMRewardAd; once the video is cached, RewardAdLoadCallback shows it on the UI thread.
 * RewardAdListener records whether the reward was earned and, on close, either notifies the caller
 * and sends an acknowledgement, or shows a failure toast. All state is held in this singleton, so
 * each load replaces the previous load's listener, flag and logging fields. Load failures raise
 * retryCount, which blocks later loads until resetRetryCount is called.
 */
package com.dalralor.entrance.searchresult

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.ss.android.agilelogger.ALog
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.utils.CommonLogEventHelper
import com.dalralor.xxy.model.nano.ReqOfAckPop
import com.dalralor.xxy.model.nano.RespOfAckPop
import org.json.JSONObject

object RewardAdManager {

    private val TAG = RewardAdManager::class.java.simpleName

    /**
     * Replaced on every load; destroyAd releases only the current instance.
     */
    private var rewardAd: GMRewardAd? = null
    private val rewardListener = RewardAdListener()
    private var interactionListener: GMRewardedAdListener? = null
    /**
     * Raised only by load failures and cleared only by resetRetryCount, so it persists across
     * loads.
     */
    private var retryCount = 0
    /**
     * Cleared at the start of each load and set by onRewardVerify or onVideoComplete;
     * onRewardedAdClosed reads it to pick the success or failure path.
     */
    private var rewardVerified = false
    /**
     * Kept so a new acknowledgement cancels the previous one, leaving at most one in flight.
     */
    private var ackPopCall: Call<RespOfAckPop>? = null
    private var enterFrom = ""
    private var fromSource = ""

    fun resetRetryCount() {
        retryCount = 0
    }

    fun destroyAd() {
        rewardAd?.destroy()
    }

    /**
     * The response or failure is only logged, so callers get no result back from this.
     */
    fun requestAckPop() {
        ackPopCall?.cancel()
        ackPopCall = ClientApiHolder.getClientApi().AckPop(
            ReqOfAckPop().apply {
                popType = 2
            }
        )
        ackPopCall?.enqueue(AckPopCallback())
    }

    /**
     * Status 1 is sent when the video is cached, 0 when loading fails, and 2 when the retry limit
     * skips loading.
     */
    fun reportAddsToast(status: Int) {
        CommonLogEventHelper.sendEvent(
            "toast_show",
            JSONObject().apply {
                put("page_name", "adds_toast")
                put("status", status)
                put("enter_from", enterFrom)
                put("from_source", fromSource)
            }
        )
    }

    /**
     * For example, after two failed loads the third call skips loading, sends the acknowledgement
     * and reports the close to the listener at once.
     */
    fun loadRewardAd(activity: Activity, enterFrom: String, fromSource: String, listener: GMRewardedAdListener) {
        this.enterFrom = enterFrom
        this.fromSource = fromSource
        interactionListener = listener
        // The flag is reset before the early return, so a skipped load still starts with it
        // cleared.
        rewardVerified = false
        // After two failed loads the ad is skipped and treated as closed
        if (retryCount >= 2) {
            requestAckPop()
            interactionListener?.onRewardedAdClosed()
            reportAddsToast(2)
            return
        }
        rewardAd = GMRewardAd(activity, "YOUR_REWARD_AD_UNIT_ID")
        val rewardAdSlot = GMAdSlotRewardVideo.Builder()
            .setMuted(true)
            .setVolume(0f)
            .setOrientation(1)
            .build()
        rewardAd?.loadAd(rewardAdSlot, RewardAdLoadCallback(activity))
    }

    class RewardAdListener : GMRewardedAdListener {
        override fun onRewardVerify(rewardItem: RewardItem) {
            ALog.d(TAG, "onRewardVerify  and verify=${rewardItem.rewardVerify()} ")
            rewardVerified = true
        }

        override fun onVideoComplete() {
            rewardVerified = true
            ALog.d(TAG, "onVideoComplete")
        }

        override fun onVideoError() {
            ALog.d(TAG, "onVideoError")
        }

        override fun onRewardedAdShow() {
            val adnName = rewardAd?.getShowEcpm()?.getAdNetworkPlatformName()
            ALog.d(TAG, "onRewardedAdShow adnName =$adnName")
        }

        override fun onRewardedAdShowFail(adError: AdError) {
            ALog.d(TAG, "onRewardedAdShowFail $adError")
        }

        override fun onRewardClick() {
            ALog.d(TAG, "onRewardClick")
        }

        /**
         * Without a verified reward, the caller's listener is never told the ad closed.
         */
        override fun onRewardedAdClosed() {
            ALog.d(TAG, "onAdClose")
            if (rewardVerified) {
                interactionListener?.onRewardedAdClosed()
                reportVideoFinishToast(1)
                requestAckPop()
            } else {
                ToastUtils2.showToast(R.string.search_video_ad_failed)
                reportVideoFinishToast(0)
            }
        }

        override fun onSkippedVideo() {
            ALog.d(TAG, "onSkippedVideo")
        }
    }

    fun reportVideoFinishToast(status: Int) {
        CommonLogEventHelper.sendEvent(
            "toast_show",
            JSONObject().apply {
                put("page_name", "video_finish_toast")
                put("enter_from", enterFrom)
                put("status", status)
                put("from_source", fromSource)
            }
        )
    }

    class RewardAdLoadCallback(private val activity: Activity?) : GMRewardedAdLoadCallback {
        override fun onRewardVideoCached() {
            ALog.d(TAG, "video ad load succeed")
            reportAddsToast(1)
            // If the ad is not ready here, nothing is shown and the caller receives no callback.
            activity?.runOnUiThread {
                if (rewardAd != null && rewardAd!!.isReady) {
                    rewardAd?.setRewardAdListener(rewardListener)
                    activity.let { rewardAd?.showRewardAd(it) }
                } else {
                    ALog.d(TAG, "video ad 不满足ready条件")
                }
            }
        }

        override fun onRewardVideoLoadFail(adError: AdError) {
            ALog.d(TAG, "$adError")
            // Nothing is retried automatically; the caller must call loadRewardAd again, and the
            // second failure makes later calls skip.
            retryCount++
            ToastUtils2.showToast(R.string.search_video_ad_failed)
            reportAddsToast(0)
        }

        /**
         * Showing is triggered only by onRewardVideoCached, so this callback does nothing.
         */
        override fun onRewardVideoAdLoad() {
        }
    }

    class AckPopCallback : Callback<RespOfAckPop> {
        override fun onResponse(call: Call<RespOfAckPop>, response: SsResponse<RespOfAckPop>) {
            ALog.d(TAG, "ack pop success")
        }

        override fun onFailure(call: Call<RespOfAckPop>, t: Throwable) {
            ALog.d(TAG, "ack pop fail")
        }
    }
}
