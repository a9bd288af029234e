/*
 * Base activity that runs a fixed setup sequence from onCreate: an optional pre-step, content
 * inflation and wrapping, the three abstract init hooks, the start animation, window and
 * status-bar setup, swipe-back gating, and event-bus registration, which onDestroy undoes. The
 * animation chosen at startup is kept in currentAnim and reused by finish() and by the swipe
 * check. Activity results are bridged to coroutines through pendingResults, which
 * startActivityForResultAwait fills and onActivityResult drains. Each configuration change also
 * runs a reflection-based decor-view adjustment for mini windows on API 28 and above.
 */
package com.dalralor.platform.base.arch

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.TransactionTooLargeException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bytedance.monitor.util.reflect.UnsafeUtils
import com.bytedance.platform.godzilla.common.ReflectUtils
import com.bytedance.services.apm.api.EnsureManager
import com.renrazo.uikit.statusbar.StatusBarUtils
import com.renrazo.uikit.swipeback.SwipeBackConfig
import com.renrazo.uikit.swipeback.SwipeBackManager
import com.renrazo.uikit.window.StringUtils
import com.ss.android.agilelogger.ALog
import com.ss.android.common.app.permission.PermissionsManager
import com.ss.android.messagebus.BusProvider
import com.dalralor.foundation.settings.MiniWindowSettings
import com.dalralor.platform.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.suspendCancellableCoroutine

@SwipeBackConfig(
    a = SwipeBackConfig.Edge.LEFT,
    b = SwipeBackConfig.Layout.PARALLAX
)
abstract class AbsBaseActivity : AppCompatActivity() {

    /**
     * When true, onCreate returns at its next checkpoint and skips every later setup step.
     */
    private var stopInit: Boolean = false
    /**
     * Set from the "trans_status_bar" intent extra inside onCreate, so shouldTranslateStatusBar
     * returns false if it is called before that point.
     */
    private var transStatusBar: Boolean = false
    /**
     * Created on the first findCachedView call; maps view ids to findViewById results.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Replaced in initStartAnim, so this default is only used if finish() runs before that step.
     */
    private var currentAnim: ActivityAnim = ActivityAnim.SlideInFromRight()
    /**
     * Maps a request code to its suspended caller, one entry per code; a second await with the
     * same code overwrites the first continuation, which is then never resumed.
     */
    private val pendingResults = mutableMapOf<Int, Continuation<ActivityResult>>()

    /**
     * Determine which status bar color to use.
     *
     * @see [shouldTranslateStatusBar]
     */
    open fun getStatusBarColor() = R.color.wh500

    /**
     * Determine which icon color to use for status bar to meet the background color.
     *
     * @see [shouldTranslateStatusBar]
     */
    open fun isLightStatusBar() = true

    /**
     * Determine whether should have status bar.
     */
    open fun hasStatusBar() = true

    /**
     * Determine whether should translate status bar by setting "trans_status_bar" extra in intent.
     *
     * Applies only when [hasStatusBar] is true.
     *
     * @return true will translate status bar by keeping the same color of the content.
     */
    open fun shouldTranslateStatusBar() =
        transStatusBar && StatusBarUtils.supportsStatusBarColor()

    private fun applyFinishAnim() {
        currentAnim.applyFinishActivityAnim(this)
    }

