/*
 * Shows a promotional splash screen built from a SplashMaterial, which arrives as a JSON string in
 * the intent extra "material". It loads a background image and a bottom button image, then leaves
 * toward the home route. It leaves when the close icon is tapped, when either image fails, or
 * after a 10-second timeout; tapping the button opens the material's openUrl instead. initData
 * starts the timeout and parses the material, and loadMaterial picks an image set and starts both
 * loads. The two load flags and splashJob are shared across the image callbacks: the timeout is
 * cancelled and loading hidden only once both images succeed.
 */
package com.dalralor.entrance.splash

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.s
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.message.AppProvider
import com.dalralor.entrance.R
import com.dalralor.entrance.activities.SplashAnalytics
import com.dalralor.entrance.activities.SplashPromotionLoader
import com.dalralor.entrance.activities.data.SplashMaterial
import com.dalralor.entrance.activities.data.isGraterThan16To9
import com.dalralor.foundation.utils.ActivityStackUtils
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.toPx
import com.dalralor.imageloader.ImageLoadView
import com.dalralor.imageloader.ImageLoaderListener
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageRequestBuilder2
import com.dalralor.platform.base.arch.BaseVMActivity
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.services.LogDelegate
import com.dalralor.platform.ui.widget.CommonToolbar
import com.dalralor.platform.utils.LogDurationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 开屏活动页
 */
class SplashPromotionActivity : BaseVMActivity<SplashPromotionViewModel>(), CoroutineScope by MainScope() {

