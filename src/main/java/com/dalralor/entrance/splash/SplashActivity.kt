/*
 * Splash screen that runs the privacy consent flow and then hands control to the next step. When
 * the view model's mainReady fires, the privacy dialog appears. A refusal leads to a reconfirm
 * dialog, and an agree or a second refusal is reported to the view model. ResultObserver then
 * routes the view model's privacyDialog result. The navigated flag, set by ResultObserver, decides
 * whether onDestroy refreshes the promotion loader. Most methods first ask PatchProxy and skip
 * their body, or return its result, when it reports the call as supported.
 */
package com.dalralor.entrance.splash

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.dalralor.entrance.R
import com.dalralor.entrance.activities.SplashPromotionLoader
import com.dalralor.entrance.searchresult.utils.UserVipManager
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.base.arch.BaseVMActivity
import com.dalralor.platform.services.Services

class SplashActivity : BaseVMActivity<SplashViewModel>() {

    private val TAG = "SplashActivity"

    // privacy dialogs
    private var privacyDialog: PrivacyDialog? = null
    /**
     * Created on first use and reused. Its listeners are reassigned on each show.
     */
    private var reconfirmDialog: ReconfirmPrivacyDialog? = null
    /**
     * Set by the first refusal. For example, refuse in the privacy dialog opens the reconfirm
     * dialog, and refuse there calls refusePrivacy.
     */
    private var privacyAgreed: Boolean = false

    /**
     * ResultObserver sets this to true when it opens the promotion page.
     */
    internal var navigated: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.entrance_splash_activity
    }

    /**
     * Supplies the view model to the base class through onCancel.
     */
    override fun initStartAnim(): SplashViewModel {
        return onCancel()
    }

    override fun createActivityAnim(): ActivityAnim {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4259)
        if (result.isSupported) {
            return result.result as ActivityAnim
        }
        return ActivityAnim.NoAnim()
    }

    public override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4265).isSupported) {
            return
        }
        super.onDestroy()
        // The promotion loader is refreshed only when the splash closed without routing to the
        // promotion page.
        if (navigated.not()) {
            SplashPromotionLoader.refresh()
        }
    }

    fun onCancel(): SplashViewModel {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4256)
        if (result.isSupported) {
            return result.result as SplashViewModel
        }
        // ViewModelProvider returns the same SplashViewModel for this activity on repeated calls.
        return ViewModelProvider(this).get(SplashViewModel::class.java)
    }

    internal fun isUserLoggedIn(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4253)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Both conditions are needed: logged in and VIP. A null account service counts as not
        // logged in.
        return Services.getAccountService()?.isLogin == true && UserVipManager.isVip
    }

    private fun showPrivacyDialog() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4266).isSupported) {
            return
        }
        if (privacyDialog == null) {
            privacyDialog = PrivacyDialog(this)
        }
        privacyDialog?.agreeListener = agreeClickListener
        privacyDialog?.refuseListener = confirmClickListener
        privacyDialog?.show()
    }

    override fun initListeners() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4255).isSupported) {
            return
        }
        // The privacy dialog opens when mainReady emits. The outcome of the dialog arrives through
        // privacyDialog and is handled by ResultObserver.
        viewModel.mainReady.observe(this) {
            showPrivacyDialog()
        }

        viewModel.privacyDialog.observe(this, ResultObserver(this))
    }

    private fun showReconfirmDialog() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4251).isSupported) {
            return
        }
        if (reconfirmDialog == null) {
            reconfirmDialog = ReconfirmPrivacyDialog(this)
        }
        reconfirmDialog?.agreeListener = agreeClickListener
        reconfirmDialog?.refuseListener = confirmClickListener
        // Refuse-and-quit kills the app process.
        reconfirmDialog?.refuseAndQuickListener = exitClickListener
        reconfirmDialog?.show()
    }

    /**
     * Dismisses whichever dialog is open, then records consent.
     */
    private val agreeClickListener = View.OnClickListener {
        privacyDialog?.dismiss()
        reconfirmDialog?.dismiss()
        viewModel.agreePrivacy()
    }
    private val confirmClickListener = View.OnClickListener {
        if (!privacyAgreed) {
            privacyAgreed = true
            privacyDialog?.dismiss()
            showReconfirmDialog()
        } else {
            reconfirmDialog?.dismiss()
            viewModel.refusePrivacy()
        }
    }
    private val exitClickListener = ExitClickListener.instance

    override fun initData() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4254).isSupported) {
            return
        }
        // Hides the navigation bar; a swipe brings it back for a short time.
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.navigationBars())
    }

    /**
     * Built on first access, which only happens through ensureAdHolder in ResultObserver's ad
     * path.
     */
    private val splashAdHolder: SplashAdViewHolder by lazy {
        SplashAdViewHolder(this)
    }

    internal fun ensureAdHolder(): SplashAdViewHolder {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4262)
        if (result.isSupported) {
            return result.result as SplashAdViewHolder
        }
        return splashAdHolder
    }

    override fun shouldTranslateStatusBar() = true

    /**
     * onStop is overridden to go through onStopWithPreDraw, so this is how the base onStop still
     * gets called.
     */
    fun applyFinishAnim() {
        super.onStop()
    }

    public override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 4250).isSupported) {
            return
        }
        // Trace markers bracket super.onCreate: true before the call, false after it.
        ActivityAgent.onTrace("com.dalralor.entrance.splash.SplashActivity", "onCreate", true)
        super.onCreate(bundle)
        ActivityAgent.onTrace("com.dalralor.entrance.splash.SplashActivity", "onCreate", false)
    }

    public override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4261).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.dalralor.entrance.splash.SplashActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.dalralor.entrance.splash.SplashActivity", "onResume", false)
    }

    public override fun onStart() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4252).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.dalralor.entrance.splash.SplashActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.dalralor.entrance.splash.SplashActivity", "onStart", false)
    }

    /**
     * Unlike the other lifecycle methods, there is no PatchProxy check here.
     */
    override fun onStop() {
        onStopWithPreDraw(this)
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        // hasFocus is passed to PatchProxy as byte 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any?>(if (hasFocus) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 4258).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.dalralor.entrance.splash.SplashActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Stops the activity, then flushes pending pre-draw listeners of the decor view
        @JvmStatic
        fun onStopWithPreDraw(activity: SplashActivity) {
            activity.applyFinishAnim()
            // The flush only happens when EnterTransitionCrashOptimizer has a context and the API
            // level is Lollipop or later.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Any Throwable from the dispatch is swallowed, so onStop never fails because
                    // of it.
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }
}
