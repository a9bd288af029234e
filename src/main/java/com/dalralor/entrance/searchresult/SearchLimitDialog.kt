/*
 * Shows a bottom-anchored, sliding dialog that offers three actions once the search count runs
 * out: close it, watch a rewarded ad, or open the payment page. bindData stores the count,
 * discount text, controller and entry source, and then renders them. onCreate wires the click
 * handlers through attachContent, and each handler later reads those stored fields for its
 * analytics event. When a rewarded ad is closed, the stored controller is given limitCount. Every
 * dismiss destroys the ad, clears paymentPending and notifies the listener.
 */
package com.dalralor.entrance.searchresult

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.viewholders.SearchResultCallback
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.setInvisible
import com.dalralor.foundation.utils.setVisible
import com.dalralor.platform.services.Services
import com.dalralor.platform.ui.dialogs.ELDialog
import com.dalralor.platform.ui.dialogs.animator.DialogAnimator
import com.dalralor.platform.ui.dialogs.animator.SlideDialogAnimator
import com.dalralor.platform.utils.CommonLogEventHelper
import com.dalralor.platform.utils.delegate
import com.dalralor.platform.utils.throttleClick
import org.json.JSONObject

class SearchLimitDialog(
    private val activity: Activity, private val listener: SearchLimitListener?
) : ELDialog(activity, R.layout.search_limit_dialog_layout) {
    /**
     * Used as the number formatted into the reward text, and passed to controller.onPageChanged
     * when the rewarded ad closes.
     */
    private var limitCount: Int = 0
    private var controller: SearchResultCallback? = null
    /**
     * Set when the VIP entry opens the payment page, and cleared again in dismiss.
     */
    private var paymentPending: Boolean = false
    /**
     * No code in this class assigns it, so outsideDismissible stays false and taps outside the
     * dialog do not close it.
     */
    private var cancelable = false
    override val outsideDismissible: Boolean
        get() = cancelable
    override val animator: DialogAnimator = SlideDialogAnimator()
    /**
     * Empty until bindData runs, and it is sent as enter_from in every click event and ad request.
     */
    private var enterFrom: String = ""
    /**
     * A non-empty value shows the discount label and switches group_set in the click events from
     * "1" to "2".
     */
    private var discountDesc: String = ""
    /**
     * Asks RewardAdManager for a rewarded ad under the "adds_entry_show" page name. Of all the
     * listener callbacks, only the close event does anything.
     */
    private fun loadRewardedAd() {
        RewardAdManager.loadRewardAd(
            activity, enterFrom, "adds_entry_show", object : GMRewardedAdListener {
                override fun onRewardVerify(item: RewardItem) {

                }

                override fun onRewardedAdClosed() {
                    // This does nothing if bindData never supplied a controller.
                    controller?.onPageChanged(limitCount)
                }

                override fun onRewardClick() {

                }

                override fun onRewardedAdShow() {

                }

                override fun onRewardedAdShowFail(adError: AdError) {

                }

                override fun onVideoComplete() {

                }

                override fun onVideoError() {

                }

                override fun onSkippedVideo() {

                }

            })
    }

    /**
     * The base dismiss runs first, then the ad is released and the flag is reset. The listener is
     * told last, so it is notified on every dismissal, not only when the close icon is tapped.
     */
    override fun dismiss() {
        super.dismiss()
        RewardAdManager.destroyAd()
        paymentPending = false
        listener?.onAction()
    }

    /**
     * It colours and sizes three ranges: from 0 to 11, from 11 to the first "次", and from there to
     * the end. It relies on the formatted text holding at least 11 characters before "次". If "次"
     * were missing, indexOf would return -1 and setSpan would reject the range.
     */
    private fun updateTimeText() {
        val rewardText = String.format(getStringRes(R.string.search_video_reward), limitCount)
        val spannableString = SpannableString(rewardText)
        // Text before the count and from "次" on in grey 14sp, the count itself in orange 20sp
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            0,
            11,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(dpToPx(14f)),
            0,
            11,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF4B00")),
            11,
            rewardText.indexOf("次"),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(dpToPx(20f)),
            11,
            rewardText.indexOf("次"),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            rewardText.indexOf("次"),
            rewardText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(dpToPx(14f)),
            rewardText.indexOf("次"),
            rewardText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Bold is applied across the whole string, on top of the per-range colour and size.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            rewardText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.search_time_tv)?.text = spannableString
    }

    /**
     * Each of the three buttons logs a click_button event whose button_group is 0 for close, 1 for
     * the ad and 2 for VIP.
     */
    fun attachContent() {
        findViewById<ImageView>(R.id.close_icon)?.throttleClick {
            // The dialog dismisses before logging. enterFrom and discountDesc keep their values,
            // so the event still carries them.
            dismiss()
            CommonLogEventHelper.sendEvent("click_button", JSONObject().apply {
                put("page_name", "adds_entry_show")
                put("enter_from", enterFrom)
                put("button_group", 0)
                put("group_set", if (discountDesc.isNotEmpty()) "2" else "1")
            })
        }
        findViewById<ImageView>(R.id.close_icon)?.delegate()
        findViewById<RelativeLayout>(R.id.visit_ad_ll)?.throttleClick {
            CommonLogEventHelper.sendEvent("click_button", JSONObject().apply {
                put("page_name", "adds_entry_show")
                put("enter_from", enterFrom)
                put("button_group", 1)
                put("group_set", if (discountDesc.isNotEmpty()) "2" else "1")
            })
            // The dialog stays open while the ad loads. Any effect of the ad arrives only through
            // the close callback.
            loadRewardedAd()
        }
        findViewById<RelativeLayout>(R.id.visit_vip_ll)?.throttleClick {
            paymentPending = true
            Services.getEntranceService()?.toPaymentPage(
                context, enterFrom, "search_result_area"
            )
            CommonLogEventHelper.sendEvent("click_button", JSONObject().apply {
                put("page_name", "adds_entry_show")
                put("enter_from", enterFrom)
                put("button_group", 2)
                put("group_set", if (discountDesc.isNotEmpty()) "2" else "1")
            })
        }
        // Being clickable, the root consumes taps that land between the buttons.
        findViewById<ConstraintLayout>(R.id.dialogRootView)?.run {
            isClickable = true
        }
        val textSpan = context.getString(R.string.search_limit_text)
        val spannableString = SpannableString(textSpan)
        // Orange runs from the first "0" up to, but not including, the final character. For a
        // 20-character text with "0" at index 12, characters 12 through 18 are coloured. The
        // string must contain "0" for this range to be valid.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF4B00")),
            textSpan.indexOf("0"),
            textSpan.length - 1,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.total_search_limit_tv)?.run {
            text = spannableString
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachContent()
    }

    /**
     * The dialog is anchored to the bottom of the window, where the slide animator moves it.
     */
    override val gravity: Int
        get() = Gravity.BOTTOM

    /**
     * scaledDensity makes the size follow the user's font scale, and adding 0.5 before truncating
     * rounds to the nearest pixel. For example, 14 × 2.75 = 38.5, plus 0.5 gives 39.
     */
    private fun dpToPx(value: Float): Int {
        return (context.resources.displayMetrics.scaledDensity * value + 0.5f).toInt()
    }

    fun bindData(
        limitCount: Int, discountDesc: String, controller: SearchResultCallback, enterFrom: String
    ) {
        // Resets RewardAdManager's retry count so that each binding starts from a fresh count.
        RewardAdManager.resetRetryCount()
        this.limitCount = limitCount
        this.controller = controller
        this.enterFrom = enterFrom
        this.discountDesc = discountDesc
        // Runs after limitCount is stored, because it formats that field.
        updateTimeText()
        if (discountDesc.isNotEmpty()) {
            findViewById<TextView>(R.id.vip_discount)?.run {
                setVisible()
                text = discountDesc
            }
        } else {
            findViewById<TextView>(R.id.vip_discount)?.setInvisible()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
