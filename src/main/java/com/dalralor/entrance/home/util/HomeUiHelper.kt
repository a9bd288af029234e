/*
 * Holds home-screen view-sizing helpers and navigation helpers that share no state. The navigation
 * path either routes a schema with a right-slide transition or, for openSchemaAfter, runs one of
 * two LoginHelper dialog calls before a callback or the route.
 */
package com.dalralor.entrance.home.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import com.dalralor.entrance.splash.PrivacyManager
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.router.loader.RouteNavigator

object HomeUiHelper {

    /**
     * The fallback params exist only for this measurement and are never attached to the view.
     */
    private fun measureView(view: View) {
        var lp = view.layoutParams

        // 如果view的LayoutParams不存在，则创建一个默认的LayoutParams
        if (lp == null) {
            lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // A parent spec of 0 is UNSPECIFIED with size 0, so an lp.width of 200 yields EXACTLY 200,
        // while MATCH_PARENT or WRAP_CONTENT leave the width unconstrained.
        val childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width)
        // A height of 0 also gets UNSPECIFIED, because only values above 0 count as fixed.
        val childHeightSpec = if (lp.height > 0) {
            // 如果LayoutParams中的height确定了一个具体的数值，则创建一个EXACTLY的高度measureSpec
            MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
        } else {
            // 如果LayoutParams中的height没有指定一个具体的数值（比如WRAP_CONTENT或MATCH_PARENT），则创建一个UNSPECIFIED的高度measureSpec
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        }

        // 最后，调用view的measure方法测量view的宽高
        view.measure(childWidthSpec, childHeightSpec)
    }

    /**
     * 测量view高度
     * @param view 待测量view
     * @return view的测量高度
     */
    fun measureHeight(view: View): Int {
        // The height reflects these specs, not the limits of the view's real parent.
        measureView(view)
        return view.measuredHeight
    }

    /**
     * The loop works in pixels, and setTextSize updates textView.paint, so each check measures at
     * the current size. For example, 30px text that needs three passes ends at 24px.
     */
    fun fitTextToWidth(textView: TextView, maxWidth: Int) {
        // Each pass shrinks the size by 2px and measures again. If the text can never fit, for
        // example when maxWidth is 0 or negative, the size shrinks until it cannot go lower.
        while (textView.paint.measureText(textView.text.toString()) > maxWidth && textView.textSize > 2) {
            // 当文字的宽度超过最大宽度时，缩小字体大小
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize - 2)
        }
    }

    /**
     * 打开schema，设置从右侧滑入的转场动画后跳转
     */
    fun openSchema(context: Context?, schema: String, bundle: Bundle? = null) {
        // When the caller passes a bundle, the animation entry goes into that same Bundle object.
        val options = bundle ?: Bundle()
        ActivityAnim.putAnim(options, ActivityAnim.SlideInFromRightWithSlideOut())
        RouteNavigator.openWithOptions(context, schema, options)
    }

    /**
     * 流程完成后，传了after则只执行after，否则打开schema
     */
    fun openSchemaAfter(
        activity: Activity?, schema: String?, bundle: Bundle? = null,
        after: (() -> Unit)? = null
    ) {
        // A null activity makes the whole call do nothing, including after.
        activity?.let {
            // Both branches run the same completion block and differ only in which LoginHelper
            // call is made.
            if (!PrivacyManager.isPrivacyDialogDismissed()) {
                LoginHelper.showLoginDialog(activity, ActivityAnim.SlideInFromRightWithSlideOut()) {
                    // after returns Unit, so res is null only when no after was given, and passing
                    // after therefore always suppresses the route.
                    val res = after?.invoke()
                    if (res == null) {
                        schema?.let {
                            // bundle is forwarded as given, possibly null, with no animation entry
                            // added.
                            RouteNavigator.openWithOptions(activity, it, bundle)
                        }
                    }
                }
            } else {
                LoginHelper.requireLoginWithDialog(activity, ActivityAnim.SlideInFromRightWithSlideOut()) {
                    val res = after?.invoke()
                    if (res == null) {
                        schema?.let {
                            RouteNavigator.openWithOptions(activity, it, bundle)
                        }
                    }
                }
            }
        }
    }
}
