/*
 * Clips a RelativeLayout's whole drawing, children included, to a rectangle with rounded corners,
 * either on all corners or on the two corners of one side, as the roundMode attribute chooses.
 * Attributes are read once at construction into cornerRadius and roundMode. On each draw, the clip
 * path is rebuilt only when width, height or radius differ from the cached last values. It is then
 * applied around super.draw inside a canvas save/restore pair. Mode none bypasses the clip
 * entirely.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.android.ttcjpaysdk.base.ktextension.dpToPxFloat
import com.android.ttcjpaysdk.base.ui.R

class CJPayRoundRelativeLayout : RelativeLayout {
    /**
     * Radius in pixels; it stays 0 unless the radius attribute gives a non-negative value.
     */
    private var cornerRadius = 0
    private var roundMode = Mode.MODE_ALL.mode
    private var clipPath: Path? = null
    /**
     * Cached size and radius that the current clipPath was built for; all of them start at 0.
     */
    private var lastWidth = 0
    private var lastHeight = 0
    private var lastCornerRadius = 0

    constructor(context: Context?) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    private fun updateClipPath() {
        // Skips rebuilding when nothing changed, so ordinary redraws reuse the existing path.
        if (width == lastWidth && height == lastHeight && lastCornerRadius == cornerRadius) {
            return
        }
        lastWidth = width
        lastHeight = height
        lastCornerRadius = cornerRadius
        // The path is cleared before the new shape is added, otherwise old and new rectangles
        // would pile up in it.
        clipPath?.reset()
        val rect = RectF(0f, 0f, lastWidth.toFloat(), lastHeight.toFloat())
        val direction = Path.Direction.CW
        when (roundMode) {
            Mode.MODE_ALL.mode ->
                clipPath?.addRoundRect(
                    rect,
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat(),
                    direction
                )

            // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left. With
            // a radius of 12, left mode gives 12,12,0,0,0,0,12,12, which rounds only the two left
            // corners.
            Mode.MODE_LEFT.mode ->
                clipPath?.addRoundRect(
                    rect,
                    floatArrayOf(
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        0f,
                        0f,
                        0f,
                        0f,
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat()
                    ),
                    direction
                )

            Mode.MODE_TOP.mode ->
                clipPath?.addRoundRect(
                    rect,
                    floatArrayOf(
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        0f,
                        0f,
                        0f,
                        0f
                    ),
                    direction
                )

            Mode.MODE_RIGHT.mode ->
                clipPath?.addRoundRect(
                    rect,
                    floatArrayOf(
                        0f,
                        0f,
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        0f,
                        0f
                    ),
                    direction
                )

            Mode.MODE_BOTTOM.mode ->
                clipPath?.addRoundRect(
                    rect,
                    floatArrayOf(
                        0f,
                        0f,
                        0f,
                        0f,
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat()
                    ),
                    direction
                )
        }
    }

    override fun draw(canvas: Canvas) {
        if (roundMode != Mode.MODE_NONE.mode) {
            val save = canvas.save()
            updateClipPath()
            if (clipPath != null) {
                canvas.clipPath(clipPath!!)
            }
            super.draw(canvas)
            // Restoring to the saved count removes the clip, so it does not affect whatever is
            // drawn after this view.
            canvas.restoreToCount(save)
        } else {
            super.draw(canvas)
        }
    }

    private fun setCornerRadius(mCornerRadius: Int) {
        if (mCornerRadius >= 0) {
            cornerRadius = mCornerRadius
        }
    }

    private fun setRoundMode(roundMode: String?) {
        if (roundMode != null) {
            // An empty string is treated like null, so the default all-corners mode is kept.
            val mode = roundMode.ifEmpty { null }
            if (mode != null) {
                this@CJPayRoundRelativeLayout.roundMode = roundMode
            }
        }
    }

    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        // A view group with no background would skip draw, and with it the clip.
        setWillNotDraw(false)
        clipPath = Path()
        clipPath!!.fillType = Path.FillType.EVEN_ODD
        val ta = context?.obtainStyledAttributes(
            attrs, R.styleable.CJPayRoundRelativeLayout
        )
        val indexCount = ta?.indexCount ?: 0
        for (i in 0 until indexCount) {
            if (ta != null) {
                val attr = ta.getIndex(i)
                // Only the radius and roundMode attributes are handled; any other index in the
                // array is ignored.
                if (attr == R.styleable.CJPayRoundRelativeLayout_radius) {
                    setCornerRadius(
                        ta.getDimension(attr, dpToPxFloat(0f, context)).toInt()
                    )
                } else if (attr == R.styleable.CJPayRoundRelativeLayout_roundMode) {
                    setRoundMode(ta.getString(attr))
                }
            }
        }
    }

    enum class Mode(val mode: String, val desc: String) {
        /**
         * Only the mode string is matched against the roundMode attribute; desc is a label.
         */
        MODE_NONE("none", "无圆角"),
        MODE_ALL("all", "四个圆角"),
        MODE_LEFT("left", "左边两个圆角"),
        MODE_TOP("top", "上面两个圆角"),
        MODE_RIGHT("right", "右边两个圆角"),
        MODE_BOTTOM("bottom", "下面两个圆角")
    }
}
