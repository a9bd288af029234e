/*
 * Shows a web page about account cancellation with a bottom bar of two buttons under it. One
 * button passes the host activity to the account service's gotoCancelAccount, and the other
 * finishes the activity. initViews inflates the bar into rootLayout, pins it to the bottom and,
 * when the web view has no id yet, lays the web view out above it. An AccountCancelledEvent on the
 * message bus also finishes the activity, so the page closes once cancellation is confirmed.
 */
package com.dalralor.account.cancelaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ss.android.messagebus.Subscriber
import com.dalralor.account.R
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.platform.event.AccountCancelledEvent
import com.dalralor.platform.services.Services
import com.dalralor.platform.ui.shape.ShapeButton
import com.dalralor.platform.web.fragment.CommonWebFragment

class CancelAccountRemindFragment : CommonWebFragment() {

    /**
     * One listener serves both bar buttons and dispatches on the view id; any other id is ignored.
     */
    private val clickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            when (v?.id) {
                R.id.goCancelBtn -> {
                    val activity = activity

                    activity?.let {
                        // If the account service is null, the tap does nothing.
                        Services.getAccountService()?.gotoCancelAccount(activity)
                    }
                }
                R.id.exitCancelBtn -> {
                    activity?.finish()
                }
            }
        }
    }

    @Subscriber
    private fun OnConfirmCancelAccount(event: AccountCancelledEvent?) {
        // The isFinishing check stops finish from being called again on an activity that is
        // already closing.
        if (activity != null && !activity!!.isFinishing) {
            activity?.finish()
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        // add 底栏
        val bottomView = LayoutInflater.from(activity).inflate(R.layout.account_cancel_remind_fragment, rootLayout, false)
        // The bar gets a generated id so the web view's ABOVE rule below can refer to it.
        bottomView.id = View.generateViewId()
        val bottomViewLp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Full width with its own height, pinned to the bottom of rootLayout.
        bottomViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        rootLayout?.addView(bottomView, bottomViewLp)

        // 调整webView大小，适应底栏
        if (this.webViewWrapper != null && this.webViewWrapper?.webView != null) {
            // Only a web view that has no id is given one and moved above the bar; one that
            // already has an id keeps its layout as it is.
            if (this.webViewWrapper?.webView?.id == View.NO_ID) {
                this.webViewWrapper?.webView?.id = View.generateViewId()
                // This assumes the web view's params are RelativeLayout.LayoutParams; with any
                // other type the cast throws.
                val lp = webViewWrapper?.webView?.layoutParams as RelativeLayout.LayoutParams
                lp.addRule(RelativeLayout.ABOVE, bottomView.id)
                // The params are assigned back so the new ABOVE rule takes effect.
                this.webViewWrapper?.webView?.layoutParams = lp
            }
        }

        // The buttons are found through the fragment's view, which now holds the bar added above.
        getView()?.findViewById<ShapeButton?>(R.id.goCancelBtn)?.setOnClickListener(clickListener)
        getView()?.findViewById<ShapeButton?>(R.id.exitCancelBtn)?.setOnClickListener(clickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
