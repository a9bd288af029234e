/*
 * Hosts Flutter pages on top of the vessel's dynamic Flutter activity. It adds slide-from-right
 * enter and exit animations, a light translucent status bar, and trace calls around lifecycle
 * callbacks. A static field holds the current activity from onCreate until onDestroy. onStop goes
 * through dispatchPreDrawOnStop, which runs the base onStop and then forces a pre-draw pass on the
 * window's view tree.
 */
package com.dalralor.platform.flutter

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.flutter.vessel.route.v2.BaseDynamicFlutterActivity
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.renrazo.uikit.statusbar.StatusBarUtils
import com.dalralor.platform.R
import com.dalralor.platform.base.arch.ActivityAnim
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class NewFlutterActivity : BaseDynamicFlutterActivity() {


    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so it refers to the most recently created
         * activity.
         */
        private var instance: NewFlutterActivity? = null

        /**
         * The annotations target AppCompatActivity.onStop. The body first runs the real onStop
         * through onStopBase. Then, on API 21 or above and when the optimizer has a context, it
         * calls dispatchOnPreDraw on the decor view's observer, and any throwable from that is
         * swallowed so stopping goes on.
         */
        @Insert(value = "onStop")
        @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
        @JvmStatic
        public fun dispatchPreDrawOnStop(activity: NewFlutterActivity) {
            activity.onStopBase()
            if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    val observer = activity.window.decorView.viewTreeObserver
                    observer.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Always slide-in-from-right; used for the enter animation in onCreate and the exit animation
     * in finish.
     */
    private var mAnim: ActivityAnim = ActivityAnim.SlideInFromRight()

    open fun getStatusBarColor(): Int {
        return R.color.wh500
    }

    private fun applyStartActivityAnim() {
        mAnim.applyStartActivityAnim(this)
    }

    private fun applyFinishActivityAnim() {
        mAnim.applyFinishActivityAnim(this)
    }

    /**
     * The exit animation is applied after super.finish().
     */
    override fun finish() {
        super.finish()
        applyFinishActivityAnim()
    }

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.dalralor.platform.flutter.NewFlutterActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.dalralor.platform.flutter.NewFlutterActivity", "onResume", false)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
    }

    /**
     * instance is set only after super.onCreate, and the status bar is updated with isLight set to
     * true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.dalralor.platform.flutter.NewFlutterActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        instance = this
        applyStartActivityAnim()
        updateStatusBar(true)
        ActivityAgent.onTrace("com.dalralor.platform.flutter.NewFlutterActivity", "onCreate", false)

    }

    /**
     * With true, the status bar is made translucent and given light styling; with false, it is
     * painted with getStatusBarColor. Both paths pass isStatusBarImmersive, which returns true in
     * this class.
     */
    fun updateStatusBar(isLight: Boolean) {
        if (isLight) {
            StatusBarUtils.setTranslucentStatus(window, isLight)
            StatusBarUtils.setLightStatusBar(window, isStatusBarImmersive)
        } else {
            StatusBarUtils.applyStatusBarColor(
                this,
                ContextCompat.getColor(this, getStatusBarColor()),
                isStatusBarImmersive
            )
        }
    }

    open val isStatusBarImmersive: Boolean
        get() = true

    /**
     * Calls the framework onStop directly. Calling this class's onStop instead would loop back
     * into dispatchPreDrawOnStop.
     */
    open fun onStopBase() {
        super.onStop()
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.dalralor.platform.flutter.NewFlutterActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.dalralor.platform.flutter.NewFlutterActivity", "onStart", false)
    }

    /**
     * super.onStop is reached only through onStopBase, inside dispatchPreDrawOnStop.
     */
    override fun onStop() {
        dispatchPreDrawOnStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.dalralor.platform.flutter.NewFlutterActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
