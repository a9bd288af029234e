/*
 * Converts between pixels and dp and reports the screen size in dp. Density is read from the first
 * context given and then reused for every later call, whatever context is passed. getScreenSize
 * uses the default display's real size from API 17, getSize before that, and resource display
 * metrics when no WindowManager is returned. On any exception it returns the values it already
 * held.
 */
package com.bytedance.ies.bullet.service.popup.screen

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import kotlin.math.roundToInt

object ScreenUtils {

    @JvmStatic
    private var density = -1f

    @JvmStatic
    private var cachedWidth = -1

    @JvmStatic
    private var cachedHeight = -1

    @JvmStatic
    fun getScreenSize(context: Context): ScreenSize {
        var width: Int = cachedWidth
        var height: Int = cachedHeight
        // Cached values are used only when both are positive and the size is portrait, meaning
        // height at least width.
        if (width > 0 && height > 0 && height >= width) {
            return ScreenSize(width, height)
        }
        try {
            val service = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (service != null) {
                val point = Point()
                // Without a default display the cached values are returned as they stand,
                // initially -1 by -1.
                val display = service.defaultDisplay ?: return ScreenSize(width, height)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    display.getRealSize(point)
                } else {
                    display.getSize(point)
                }
                // For example, 1080 px at density 3.0 gives (360 + 0.5).toInt() = 360 dp.
                width = px2dp(point.x, context)
                height = px2dp(point.y, context)
            } else {
                val displayMetrics = context.resources.displayMetrics
                width = px2dp(displayMetrics.widthPixels, context)
                height = px2dp(displayMetrics.heightPixels, context)
            }
        } catch (ignore: Exception) {
        }
        return ScreenSize(width, height)
    }

    @JvmStatic
    fun dp2px(dp: Int, context: Context): Int {
        // Density is read once, so a context with a different density later still gets the first
        // value.
        if (density < 0) {
            density = context.resources.displayMetrics.density
        }
        // Adds 0.5 and then rounds again: dp 10 at density 1.5 gives 15.5, which roundToInt turns
        // into 16.
        return (dp * density + 0.5f).roundToInt()
    }

    @JvmStatic
    fun px2dp(px: Int, context: Context): Int {
        if (density < 0) {
            density = context.resources.displayMetrics.density
        }
        // Adding 0.5 before truncating rounds to nearest: 1000 px at density 2.75 gives 363.6 +
        // 0.5 = 364.1, so 364.
        return (px / density + 0.5f).toInt()
    }

    /**
     * Compared and hashed by width and height, so two sizes with equal dimensions are equal.
     */
    class ScreenSize(val width: Int, val height: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ScreenSize) return false
            return width == other.width && height == other.height
        }

        override fun hashCode(): Int {
            var result = width
            result = 31 * result + height
            return result
        }

        override fun toString(): String {
            return "DisplayMetric(width=$width, height=$height)"
        }
    }
}
