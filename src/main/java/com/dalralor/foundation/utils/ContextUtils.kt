/*
 * Finds the Activity or LifecycleOwner behind a Context or View by unwrapping ContextWrapper
 * layers, and builds liveness, multi-window and lifecycle-observer helpers on those lookups. The
 * top-level extension functions hold the logic; ContextUtils only forwards to them with @JvmStatic
 * so Java can call them as static methods.
 */
package com.dalralor.foundation.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.BaseApplication

/**
 * Re-read on every access rather than cached, so it reflects whatever
 * BaseApplication.getInstance() returns at that moment.
 */
val appContext: Context
    get() = BaseApplication.getInstance()
val appResources: Resources
    get() = appContext.resources

object ContextUtils {
    @JvmStatic
    fun getAppContext(): Context = appContext

    @JvmStatic
    fun getAppResources(): Resources = appResources

    @JvmStatic
    fun getActivity(context: Context?): Activity? = context.getActivity()

    @JvmStatic
    fun getActivity(view: View?): Activity? = view.getActivity()

    @JvmStatic
    fun isContextAlive(context: Context?): Boolean = context.isContextAlive()

    @JvmStatic
    fun isViewInMultiWindow(view: View?): Boolean = view.isViewInMultiWindow()

    @JvmStatic
    fun isActivityInMultiWindow(activity: Activity?): Boolean = com.dalralor.foundation.utils.isActivityInMultiWindow(activity)

    @JvmStatic
    fun addLifecycleObserver(context: Context?, observer: LifecycleObserver) = context.addLifecycleObserver(observer)

    @JvmStatic
    fun removeLifecycleObserver(context: Context?, observer: LifecycleObserver) = context.removeLifecycleObserver(observer)
}

/**
 * Unwraps baseContext until a LifecycleOwner appears or the chain reaches a Context that is not a
 * ContextWrapper; a null receiver or no owner in the chain yields null.
 */
fun Context?.findLifecycleOwner(): LifecycleOwner? {
    var context = this
    while (context !is LifecycleOwner && context is ContextWrapper) {
        context = context.baseContext
    }
    return context as? LifecycleOwner
}

fun Context?.getActivity(): Activity? {
    var context = this
    while (context !is Activity && context is ContextWrapper) {
        context = context.baseContext
    }
    return context as? Activity
}

/**
 * Tries three sources in order: the view's own context chain, then the context of the nearest
 * ancestor whose context is an Activity, then, for a DecorView, the first direct child whose
 * context is an Activity. Null comes back when all three fail or the receiver is null.
 */
fun View?.getActivity(): Activity? {
    val view = this
    view?.let {
        var context = it.context
        while (context != null) {
            if (context is Activity) {
                return context
            }
            if (context !is ContextWrapper) {
                ALog.d("ContextUtil", "find non-ContextWrapper in view: $context")
                break
            }
            context = context.baseContext
        }
        // 从根部解析无果
        // 如果当前view有父view，尝试从父view解析(Dialog根部的View可能强转为ContextWrapper为空)
        var parm = view.parent
        // Stops at the first ancestor View whose context is an Activity; if there is none, parm
        // ends as a non-View parent or null and the next block is skipped.
        while (parm is View) {
            if (parm.context is Activity) {
                break
            }
            parm = (parm as View).parent
        }
        if (parm is View) {
            var ctx = parm.context
            while (ctx is ContextWrapper) {
                if (ctx is Activity) {
                    return ctx
                }
                ctx = ctx.baseContext
            }
        }
        // DecorView 时从其子 View 中查找 Activity
        if (android.text.TextUtils.equals(
                view.javaClass.name,
                "com.android.internal.policy.DecorView"
            ) && view is ViewGroup
        ) {
            if (view.childCount > 0) {
                for (i in 0 until view.childCount) {
                    val childAt = view.getChildAt(i)
                    if (childAt.context is Activity) {
                        return childAt.context as Activity
                    }
                }
                return null
            }
        }
        return null
    } ?: run {
        return null
    }
}

fun Context?.isContextAlive(): Boolean {
    val context = this ?: return false
    val act = context.getActivity()
    // A null Activity makes the safe call produce null, which is not false, so a context without
    // an Activity counts as not alive.
    return act?.isFinishing == false && act.isDestroyed == false
}

fun View?.isViewAlive(): Boolean {
    val view = this ?: return false
    val act = view.context.getActivity()
    // Also needs a window token, so a view not attached to a window counts as not alive even while
    // its Activity runs.
    return act?.isFinishing == false && act.isDestroyed == false && view.windowToken != null
}

/**
 * An explicit owner wins; otherwise the owner is found from the context, and when neither exists
 * the observer is not added and nothing is reported.
 */
fun Context?.addLifecycleObserver(
    observer: LifecycleObserver,
    owner: LifecycleOwner? = null
) {
    (if (owner != null) owner else findLifecycleOwner())?.lifecycle?.addObserver(observer)
}

fun Context?.removeLifecycleObserver(
    observer: LifecycleObserver,
    owner: LifecycleOwner? = null
) {
    (if (owner != null) owner else findLifecycleOwner())?.lifecycle?.removeObserver(observer)
}

fun View?.isViewInMultiWindow(): Boolean {
    val view = this
    return if (view == null) false else isActivityInMultiWindow(view.getActivity())
}

fun isActivityInMultiWindow(activity: Activity?): Boolean {
    // Evaluates as (API 24+ and isInMultiWindowMode) or hasReducedWindowHeight, so below API 24
    // only the height check can return true.
    return if (activity == null) false else Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode || hasReducedWindowHeight(
        activity
    )
}

fun hasReducedWindowHeight(activity: Activity?): Boolean {
    // Always false on OPPO-branded devices or for a null activity.
    return if ("OPPO".equals(Build.BRAND, ignoreCase = true) || activity == null) {
        false
    } else {
        // 根布局高度小于屏幕高度减去导航栏和状态栏高度时视为窗口被缩小
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Example: screen height 2400, navigation bar 120 and status bar 80 give a limit of
            // 2200; a decor view 1100 tall returns true, one 2200 tall returns false.
            activity.window.decorView.height < ScreenUtils.getScreenHeight() - NavigationBarUtils.getNavigationBarHeight(
                BaseApplication.getInstance()
            ) - StatusBarUtil.getStatusBarHeight(BaseApplication.getInstance())
        } else false
    }
}
