/*
 * Turns a ShadowParam into the drawing state of a rounded-rect ShapeDrawable. applyParams works
 * out per-side insets, a blur radius and a shadow offset, then sets them on the paint's shadow
 * layer together with the fill color and a RoundRectShape. The insets stay in fields so that
 * applyInsets can later push them into a LayerDrawable, which shrinks the layers to leave room for
 * the shadow. ShadowParam is mutable, so applyParams must run again after it changes.
 */
package com.dalralor.platform.ui.shape

import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape

/**
 * 圆角矩形阴影 Drawable
 *
 * 实现将逻辑参数转化为绘制参数
 */
class ShadowRoundRectDrawable(val params: ShadowParam) : ShapeDrawable() {

    /**
     * Pixels kept free on each side for the shadow; this goes negative when an offset exceeds the
     * blur radius (radius 2 and dx 5 give a left inset of -3).
     */
    private var insetLeft = 0F
    private var insetTop = 0F
    private var insetRight = 0F
    private var insetBottom = 0F

    private var shadowOffsetX = 0F
    private var shadowOffsetY = 0F

    private var shadowBlur = 0F


    val leftInset get() = insetLeft
    val topInset get() = insetTop
    val rightInset get() = insetRight
    val bottomInset get() = insetBottom

    init {
        applyParams(params)
    }

    fun applyParams(param: ShadowParam) {
        // With no radii the paint and shape are left as they were. The layout builds its param
        // with an empty array, so the constructor call does nothing there.
        if (param.outerRadii.isEmpty()) return

        val shadowRadius = param.shadowRadius.toFloat()
        val dx = param.dx.toFloat()
        val dy = param.dy.toFloat()
        val alpha = Color.alpha(param.shadowColor).toFloat() / 255

        // 计算阴影范围
        shadowBlur = shadowRadius
        insetLeft = shadowRadius
        insetRight = shadowRadius
        insetTop = shadowRadius
        insetBottom = shadowRadius

        if (param.isExcludeDx) {
            // 忽略 x 偏移，将左右边缩为 0
            insetLeft = 0F
            insetRight = 0F
        }

        if (param.isExcludeLeft) {
            insetLeft = 0F
        }

        if (param.isExcludeRight) {
            insetRight = 0F
        }

        if (param.isExcludeTop) {
            insetTop = 0F
        }

        if (param.isExcludeBottom) {
            insetBottom = 0F
        }

        // 如果有 dx / dy，增大一些范围
        shadowOffsetX = dx
        shadowOffsetY = dy

        // Moves the inset toward the offset side and pulls blur and offset in by the shadow alpha.
        // For radius 10, dx 4 and an opaque color (alpha 1), the left inset is 6, the right 14,
        // the blur 8 and the offset x 2.
        if (param.dx != 0 && !param.isExcludeDx) {
            if (!param.isExcludeLeft) insetLeft -= dx
            if (!param.isExcludeRight) insetRight += dx

            shadowBlur = shadowRadius - (dx * alpha / 2)
            shadowOffsetX = dx - (alpha * dx) + (dx * alpha / 2)
        }

        // Same rule vertically, but no flag skips it; when dx and dy are both set, this blur
        // replaces the one from dx.
        if (param.dy != 0) {
            if (!param.isExcludeTop) insetTop -= dy
            if (!param.isExcludeBottom) insetBottom += dy

            shadowBlur = shadowRadius - (dy * alpha / 2 )
            shadowOffsetY = dy - (alpha * dy) + (dy * alpha / 2)
        }

        paint.apply {
            this.isAntiAlias = true
            this.color = param.shapeColor
            setShadowLayer(shadowBlur, shadowOffsetX, shadowOffsetY, param.shadowColor)
        }

        // 设置圆角
        shape = RoundRectShape(param.outerRadii, null, null)
    }

    fun applyInsets(position: Int, drawable: LayerDrawable) {
        // toInt truncates the float insets toward zero.
        drawable.setLayerInset(position, insetLeft.toInt(), insetTop.toInt(), insetRight.toInt(), insetBottom.toInt())
    }

    class ShadowParam(
        var outerRadii: FloatArray,
        var shapeColor: Int = 0,
        var dx: Int = 0,
        var dy: Int = 0,
        var shadowRadius: Int = 0,
        var isExcludeDx: Boolean = false,
        var shadowColor: Int = 0,
        var isExcludeLeft: Boolean = false,
        var isExcludeTop: Boolean = false,
        var isExcludeRight: Boolean = false,
        var isExcludeBottom: Boolean = false
    ) {
        override fun hashCode(): Int {
            // The color sum is widened to Long so the added ARGB ints cannot overflow before the
            // divide.
            return dx + dy + ((shadowColor.toLong() + shadowRadius + shapeColor) / 3).toInt()
        }

        override fun equals(other: Any?): Boolean {
            return other is ShadowParam &&
                    other.shapeColor == shapeColor &&
                    other.shadowRadius == shadowRadius &&
                    other.dx == dx &&
                    other.dy == dy &&
                    other.shadowColor == shadowColor &&
                    other.isExcludeDx == isExcludeDx &&
                    other.outerRadii.contentEquals(outerRadii)
        }
    }

}
