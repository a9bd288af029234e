/*
 * Shows the screen that closes out a payment and reports its end result through
 * CJPayCallBackCenter as a numeric result code with the result bundle from CounterParamsBuilder.
 * The result hooks (showProcessing, showMessage, showFailure, refreshView, onCancel) all end in
 * onDialogClick, and the first two first ask the counter controller whether to poll again.
 * onDialogClick stops polling, then either reports and leaves through the activity's
 * onBackPressed, or, for a WeChat MWEB trade, opens a Return/Retry dialog. That dialog is built
 * once in initActions and holds the pending code in dialogCode until the user picks an option.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialogFactory
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder
import com.android.ttcjpaysdk.integrated.counter.helper.CounterParamsBuilder

internal class CompleteDialogWrapper(contentView: View, resId: Int) :
    CounterBaseWrapper(contentView, resId) {

    private var commonDialog: CJPayCommonDialog? = null
    private val layoutResId = resId
    /**
     * Pending result code for the dialog's Return button; showDialog overwrites it, and it stays
     * 101 if the dialog is never shown.
     */
    private var dialogCode = 101

    /**
     * Used only as a handle for post and postDelayed; its own visibility is never changed here.
     */
    private val completeView: LinearLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
    private val dialogView: LinearLayout = contentView.findViewById(R.id.cj_pay_view_payment_complete_dialog_root_view)

    /**
     * Both branches end with dialogView visible. Showing defers the change to completeView's
     * message queue, while hiding first clears the activity's immersive flags and then sets
     * visibility at once.
     */
    override fun setLoadingVisible(visible: Boolean) {
        if (context == null) {
            return
        }
        if (visible) {
            completeView.post {
                dialogView.visibility = View.VISIBLE
            }
        } else {
            CJPayBasicUtils.clearImmersiveFlags(context as Activity)
            dialogView.visibility = View.VISIBLE
        }
    }

    override fun initActions() {
        buildDialog()
    }

    override fun refreshView() {
        this.onDialogClick(102)
    }

    /**
     * When the controller reports its request limit, the flow ends with code 101; otherwise
     * another query is scheduled. A null controller makes this a no-op.
     */
    override fun showProcessing() {
        if (mCounterController?.isMaxRequestReached() == true) {
            onDialogClick(101)
        } else {
            mCounterController?.scheduleRequest()
        }
    }

    /**
     * errorCode is not read; the outcome depends only on the controller's request limit, as in
     * showProcessing.
     */
    override fun showMessage(errorCode: String) {
        if (mCounterController?.isMaxRequestReached() == true) {
            onDialogClick(101)
            return
        }
        mCounterController?.scheduleRequest()
    }

    override fun showFailure() {
        onDialogClick(101)
    }

    override fun showSuccess() {
    }

    override fun onResume() {
    }

    /**
     * Always reports result code 0. With a request count of exactly 1, leaving is delayed by 200
     * ms and skipped if the activity is already finishing by then. Any other count leaves at once.
     * stop() runs after the exit is started or scheduled.
     */
    override fun onConfirm() {
        var status = 0

        val resultBundle = CounterParamsBuilder.getWithPayCompleteParams(getPayResultInfo())
        val callBack = CJPayCallBackCenter.getInstance().setResultCode(status)
        if (callBack != null) {
            callBack.notifyPayResult(resultBundle)
        }
        if (null != mVisibleListener) {
            mVisibleListener?.onVisibleChanged(false)
        }

        if (mCounterController?.getRequestCount() == 1) {
            completeView.postDelayed({
                if (context != null &&
                    !(context as Activity).isFinishing) {
                    (context as Activity).onBackPressed()
                }
            }, 200)

        } else {
            if (context != null) {
                (context as Activity).onBackPressed()
            }
        }

        mCounterController?.stop()
    }

    override fun hideLoading() {
    }

    override fun resetState() {
        // Dismisses the retry dialog before the base reset, so it does not stay over the reset
        // view.
        if (commonDialog != null) {
            commonDialog!!.dismiss()
        }
        super.resetState()
    }

    override fun onDestroyView() {
    }

    override fun onCancel() {
        onDialogClick(103)
    }

    /**
     * Codes passed in: 101 for limit or failure, 102 from refreshView, 103 from onCancel. Hiding
     * the view and stopping polling come first, so no scheduled query can fire after a result is
     * chosen.
     */
    private fun onDialogClick(code: Int) {
        dialogView.visibility = View.GONE
        mCounterController?.stop()

        if (context != null) {
            val tradInfo = getMTradeQueryBean()?.data?.trade_info
            // For a WeChat trade paid through MWEB, nothing is reported here and the activity is
            // not left. The code is stored for the dialog, and the user's choice decides the
            // outcome.
            if (tradInfo?.ptcode == "wx") {
                val tradeType = CounterBeanHolder.sPayInfo?.data?.pay_params?.trade_type
                if (tradeType == "MWEB") { //微信返回弹窗
                    showDialog(code)
                    return
                }
            }
        }

        // Reached when the trade is not WeChat MWEB, or when context is null.
        if (null != mVisibleListener) {
            mVisibleListener?.onVisibleChanged(false)
        }

        val resultBundle = CounterParamsBuilder.getWithPayCompleteParams(getPayResultInfo())
        val callBack = CJPayCallBackCenter.getInstance().setResultCode(code)

        if (callBack != null) {
            callBack.notifyPayResult(resultBundle)
        }
        if (context != null) {
            (context as Activity).onBackPressed()
        }
    }

    /**
     * Builds the dialog only once per wrapper, and only with a context. The cancel button is
     * labelled retry and the confirm button return.
     */
    private fun buildDialog() {
        if (context == null) {
            return
        }
        if (commonDialog == null) {
            val builder = CJPayCommonDialogFactory.createBuilder(context as Activity)
            val buildDialog = builder.setTitleText(context!!.resources.getString(R.string.cj_pay_is_return))
                .setCancelText(context!!.resources.getString(R.string.cj_pay_retry))
                .setConfirmText(context!!.resources.getString(R.string.cj_pay_return)).setCancelClickListener({
                    // Retry reports code 104 before handing control to mCompleteCallback.onRetry;
                    // the activity is not left.
                    commonDialog?.dismiss()
                    val resultBundle = CounterParamsBuilder.getWithPayCompleteParams(getPayResultInfo())
                    val callBack = CJPayCallBackCenter.getInstance().setResultCode(104)
                    callBack?.notifyPayResult(resultBundle)

                    if (null != mCompleteCallback) {
                        mCompleteCallback?.onRetry()
                    }
                }).setConfirmClickListener({
                    // Return reports the stored dialogCode and leaves through onBackPressed.
                    commonDialog?.dismiss()
                    val resultBundle = CounterParamsBuilder.getWithPayCompleteParams(getPayResultInfo())
                    val callBack = CJPayCallBackCenter.getInstance().setResultCode(dialogCode)
                    callBack?.notifyPayResult(resultBundle)

                    (context as Activity).onBackPressed()
                }).setDialogWidth(270).setExtraOffset(-2)
            configDialog(null)
            commonDialog = CJPayCommonDialogFactory.build(buildDialog)

            // Outside touches cannot close the dialog, and BackKeyListener filters the back key,
            // so the two buttons are the usual ways out.
            commonDialog?.setCanceledOnTouchOutside(false)
            commonDialog?.setOnKeyListener(BackKeyListener)
        }
    }

    /**
     * dialogCode is updated even when the dialog is already showing, so Return reports the latest
     * code. show() is skipped if the activity is finishing.
     */
    private fun showDialog(code: Int) {
        if (context == null || commonDialog == null) {
            return
        }
        dialogCode = code

        if (!commonDialog!!.isShowing && !(context as Activity).isFinishing) {
            commonDialog!!.show()
        }
    }

    private fun configDialog(configuration: Configuration?) {
        if (commonDialog == null || context == null) {
            return
        }

        val window = commonDialog?.window as Window

        if (Build.VERSION.SDK_INT >= 21) {
            (context as Activity).window.navigationBarColor = Color.TRANSPARENT
        }

        // Prefers the real screen height when positive; otherwise takes the smaller of width and
        // height. For example, width 1920 and height 1080 gives 1080.
        var height = if (CJPayBasicUtils.getRealScreenHeight(context) > 0) {
            CJPayBasicUtils.getRealScreenHeight(context)
        }else if (CJPayBasicUtils.getScreenWidth(context) >
            CJPayBasicUtils.getScreenHeight(context)) {
            CJPayBasicUtils.getScreenHeight(context)
        }else {
            CJPayBasicUtils.getScreenWidth(context)
        }


        // Landscape pins the dialog near the bottom with an offset; any other orientation centres
        // it.
        if (CounterParamsBuilder.isLandscape(configuration, context)) {
            bottomWindow(height, window)
        } else {
            centerWindow(window)
        }
    }

    private fun centerWindow(window: Window) {
        val params = window.attributes
        params.x = 0
        params.y = 0
        window.attributes = params
        window.setGravity(Gravity.CENTER)
    }

    private fun bottomWindow(height: Int, window: Window) {
        val params = window.attributes
        params.x = 0
        // With BOTTOM gravity, y lifts the window from the bottom edge. For example, height 1080
        // and 107dp at density 3 (321 px) gives y = (1080 − 321) / 2 = 379.
        params.y = (height - CJPayBasicUtils.dipToPx(context, 107f)) / 2
        window.attributes = params
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    }

    // Swallows the first back key press so the dialog cannot be dismissed with it
    private object BackKeyListener: DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Every back event with repeatCount 0 is consumed, both the down and the up of an
                // ordinary press. Only auto-repeated back events fall through to default handling.
                if (event?.repeatCount == 0) {
                    return true
                }
            }
            return false
        }
    }
}
