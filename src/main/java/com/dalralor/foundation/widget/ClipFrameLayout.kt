/*
 * Clips this layout's drawing and its children's drawing to a rounded rectangle with four separate
 * corner radii. Init reads a shared radius and a corner bitmask, then applies any per-corner
 * attributes. Each radius change and each size change rebuilds the path. draw and dispatchDraw
 * each save the canvas, clip it, draw, and then restore it.
 */
package com.dalralor.foundation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dalralor.foundation.R

class ClipFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {

    }

    // Corner bits: top-left, top-right, bottom-left, bottom-right
    private val cornerMasks = listOf(
        1,
        2,
        4,
        8
    )
    /**
     * Holds eight values, an x and a y radius for each corner, in the order addRoundRect reads
     * them: top-left, top-right, bottom-right, bottom-left.
     */
    private val radii = FloatArray(8) { 0f }
    private var cornerRadius: Float = 0f
    private var cornerPosition: Int = 0

    /**
     * Every updateClipPath resets and refills whatever path is stored here, so an assigned path
     * lasts only until the next radius or size change.
     */
    var clipPath = Path()
        set(value) {
            field = value
        }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ClipFrameLayout)
        cornerRadius = array.getDimension(R.styleable.ClipFrameLayout_clip_cornerRadius, 0f)
        cornerPosition = if (array.hasValue(R.styleable.ClipFrameLayout_clip_cornerPosition)) {
            array.getInt(R.styleable.ClipFrameLayout_clip_cornerPosition, 0)
        } else {
            // All four mask bits are set, so without clip_cornerPosition every corner takes
            // clip_cornerRadius.
            15
        }
        setCornerRadius(corner = cornerPosition, radius = cornerRadius)

        // Per-corner attributes run after the shared radius, so each one overrides only its own
        // corner.
        if (array.hasValue(R.styleable.ClipFrameLayout_clip_topLeftRadius)) {
            setCornerRadius(
                1,
                array.getFloat(R.styleable.ClipFrameLayout_clip_topLeftRadius, 0f)
            )
        }
        if (array.hasValue(R.styleable.ClipFrameLayout_clip_topRightRadius)) {
            setCornerRadius(
                2,
                array.getFloat(R.styleable.ClipFrameLayout_clip_topRightRadius, 0f)
            )
        }
        if (array.hasValue(R.styleable.ClipFrameLayout_clip_bottomLeftRadius)) {
            setCornerRadius(
                4,
                array.getFloat(R.styleable.ClipFrameLayout_clip_bottomLeftRadius, 0f)
            )
        }
        if (array.hasValue(R.styleable.ClipFrameLayout_clip_bottomRightRadius)) {
            setCornerRadius(
                8,
                array.getFloat(R.styleable.ClipFrameLayout_clip_bottomRightRadius, 0f)
            )
        }
        array.recycle()
    }

    /**
     * Uses the current width and height, which are still 0 when init calls this, so the path used
     * for real drawing comes from onSizeChanged.
     */
    private fun updateClipPath() {
        this.clipPath.reset()
        clipPath.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radii, Path.Direction.CW)
    }

    /**
     * This clips the children, and draw clips the background and content; the framework may call
     * dispatchDraw without draw for a ViewGroup that draws nothing itself.
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvas.apply {
            save()
            clipPath(clipPath)
        }
        super.dispatchDraw(canvas)
        canvas.apply {
            restore()
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.apply {
            save()
            clipPath(clipPath)
        }
        super.draw(canvas)
        canvas.apply {
            restore()
        }
    }

    /**
     * corner is a bitmask of cornerMasks values; corner 5 (1 or 4) sets radii 0 and 1 for top-left
     * and radii 6 and 7 for bottom-left, and leaves the other corners as they were.
     */
    fun setCornerRadius(corner: Int, radius: Float) {
        for ((index, item) in cornerMasks.withIndex()) {
            if ((item and corner) == item) {
                // The bottom masks are swapped onto addRoundRect's slot order, so mask 4 writes
                // the bottom-left slots 6 and 7 and mask 8 writes the bottom-right slots 4 and 5.
                val slot = if (index >= 2) 5 - index else index
                radii[2 * slot] = radius
                radii[2 * slot + 1] = radius
            }
        }
        updateClipPath()
        invalidate()
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateClipPath()
    }
}