    /**
     * Set only by the button image's success callback; checkLoadingDone needs this and
     * bgImageLoaded both true.
     */
    private var bottomBtnLoaded = false
    private var bgImageLoaded = false
    /**
     * Timeout coroutine launched in initData on the activity's MainScope; cancelled when both
     * images load or in onDestroy.
     */
    private var splashJob: Job? = null
    /**
     * Created only when a material parses, so with no material every report call through it is
     * skipped.
     */
    private var splashTracker: SplashAnalytics? = null
    /**
     * Created at the end of initData; the close icon reads the time spent on the page from it.
     */
    private var logDurationHelper: LogDurationHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.entrance_splash_promotion_activity
    }

    /**
     * Delegates to onCancel, which gets the view model from a ViewModelProvider owned by this
     * activity, so repeated calls return the same instance.
     */
    override fun initStartAnim(): SplashPromotionViewModel {
        return onCancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the pending timeout so finishSplash cannot run after the activity is destroyed.
        splashJob?.cancel()
    }


    /**
     * Both image success callbacks call this, and only the second to finish passes the check.
     * Example: the background arrives first, leaving the flags at (false, true) and doing nothing;
     * the button arrives next, both flags are true, and the timeout is cancelled and loading
     * hidden.
     */
    private fun checkLoadingDone() {
        if (bottomBtnLoaded && bgImageLoaded) {
            splashJob?.cancel()
            hideLoading()
        }
    }


    /**
     * Returns null when the extra is absent; otherwise the string is parsed into SplashMaterial
     * with JsonUtils.fromJson.
     */
    private fun getMaterialFromIntent(): SplashMaterial? {
        val materialStr = intent.getStringExtra("material")
        materialStr?.run {
            return com.bytedance.privacy.toolkit.utils.JsonUtils.fromJson(this, SplashMaterial::class.java)
        }
        return null
    }

    private fun navigateToHome() {
        // 如果主主页面就在栈顶，就不再跳转了
        if (!ActivityStackUtils.isMainActivityOnTop()) {
            RouteNavigator.openWithOptions(this, "//home", RouteNavigator.createNoAnimBundle())
        }
    }

    /**
     * 结束开屏页
     */
    private fun finishSplash() {
        // Shared exit path for the close icon, either image failure and the timeout; routing to
        // home happens before finish().
        navigateToHome()
        finish()
    }

    /**
     * Stateless object, so markSplashPromotionVisible always receives the same instance; when run
     * it only calls SplashPromotionLoader.refresh().
     */
    private object FinishSplashRunnable : Runnable {
        override fun run() {
            SplashPromotionLoader.refresh()
        }
    }

    override fun onStop() {
        super.onStop()
        // 规避转场动画相关的崩溃
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }


    fun onCancel(): SplashPromotionViewModel {
        return ViewModelProvider(this).get(SplashPromotionViewModel::class.java)
    }

    override fun beforeCreate() {
        super.beforeCreate()
        //  setting hide statusbar

        WindowInsetsControllerCompat(window, window.decorView).let { controller ->
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        applyStatusBar(true)
    }



    override fun initData() {
        // Loading is shown and the timeout started before parsing. A stalled image load therefore
        // still ends in finishSplash ten seconds later.
        showLoading()
        splashJob = launch {
            delay(10000)
            finishSplash()
        }

        val splashMaterial: SplashMaterial? = getMaterialFromIntent()
        splashMaterial?.let {
            splashTracker = SplashAnalytics(it.name)
        }
        // With no material the loading view is hidden at once, but splashJob is not cancelled, so
        // the empty page still closes itself after ten seconds.
        if (splashMaterial == null) {
            hideLoading()
        } else {
            loadMaterial(splashMaterial)
        }
        // Page entry is reported whatever the load outcome, but only when a tracker exists.
        splashTracker?.reportPageEnter()
        logDurationHelper = LogDurationHelper(this);
    }


    private fun loadMaterial(splashMaterial: SplashMaterial) {
        LogDelegate.d(TAG, "load splashMaterial $splashMaterial")

        // The material is cleared and marked visible before any image request starts, so both
        // happen even if a load then fails and ends the splash.
        SplashPromotionLoader.clearMaterial()
        viewModel.markSplashPromotionVisible(splashMaterial.id, FinishSplashRunnable)

        // Chooses one of two image sets. Background dimensions are multiplied by 3 while button
        // dimensions pass through unchanged, e.g. a 360×640 background becomes 1080×1920.
        if (splashMaterial.isGraterThan16To9(this)) {
            loadBgImage(
                splashMaterial.imageUrlGrater16to9,
                splashMaterial.imageWidthGraterThan16To9 * 3,
                splashMaterial.imageHeightGraterThan16To9 * 3
            )
            loadBottomButton(
                splashMaterial.imageButtonUrlGrater16to9,
                splashMaterial.imageButtonWidthGrater16to9,
                splashMaterial.imageButtonHeightGrater16to9
            )
        } else {
            loadBgImage(
                splashMaterial.imageUrl,
                splashMaterial.imageWidth * 3,
                splashMaterial.imageHeight * 3
            )
            loadBottomButton(
                splashMaterial.imageButtonUrl,
                splashMaterial.imageButtonWidth,
                splashMaterial.imageButtonHeight
            )

        }

        (findCachedView(R.id.toolBar) as? CommonToolbar)?.let { toolbar ->
            toolbar.applyBuilder(CommonToolbar.Builder().apply {
                // Before finishing, the close icon reports the time spent on the page. The report
                // is skipped if the helper, the duration or the tracker is null.
                setLeftFirstIcon(R.drawable.platform_icon_close_black) {
                    // 获取到activity内停留的时间
                    logDurationHelper?.getEnterPageDuration()?.let { duration ->
                        splashTracker?.reportButtonClick(duration)
                    }
                    finishSplash()
                }
                setFirstMargin(16.toPx())
            })
        }
        (findCachedView(R.id.bottomBtn) as? ImageLoadView)?.let { bottomBtn ->
            bottomBtn.setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(view: View?) {
                    // Guards against a second navigation once finish has already begun.
                    if (isFinishing) {
                        return
                    }
                    splashTracker?.reportPageClick()
                    // Home is routed to first, then the material's target, with enter_from carried
                    // as query_params in the bundle.
                    navigateToHome()
                    val queryParams = hashMapOf("enter_from" to "activity_open_screen")
                    val bundle = Bundle()
                    bundle.putSerializable("query_params", queryParams)
                    // A null openUrl is passed as an empty string.
                    RouteNavigator.openWithOptions(this@SplashPromotionActivity, splashMaterial.openUrl ?: "", bundle)
                    finish()
                }
            })
        }


    }

    private fun loadBgImage(
        imageUrl: String?, width: Int, height: Int
    ) {
        // The request carries only the URL and a listener; success feeds checkLoadingDone and
        // failure abandons the whole splash.
        LogDelegate.d(TAG, "start load imageUrl $imageUrl")
        (findCachedView(R.id.bgImage) as? ImageLoadView)?.let { view ->
            val imageBuilder = ImageRequestBuilder2(view).apply {
                setUrl(imageUrl)
                setListener(object : ImageLoaderListener {
                    override fun onSuccess(bitmap: Bitmap?) {
                        bgImageLoaded = true
                        checkLoadingDone()
                        LogDelegate.d(TAG, "bg onLoadSuccess $imageUrl")
                    }

                    override fun onFailure(e: Throwable?) {
                        LogDelegate.d(TAG, "bg onLoadFailed $imageUrl")
                        // Either image failing ends the splash immediately, even if the other one
                        // already loaded.
                        finishSplash()
                    }
                })
            }
            ImageLoaderUtil.load(imageBuilder.build())
        }
    }

    private fun loadBottomButton(imageUrl: String?, width: Int, height: Int) {
        (findCachedView(R.id.bottomBtn) as? ImageLoadView)?.let { view ->
            val imageBuilder = ImageRequestBuilder2(view).apply {
                setUrl(imageUrl)
                setListener(object : ImageLoaderListener {
                    override fun onSuccess(bitmap: Bitmap?) {
                        bottomBtnLoaded = true
                        checkLoadingDone()
                        LogDelegate.d(TAG, "bg success $imageUrl")
                        // After loading, the button's layout size is set from the material's width
                        // and height. Each value goes through s.b with the application context and
                        // is truncated to Int.
                        val params = view.layoutParams
                        params.width = s.b(AppProvider.getApp(), width).toInt()
                        params.height = s.b(AppProvider.getApp(), height).toInt()
                        view.layoutParams = params
                    }

                    override fun onFailure(e: Throwable?) {
                        LogDelegate.d(TAG, "bg onLoadFailed $imageUrl")
                        finishSplash()
                    }
                })
            }
            ImageLoaderUtil.load(imageBuilder.build())
        }
    }

    override fun initListeners() {

    }

    /**
     * 整个开屏期间不能点击返回键
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each traced lifecycle method brackets its super call with a start trace (true) before it
        // and an end trace (false) after it.
        ActivityAgent.onTrace("com.dalralor.entrance.splash.SplashPromotionActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.dalralor.entrance.splash.SplashPromotionActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.dalralor.entrance.splash.SplashPromotionActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.dalralor.entrance.splash.SplashPromotionActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.dalralor.entrance.splash.SplashPromotionActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.dalralor.entrance.splash.SplashPromotionActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.dalralor.entrance.splash.SplashPromotionActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        /**
         * Tag used by every LogDelegate.d call in this activity.
         */
        const val TAG = "SplashPromotionActivity"
    }
}
