/*
 * Runs the entry screen of a payment hand-off: it reads the pay info from its launch intent,
 * checks which target app is available, and opens it through a URI scheme with
 * startActivityForResult, or opens the install guide first when neither is present. A branded
 * loading view may cover the switch. It is hidden by a 10-second countdown, by a ResultReceiver
 * that the other app can fire, or by any returning activity result. Every outcome ends in
 * notifyResult, which passes a code, message and extra string to DyPayCallbackCenter and then
 * finishes the screen.
 */
package com.ss.android.dypay.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Parcel
import android.os.ResultReceiver
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.dypay.R
import com.ss.android.dypay.api.DyPayConstant
import com.ss.android.dypay.core.DyPayCallbackCenter
import com.ss.android.dypay.utils.DyPayDownloadUtil
import com.ss.android.dypay.utils.DyPayEventUtil
import com.ss.android.dypay.utils.executeFadeAnim
import com.ss.android.dypay.utils.safeInstance
import com.ss.android.dypay.utils.safePut
import com.ss.android.dypay.views.DyPayLoadingView
import org.json.JSONObject

class DyPayEntranceActivity : DyPayBaseActivity() {

    /**
     * Started only when the loading view is shown, and cancelled by hideLoading.
     */
    private var loadingCountdown: CountDownTimer? = null
    /**
     * Set at the start of initData and written into payInfo as start_time, so the launched app
     * receives the moment this screen was created.
     */
    private var activityCreatedTime: Long = 0

    private var payInfo: String = ""
    private var dyBrandLoadingView: DyPayLoadingView? = null

    override fun getLayout(): Int = R.layout.dypay_activity_entrance_layout

    override fun getStatusBarColor(): Int = resources.getColor(R.color.dypay_color_trans)

    /**
     * True only when some installed activity can handle the loading scheme, so the loading view
     * never appears when no app can answer it.
     */
    private fun isDySupportLoading(): Boolean {
        return Intent(Intent.ACTION_VIEW).run {
            data = Uri.parse(awemeLoadingScheme)
            resolveActivity(packageManager) != null
        }
    }

    /**
     * Does nothing unless the view is showing, so repeated calls from the timer, the IPC callback
     * and onActivityResult are harmless once the view is gone.
     */
    private fun hideLoading() {
        if (dyBrandLoadingView?.isShowing == true) {
            dyBrandLoadingView?.hideLoading()
            dyBrandLoadingView = null
            loadingCountdown?.cancel()
        }
    }

    /**
     * The tracked duration measures only the cost of this setup, from startTime up to the point
     * where the event is built.
     */
    private fun initLoading() = DyPayEventUtil.reportTrackEvent(JSONObject().apply {
        val startTime = System.currentTimeMillis()
        // A missing extra counts as true, matching the default of the short startEntranceActivity
        // overload.
        val isShowLoading = intent?.getBooleanExtra(KEY_IS_SHOW_LOADING, true) ?: true

        if (isShowLoading && isDySupportLoading()) {
            loadingCountdown =
                object : CountDownTimer(LOADING_COUNT_DOWN_TIME, LOADING_COUNT_DOWN_TICK_TIME) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        hideLoading()
                    }
                }
            loadingCountdown?.start()
            showLoading(this@DyPayEntranceActivity, resources?.getString(R.string.dypay_goto_dy))
        }

