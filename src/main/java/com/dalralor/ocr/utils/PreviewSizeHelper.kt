package com.dalralor.ocr.utils

import android.graphics.Point
import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import android.view.Display
import kotlin.math.max
import kotlin.math.min

/**
 * Picks the camera output size for a preview target: the largest size the camera offers for the
 * target class that fits both the display and 1080p (long side against long side, short against
 * short). With no display the 1080p bound alone applies; with no characteristics or no offered
 * size that fits, the bound itself is used.
 */
object PreviewSizeHelper {
    private val MAX_PREVIEW_SIZE = Size(1920, 1080)

    fun chooseSize(display: Display?, characteristics: CameraCharacteristics?, targetClass: Class<*>): Size {
        val bound = maxPreviewSize(display)
        val configs = characteristics?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        // No characteristics or no sizes for the target class gives the bound itself.
        val sizes = configs?.getOutputSizes(targetClass) ?: return bound
        return chooseSize(sizes.toList(), bound)
    }

    fun chooseSize(sizes: List<Size>, bound: Size): Size {
        val boundLong = max(bound.width, bound.height)
        val boundShort = min(bound.width, bound.height)
        // Areas are multiplied as Long so they cannot overflow Int. Bound 1920x1080 with
        // 4032x3024, 1080x1920, 1280x720: 1080x1920 is picked, as sides are compared by length.
        return sizes.sortedByDescending { it.width.toLong() * it.height }
            .firstOrNull { max(it.width, it.height) <= boundLong && min(it.width, it.height) <= boundShort }
            ?: bound
    }

    private fun maxPreviewSize(display: Display?): Size {
        display ?: return MAX_PREVIEW_SIZE
        val point = Point()
        @Suppress("DEPRECATION")
        display.getRealSize(point)
        val displayLong = max(point.x, point.y)
        val displayShort = min(point.x, point.y)
        // A display reporting a zero size falls back to the 1080p bound.
        if (displayLong <= 0 || displayShort <= 0) {
            return MAX_PREVIEW_SIZE
        }
        // The bound is always landscape: a 1080x2400 display gives 1920x1080, a 720x1280 one gives
        // 1280x720.
        return Size(min(displayLong, MAX_PREVIEW_SIZE.width), min(displayShort, MAX_PREVIEW_SIZE.height))
    }
}
