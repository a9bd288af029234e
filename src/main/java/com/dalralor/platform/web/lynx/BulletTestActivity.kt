/*
 * Drives a Bullet test screen: three buttons hand url to the ac service, load the ae-converted url
 * into an inline BulletContainerView, or hand popupUrl to the ac service. Setup also overlays any
 * views described by the lynx_views extra. All wiring happens in initListeners, which reads
 * lynxViews from the view model built by createViewModel. Each override first asks PatchProxy and
 * skips its normal body when the call is reported as supported. onStop runs through
 * callSuperOnStop so extra work follows the framework's onStop.
 */
package com.dalralor.platform.web.lynx

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.kit.lynx.a_2
import com.bytedance.ies.bullet.service.base.ac
import com.bytedance.ies.bullet.service.base.ae
import com.bytedance.ies.bullet.service.base.impl.e
import com.bytedance.ies.bullet.ui.common.BulletActivityWrapper
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.agilelogger.ALog
import com.dalralor.lynx.bullet.BulletConfig
import com.dalralor.platform.R
import com.dalralor.platform.base.arch.BaseVMActivity
import com.dalralor.platform.base.arch.BaseViewModel
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class BulletTestActivity : BaseVMActivity() {
    /**
     * Deep link used by the tv button and, after conversion by the ae service, by the inline
     * container; its surl parameter holds the percent-encoded page address.
     */
    val url = "elschema199563://lynxview/?surl=https%3A%2F%2Fcdn.example%2Flynx%2Fcard1.js&status_bar_color=e9e9e9&container_bgcolor=white"
    /**
     * Same surl as url under a different path, plus size and corner parameters; used only by
     * tvPopup.
     */
    val popupUrl = "elschema199563://lynx_popup/?surl=https%3A%2F%2Fcdn.example%2Flynx%2Fcard1.js&height_percent=50&width_percent=50&radius=16"

    override val layoutId: Int
        get() = R.layout.platform_test_bullet_activity_layout

    override fun createViewModel(): BaseViewModel {
        return this.buildViewModel()
    }

    fun buildViewModel(): BulletTestViewModel {
        // A supported PatchProxy result replaces the new view model, and the cast assumes it is a
        // BulletTestViewModel.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7783)
        if (result.isSupported) {
            return result.result as BulletTestViewModel
        }
        return BulletTestViewModel()
    }

    override fun initListeners() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7784).isSupported) {
            findViewById<Button>(R.id.tv).setOnClickListener(object : View.OnClickListener {
                // Private to this listener and never assigned, so it shadows the activity's
                // companion field inside onClick.
                private var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View?) {
                    if (!PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 7773).isSupported) {
                        // Looks up the ac service just to log it; the next line looks it up again,
                        // and a null result makes the click do nothing.
                        ALog.d("BulletTestActivity", "IRouterService = " + e.a_4.a().a(ac::class.java))
                        val routerService = e.a_4.a().a(ac::class.java)
                        if (routerService != null) {
                            routerService.a(this@BulletTestActivity, Uri.parse(url))
                        }
                    }
                }
            })
            // lynxViews is empty unless parseExtJson saw a lynx_views extra, and an empty string
            // makes openBulletViews add nothing.
            val lynxViews = (this.viewModel as BulletTestViewModel).lynxViews
            BulletViewLauncher.openBulletViews(this, lynxViews)
            val bulletContainerView = BulletContainerView(this)
            bulletContainerView.a(BulletConfig.getBulletContainer())
            bulletContainerView.setActivityWrapper(object : BulletActivityWrapper(this) {
            })
            findViewById<LinearLayout>(R.id.container).addView(bulletContainerView, -1, -2)
            // Converted once during setup and captured by the tvView listener, so a missing ae
            // service or a null result makes every tvView click do nothing.
            val uri = e.a_4.a().a(ae::class.java)?.a(Uri.parse(url))
            findViewById<Button>(R.id.tvView).setOnClickListener(object : View.OnClickListener {
                private var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View?) {
                    if (!PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 7776).isSupported) {
                        if (uri != null) {
                            // Each click passes the intent extras and a fresh
                            // com.bytedance.ies.bullet.core.b.a.b() holding a new
                            // BulletTestLynxListener under a_2's class.
                            bulletContainerView.a(uri, intent?.extras, com.bytedance.ies.bullet.core.b.a.b().apply {
                                b(a_2::class.java, BulletTestLynxListener())
                            }, null)
                        }
                    }
                }
            })
            findViewById<Button>(R.id.tvPopup).setOnClickListener(object : View.OnClickListener {
                private var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View?) {
                    if (!PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 7777).isSupported) {
                        e.a_4.a().a(ac::class.java)?.a(this@BulletTestActivity, Uri.parse(popupUrl))
                    }
                }
            })
        }
    }

    override fun initData() {
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 7779).isSupported) {
            // The true and false onTrace calls mark the start and end of super.onCreate; the same
            // pattern follows in onResume and onStart.
            ActivityAgent.onTrace("com.dalralor.platform.web.lynx.BulletTestActivity", "onCreate", true)
            super.onCreate(savedInstanceState)
            ActivityAgent.onTrace("com.dalralor.platform.web.lynx.BulletTestActivity", "onCreate", false)
        }
    }

    public override fun onResume() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7781).isSupported) {
            ActivityAgent.onTrace("com.dalralor.platform.web.lynx.BulletTestActivity", "onResume", true)
            super.onResume()
            ActivityAgent.onTrace("com.dalralor.platform.web.lynx.BulletTestActivity", "onResume", false)
        }
    }

    public override fun onStart() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7780).isSupported) {
            ActivityAgent.onTrace("com.dalralor.platform.web.lynx.BulletTestActivity", "onStart", true)
            super.onStart()
            ActivityAgent.onTrace("com.dalralor.platform.web.lynx.BulletTestActivity", "onStart", false)
        }
    }

    override fun onStop() {
        // Routed through the companion helper, which reaches super.onStop via superOnStop before
        // doing its own work.
        callSuperOnStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The Boolean is passed to PatchProxy as a Byte, 1 for true and 0 for false.
        if (!PatchProxy.proxy(arrayOf<Any>(if (hasFocus) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 7785).isSupported) {
            ActivityAgent.onTrace("com.dalralor.platform.web.lynx.BulletTestActivity", "onWindowFocusChanged", true)
            super.onWindowFocusChanged(hasFocus)
        }
    }

    fun superOnStop() {
        super.onStop()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Woven onStop: runs the original onStop, then dispatches a pre-draw pass on the decor view.
        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass("android.app.Activity")
        @JvmStatic
        fun callSuperOnStop(activity: BulletTestActivity) {
            activity.superOnStop()
            // The pre-draw pass runs only when EnterTransitionCrashOptimizer has a context and on
            // API 21 or later; any Throwable from it is swallowed so onStop still returns
            // normally.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (ignored: Throwable) {
                        // ignored
                    }
                }
            }
        }
    }
}