    /**
     * Prepare before onCreate.
     */
    open fun beforeCreate() {
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun initData()

    abstract fun initListeners()

    /**
     * Page name used for monitoring.
     */
    open fun getPageName(): String {
        return javaClass.name
    }

    open fun isSwipeEnabled(): Boolean {
        return true
    }

    /**
     * Must run before the swipe check in onCreate, because that check reads
     * currentAnim.enableSwipe.
     */
    private fun initStartAnim() {
        val intent = intent
        // The launching intent and the subclass default from createActivityAnim are passed to
        // ActivityAnim.resolveAnim, and the result is kept for finish().
        currentAnim = ActivityAnim.resolveAnim(intent, createActivityAnim())
        currentAnim.applyStartActivityAnim(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        fixSwipeBackOnMiniWindow(newConfig)
    }

    override fun finish() {
        // The exit animation is applied only after super.finish(), because a pending transition
        // set after finish() is the one that governs the closing animation.
        super.finish()
        applyFinishAnim()
    }

    /**
     * Disables swipe-back for this activity.
     */
    fun enableSwipeBack() {
        SwipeBackManager.disableSwipeBack(this)
    }

    /**
     * Returns the default activity anim.
     */
    open fun createActivityAnim(): ActivityAnim {
        return ActivityAnim.SlideInFromRight()
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.unregister(this)
    }

    override fun onStart() {
        super.onStart()
        putMonitorPageName()
    }

    open fun putMonitorPageName() {
        val pageName = getPageName()
        // Writes into the activity's current intent from getIntent(), not the intent passed to
        // onNewIntent; the write is repeated on every start and new intent so the extra stays
        // present.
        intent?.putExtra("monitor_page_name", pageName)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        putMonitorPageName()
    }

    /**
     * Reports a TransactionTooLargeException instead of crashing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // A TransactionTooLargeException from the framework save is reported with the page name
        // and message and is not rethrown.
        try {
            super.onSaveInstanceState(outState)
        } catch (e: TransactionTooLargeException) {
            EnsureManager.ensureNotReachHere("${getPageName()}\n${e.message}")
        }
    }

    /*==================================StatusBar================================*/

    fun applyStatusBar(translucent: Boolean) {
        // Translucent mode keeps content under the status bar and only sets icon lightness;
        // otherwise the bar is painted with the resolved getStatusBarColor resource.
        if (translucent) {
            StatusBarUtils.setTranslucentStatus(window, true)
            StatusBarUtils.setLightStatusBar(window, isLightStatusBar())
        } else {
            StatusBarUtils.applyStatusBarColor(
                this,
                ContextCompat.getColor(this, getStatusBarColor()),
                isLightStatusBar()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so overrides must not rely on state the framework creates
        // there.
        beforeCreate()
        if (stopInit) return

        super.onCreate(savedInstanceState)



        // The view from createContentView passes through wrapContentView and is set through super
        // before initViews, so view lookups in the hooks can find it.
        super.setContentView(wrapContentView(createContentView()))
        initViews()
        if (stopInit) return

        initData()
        if (stopInit) return

        initListeners()
        if (stopInit) return

        initStartAnim()

        if (StringUtils.shouldFixWindow(window)) {
            StringUtils.fixWindow(window)
        }

        // Statusbar: transparent or sync with content color.
        if (hasStatusBar()) {
            // The extra must be read before applyStatusBar, because shouldTranslateStatusBar
            // depends on transStatusBar.
            transStatusBar = intent.getBooleanExtra("trans_status_bar", false)
            applyStatusBar(shouldTranslateStatusBar())
        }

        // Swipe-back stays on only when the subclass and the resolved animation both allow it;
        // otherwise enableSwipeBack turns it off.
        if (!(isSwipeEnabled() && currentAnim.enableSwipe)) {
            enableSwipeBack()
        }
        BusProvider.register(this)
    }

    /**
     * Fixes the swipe-back crash when the activity runs in a mini window (API 28+).
     */
    private fun fixSwipeBackOnMiniWindow(configuration: Configuration) {
        // Skipped below API 28 or when the settings flag is off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !isMiniWindowFixEnabled()) {
            return
        }
        try {
            val windowConfiguration = ReflectUtils.getField(
                Configuration::class.java,
                "windowConfiguration"
            )
            if (windowConfiguration != null) {
                // Reads the hidden window configuration object from the new Configuration; a null
                // result skips the rest.
                val configurationObject = windowConfiguration[configuration]

                configurationObject?.let {
                    val hasWindowDecorCaptionMtd = ReflectUtils.getMethod(
                        it.javaClass,
                        "hasWindowDecorCaption"
                    )

                    if (hasWindowDecorCaptionMtd != null) {
                        val window = window
                        // check if decorView.configuration.windowConfiguration is in full screen
                        var isFillingScreen = false
                        val isFillingScreenMtd = ReflectUtils.getMethod(
                            window.decorView.javaClass,
                            "isFillingScreen", Configuration::class.java
                        )
                        isFillingScreenMtd?.let {
                            isFillingScreen = it.invoke(window.decorView, configuration) as? Boolean
                                ?: false
                        }

                        val hasWindowDecorCaption =
                            hasWindowDecorCaptionMtd.invoke(it) as? Boolean ?: false
                        var needSetWindowTranslation = false
                        // An adjustment is needed only when the window has a decor caption and the
                        // decor view does not fill the screen; a missing isFillingScreen method
                        // counts as not filling.
                        if (hasWindowDecorCaption && !isFillingScreen) {
                            needSetWindowTranslation = true
                        }
                        val mDecorCaptionViewField = ReflectUtils.getField(
                            window.decorView.javaClass,
                            "mDecorCaptionView"
                        )
                        // Stops when the caption-view field cannot be found, when a caption view
                        // already exists, or when no adjustment is needed.
                        if (mDecorCaptionViewField == null
                            || mDecorCaptionViewField.get(window.decorView) is View
                            || !needSetWindowTranslation
                        ) {
                            return
                        }

                        // hasWindowDecorCaption returning true doesn't mean mDecorCaptionView exists.
                        val mContentRootFiled = ReflectUtils.getField(
                            window.decorView.javaClass,
                            "mContentRoot"
                        )
                        mContentRootFiled ?: return
                        val mContentRoot = mContentRootFiled[window.decorView]
                        if (mContentRoot is View) {
                            var contentParent: View = mContentRoot
                            // The walk climbs from mContentRoot to the ancestor directly under the
                            // decor view; for root R with parent P whose parent is the decor view,
                            // contentParent becomes P and the loop breaks there.
                            while (contentParent.parent != null && contentParent.parent is ViewGroup) {
                                if (contentParent.parent == window.decorView) {
                                    break
                                }
                                contentParent = contentParent.parent as ViewGroup
                            }

                            // Point the decor view's mContentRoot at the outermost content parent.
                            val offset = UnsafeUtils.getFieldOffset(mContentRootFiled)
                            // Writes the outermost content parent straight into the decor view's
                            // mContentRoot field through its memory offset.
                            UnsafeUtils.putObject(window.decorView, offset, contentParent)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any reflection failure is logged and not rethrown, so a configuration change never
            // fails because of this adjustment.
            ALog.e("AbsBaseActivity", "fixSwipeBackCrashOnMiniWindow error.", e)
        }
    }

    /**
     * 默认的setContentView不用覆写
     */
    open fun createContentView(): View {
        return LayoutInflater.from(this).inflate(getLayoutId(), null)
    }

    open fun wrapContentView(view: View): View {
        return view
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Infix calls bind tighter than ==, so this tests whether bits 8 to 15 of the code are
        // zero; code 5 notifies, and code 261 (0x105) does not.
        if (requestCode shr 8 and 0xFF == 0) {
            PermissionsManager.getInstance().notifyPermissionsChange(this, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only codes registered by startActivityForResultAwait are handled; the entry is removed
        // after resuming, so a repeated result for the same code is ignored.
        val continuation = pendingResults[requestCode]
        if (continuation != null) {
            val result = ActivityResult(resultCode, data)
            continuation.resumeWith(Result.success(result))
            pendingResults.remove(requestCode)
        }
    }

    @Suppress("DEPRECATION")
    suspend fun startActivityForResultAwait(intent: Intent, requestCode: Int): ActivityResult {
        // Starts the request before suspending; the continuation is stored under requestCode until
        // onActivityResult resumes it.
        super.startActivityForResult(intent, requestCode)
        return suspendCancellableCoroutine { continuation ->
            pendingResults[requestCode] = continuation
        }
    }

    /**
     * Read once per activity instance, on the first configuration change that passes the API
     * check.
     */
    private val settingsFlag by lazy {
        MiniWindowSettings.isMiniWindowCrashFixEnabled
    }

    private fun isMiniWindowFixEnabled(): Boolean {
        return settingsFlag
    }

    open fun findCachedView(i: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>()
            .also { viewCache = it }
        // A stored null reads the same as a missing entry, so ids with no view call findViewById
        // again on every lookup.
        var view = cache[i]
        if (view == null) {
            view = findViewById(i)
            cache[i] = view
        }
        return view
    }

}
