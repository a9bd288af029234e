/*
 * Keeps the device's search quota and builds the dialogs shown around it. One statistics snapshot
 * lives in this singleton: setStatistics stores it, and getStatistics returns it, except that in
 * BOE mode a non-null DebugStatisticsHolder value takes its place. hasSearchTimesLeft and
 * canSearch compare searchTimes against totalTimes. showQuotaExhaustedDialog offers login and
 * passes the caller's action along as a pending action. createDetentionDialog logs the user's
 * choice, and on confirm loads a reward ad whose close re-reports the page count.
 */
package com.dalralor.entrance.searchresult

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.viewholders.ItemCountProvider
import com.dalralor.entrance.searchresult.viewholders.SearchResultCallback
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.getFormattedString
import com.dalralor.hybrid.settings.InReviewSettingsAccessor
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.entity.LoginPendingAction
import com.dalralor.platform.services.Services
import com.dalralor.platform.ui.dialogs.ELCommonDialog
import com.dalralor.platform.utils.CommonLogEventHelper
import com.dalralor.xxy.model.nano.DeviceStatistics
import org.json.JSONObject

object CommonDialogFactory {
    /**
     * Shared by every caller of this object; it starts null and is replaced only through
     * setStatistics.
     */
    private var statistics: DeviceStatistics? = null

    /**
     * Read only in BOE mode, where a non-null value here overrides the shared statistics.
     */
    object DebugStatisticsHolder {
        var statistics: DeviceStatistics? = null
            private set
    }

    /**
     * Returns false when no statistics are known; for example, 3 used of 10 gives true and 10 of
     * 10 gives false.
     */
    fun hasSearchTimesLeft(): Boolean {
        val statistics = getStatistics()
        if (statistics != null) {
            return statistics.searchTimes < statistics.totalTimes
        }
        return false
    }

    /**
     * A logged-in user always passes; a missing account service counts as logged out.
     */
    fun canSearch(): Boolean {
        val accountService = Services.getAccountService()
        val isLoggedIn = accountService?.isLogin ?: false
        if (!isLoggedIn) {
            // With no statistics, a guest gets a default of 0 used of 10, so this passes where
            // hasSearchTimesLeft would return false.
            val statistics = (getStatistics() ?: DeviceStatistics().setTotalTimes(10).setSearchTimes(0))
            if (!(statistics.searchTimes < statistics.totalTimes)) {
                return false
            }
        }
        return true
    }

    /**
     * A missing debug service counts as BOE mode off.
     */
    fun getStatistics(): DeviceStatistics? {
        val debugService = Services.getDebugService()
        val isBoeMode = debugService?.isBoeMode ?: false
        return if (isBoeMode) {
            DebugStatisticsHolder.statistics ?: statistics
        } else {
            statistics
        }
    }

    fun setStatistics(statistics: DeviceStatistics?) {
        this.statistics = statistics
    }


    /**
     * The quota dialog last shown, so a login dialog is not stacked on it.
     */
    private var quotaDialog: ELCommonDialog? = null

    /**
     * True only while the newest quota dialog is on screen; false if none was ever shown.
     */
    fun isDialogShowing(): Boolean = quotaDialog?.isShowing == true

    /**
     * In review the VIP lock is off, so a reviewer sees every answer.
     */
    fun isVipLockDisabled(): Boolean = InReviewSettingsAccessor.instance.isInReview()

    /**
     * The message shows totalTimes, or 10 when there are no statistics; loginAnim is put into the
     * login bundle.
     */
    fun showQuotaExhaustedDialog(context: Context, loginAnim: ActivityAnim = ActivityAnim.SlideInFromBottom(), action: (() -> Unit)? = null) {
        // Overwrites the previous reference, so isDialogShowing follows only the latest dialog.
        quotaDialog = ELCommonDialog(context) { dialog -> dialog.run {
            setTitleRes(R.string.entrance_test_use_out_title)
            setContentText(
                getFormattedString(
                    R.string.entrance_test_use_out_msg, getStatistics()?.totalTimes ?: 10
                )
            )
            setPositiveButtonRes(R.string.entrance_agree_login) {
                val onActionSuccess = Runnable {
                    action?.invoke()
                }
                val bundle = Bundle()
                ActivityAnim.putAnim(bundle, loginAnim)
                // The action runs through this Runnable, which the account service receives as a
                // pending login action.
                val pendingAction = LoginPendingAction(0L, onActionSuccess)
                // Uses the application context, not the dialog's; if there is no account service,
                // nothing opens but the dialog is still dismissed.
                Services.getAccountService()?.gotoLogin(ContextUtils.getAppContext(), bundle, pendingAction)
                it.dismiss()
            }
            setNegativeButtonRes(R.string.entrance_refuse_login) {
                it.dismiss()
            }
        } }.also { it.show() }
    }

    /**
     * Builds the dialog without showing it, so the caller must call show; the dialog is not stored
     * here.
     */
    fun createDetentionDialog(
        activity: FragmentActivity,
        mController: SearchResultCallback,
        mVideoBonusListener: ItemCountProvider,
        mEnterFrom: String
    ): ELCommonDialog {
        // 关于挽留弹窗
        val detentionDialog = ELCommonDialog(activity) { dialog ->
            dialog.setTitleRes(R.string.search_detention_text)
            dialog.setTitleTextSize(16)
            // Confirm dismisses the dialog, logs button_group 1 and then loads a reward ad.
            dialog.setPositiveButtonRes(R.string.search_detention_confirm) { d ->
                d.dismiss()
                val confirmParams =
                    JSONObject().apply {
                        put("page_name", "ads_intercept_popup")
                        put("enter_from", mEnterFrom)
                        put("button_group", 1)
                    }
                CommonLogEventHelper.sendEvent("click_button", confirmParams)

                RewardAdManager.loadRewardAd(
                    activity, mEnterFrom, "ads_intercept_popup",
                    object : GMRewardedAdListener {
                        override fun onRewardVerify(p0: RewardItem) {
                        }

                        override fun onRewardClick() {
                        }

                        override fun onVideoError() {
                        }

                        override fun onVideoComplete() {
                        }

                        override fun onSkippedVideo() {
                        }

                        override fun onRewardedAdClosed() {
                            // Of all the ad callbacks, only closing the ad acts: it passes the
                            // provider's current count to onPageChanged.
                            mController.onPageChanged(mVideoBonusListener.getCount())
                        }

                        override fun onRewardedAdShow() {
                        }

                        override fun onRewardedAdShowFail(p0: AdError) {
                        }
                    })
            }
            // Neither an outside touch nor back cancels the dialog, so the user has to choose a
            // button.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.setNegativeButtonRes(
                R.string.search_detention_cancel
            ) {
                it.dismiss()
                // Cancel releases the reward ad before logging button_group 0.
                RewardAdManager.destroyAd()
                val cancelParams =
                    JSONObject().apply {
                        put("page_name", "ads_intercept_popup")
                        put("enter_from", mEnterFrom)
                        put("button_group", 0)
                    }
                CommonLogEventHelper.sendEvent("click_button", cancelParams)
            }
        }
        return detentionDialog
    }
}