        safePut("from", "dypaysdk_entrance_activity_init_loading")
        safePut("duration", System.currentTimeMillis() - startTime)
    })

    /**
     * Runs once the screen is created; the launch path chosen here decides whether
     * onActivityResult later sees REQUEST_CODE_DY_PAY or REQUEST_CODE_INSTALL_GUIDE.
     */
    override fun initData() {
        activityCreatedTime = System.currentTimeMillis()
        val defaultPayInfo = intent?.getStringExtra(KEY_PAY_INFO) ?: ""
        // The incoming pay info is parsed, stamped with start_time and serialised again; the
        // resulting string is what startPay puts into the URI query.
        payInfo = defaultPayInfo.safeInstance().apply {
            safePut("start_time", activityCreatedTime)
        }.toString()

        // This is the time stamped by startEntranceActivity in the caller, so the reported
        // duration is the delay between the caller's request and the creation of this screen.
        val startTime = intent?.getLongExtra(KEY_START_TIME, 0L) ?: 0L
        when (DyPayDownloadUtil.getAppStatus(this)) {
            DyPayDownloadUtil.AppStatus.AWEME_AVAILABLE -> {
                startPay(DyPayDownloadUtil.AppStatus.AWEME_AVAILABLE)
            }
            DyPayDownloadUtil.AppStatus.AWEME_LITE_AVAILABLE -> {
                startPay(DyPayDownloadUtil.AppStatus.AWEME_LITE_AVAILABLE)
            }
            else -> {
                startActivityForResult(
                    Intent(this, DyPayInstallGuideActivity::class.java),
                    REQUEST_CODE_INSTALL_GUIDE
                )
                executeFadeAnim()
            }
        }
        DyPayEventUtil.reportTrackEvent(JSONObject().apply {
            safePut("from", "dypaysdk_entrance_activity_create")
            safePut("duration", activityCreatedTime - startTime)
        })
    }

    /**
     * Loading is shown right away, but the external launch is posted 40 ms later on a Handler
     * bound to the current thread's looper.
     */
    private fun startPay(appStatus: DyPayDownloadUtil.AppStatus) {
        initLoading()
        // The Runnable holds a reference to this activity until it runs.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                startActivityForResult(
                    Intent(Intent.ACTION_VIEW).apply {
                        data =
                            when (appStatus) {
                                DyPayDownloadUtil.AppStatus.AWEME_AVAILABLE ->
                                    Uri.parse("$awemeSchemeWithType?$KEY_PAY_INFO=$payInfo")
                                DyPayDownloadUtil.AppStatus.AWEME_LITE_AVAILABLE ->
                                    Uri.parse("ttcjpay://dypay/awemelite?$KEY_PAY_INFO=$payInfo")
                                else -> Uri.parse("$awemeSchemeWithType?$KEY_PAY_INFO=$payInfo")
                            }
                        putExtra(
                            "hide_loading_callback", getIPCReceiver(
                                object : ResultReceiver(null) {
                                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                        if (resultCode == 0) {
                                            runOnUiThread(object : Runnable {
                                                override fun run() {
                                                    hideLoading()
                                                }
                                            })
                                        }
                                    }
                                }
                            )
                        )
                    },
                    REQUEST_CODE_DY_PAY
                )
                this@DyPayEntranceActivity.executeFadeAnim()
                DyPayEventUtil.reportTrackEvent(JSONObject().apply {
                    safePut("from", "dypaysdk_entrance_activity_start_pay")
                })
            }
        }, 40)
    }

    /**
     * Any existing view is hidden and dropped first, so at most one loading view is held at a
     * time; returns false if showLoading gives no answer.
     */
    private fun showLoading(context: Context, loadingMessage: String? = ""): Boolean {
        if (dyBrandLoadingView != null) {
            if (dyBrandLoadingView?.isShowing == true) {
                dyBrandLoadingView?.hideLoading()
            }
            dyBrandLoadingView = null
        }

        dyBrandLoadingView = DyPayLoadingView(context)
        loadingMessage?.let {
            dyBrandLoadingView?.setLoadingMessage(it)
        }
        return dyBrandLoadingView?.showLoading() ?: false
    }

    /**
     * Finishes the screen even if no callback is registered, so the result is lost in that case.
     */
    private fun notifyResult(
        code: String,
        msg: String,
        extra: String = ""
    ) {
        DyPayCallbackCenter.dyPayResultCallback?.onResult(
            mapOf(
                PARAMS_RESULT_CODE to code,
                PARAMS_ERROR_MSG to msg,
                PARAMS_EXTRA_PARAMS to extra
            )
        )
        finish()
        executeFadeAnim()
    }

    /**
     * Loading is hidden before any branching, so every returning result clears the view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        hideLoading()
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_INSTALL_GUIDE -> {
                    data?.run {
                        when (getIntExtra("result", -1)) {
                            // A result of 1 from the install guide is treated as the main app now
                            // being available, so the pay flow starts again with the same request
                            // code path.
                            1 -> {
                                startPay(DyPayDownloadUtil.AppStatus.AWEME_AVAILABLE)
                            }
                            0 -> {
                                notifyResult(
                                    DyPayConstant.RESULT_CODE_CANCEL.toString(),
                                    getString(R.string.dypay_uninstall_douyin)
                                )
                            }
                            else -> {
                                notifyResult(
                                    DyPayConstant.RESULT_CODE_CANCEL.toString(),
                                    getString(R.string.dypay_uninstall_douyin)
                                )
                            }
                        }
                    }
                }
                // Missing fields fall back to RESULT_CODE_FAILED, "unknown" and an empty extra
                // string, so the callback always receives three values.
                REQUEST_CODE_DY_PAY -> {
                    data?.run {
                        val resultCode = getStringExtra(PARAMS_RESULT_CODE)
                            ?: DyPayConstant.RESULT_CODE_FAILED.toString()
                        val errorMsg = getStringExtra(PARAMS_ERROR_MSG)
                            ?: "unknown"
                        val extraParams = getStringExtra(PARAMS_EXTRA_PARAMS) ?: ""
                        notifyResult(resultCode, errorMsg, extraParams)
                    }
                }
            }
        } else {
            // Any non-OK result, from either request, is reported as a user cancel.
            notifyResult(
                DyPayConstant.RESULT_CODE_CANCEL.toString(),
                getString(R.string.dypay_cancel_pay)
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Flush pending pre-draw callbacks when the enter-transition optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Errors from the dispatch are swallowed, so onStop never throws from here.
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    companion object {
        private const val KEY_IS_SHOW_LOADING = "showLoading"
        private const val KEY_PAY_INFO = "payInfo"
        private const val KEY_START_TIME = "startTime"

        const val PARAMS_RESULT_CODE = "resultCode"
        const val PARAMS_ERROR_MSG = "errorMsg"
        const val PARAMS_EXTRA_PARAMS = "extraParams"

        /**
         * Used only for the resolve check in isDySupportLoading and never launched.
         */
        private val awemeLoadingScheme = "ttcjpay://dypay/loading"

        private const val REQUEST_CODE_DY_PAY = 2000
        private const val REQUEST_CODE_INSTALL_GUIDE = 1000

        private const val LOADING_COUNT_DOWN_TIME = 10 * 1000L
        private const val LOADING_COUNT_DOWN_TICK_TIME = 500L

        /**
         * Mutable shared state read each time awemeSchemeWithType is built; it is not set anywhere
         * in this class.
         */
        var payType: String? = ""

        val awemeSchemeWithType: String
            get() {
                // A null payType matches neither literal and falls through to the else scheme.
                return when (payType) {
                    "sign_and_pay" -> "ttcjpay://dypay/sign"
                    "" -> "ttcjpay://dypay/cashier"
                    else -> "dypay://aweme"
                }
            }

        // Re-creates the receiver from a parcel so only its binder proxy is handed to the other app
        fun getIPCReceiver(actualReceiver: ResultReceiver): ResultReceiver {
            // The parcel must be rewound to position 0 before it can be read back from the start,
            // and it is recycled after the new receiver is built.
            val parcel = Parcel.obtain()
            actualReceiver.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)

            return ResultReceiver.CREATOR.createFromParcel(parcel)
                .also { parcel.recycle() }
        }

        /**
         * Shows the loading view by default.
         */
        fun startEntranceActivity(
            activity: Activity?,
            payInfo: String
        ) = startEntranceActivity(activity, payInfo, true)

        fun startEntranceActivity(
            activity: Activity?,
            payInfo: String,
            isShowLoading: Boolean
        ) {
            // A null activity makes the call a no-op, with no tracking event and no launch.
            activity?.run {
                // The same timestamp goes into the tracking event and the KEY_START_TIME extra, so
                // initData's reported duration lines up with this event.
                val startTime = System.currentTimeMillis()
                DyPayEventUtil.reportTrackEvent(JSONObject().apply {
                    safePut("from", "dypaysdk_pay_method")
                    safePut("start_time", startTime)
                })
                startActivity(Intent(this, DyPayEntranceActivity::class.java).apply {
                    putExtra(KEY_PAY_INFO, payInfo)
                    putExtra(KEY_IS_SHOW_LOADING, isShowLoading)
                    putExtra(KEY_START_TIME, startTime)
                })
                executeFadeAnim()
            }
        }
    }
}
