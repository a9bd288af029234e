/*
 * Draws a ConstraintLayout as a speech bubble. Background and children are clipped to a rounded
 * rectangle that leaves a strip of arrowHeight free on one side, and an arrow drawable is then
 * drawn into that strip, rotated for that side. setPadding is overridden so children are pushed
 * off the arrow side, while the caller's padding is kept separately so it can be reapplied when
 * the side changes. The init order matters: attributes are read first, then the drawable's size is
 * taken, and only then is padding stored, because padding needs the arrow size. The clip path is
 * rebuilt on size, corner radius and side changes.
 */
package com.dalralor.platform.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalralor.foundation.utils.getDrawableRes
import com.dalralor.foundation.utils.toPxFloat
import com.dalralor.platform.R

class ElBubbleLayout @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        private val DEFAULT_CORNER_RADIUS = 12.toPxFloat()
        private val DEFAULT_ARROW_DRAWABLE_RES = R.drawable.platform_ic_bubble_triangle_white
    }

    enum class ArrowPosition(val value:Int){
        TOP(1),BOTTOM(2),LEFT(3),RIGHT(4);

        companion object {
            // 根据 Value 得到到 Type
            fun fromValue(value: Int) = ArrowPosition.values().first { it.value == value }
        }
    }

    var arrowPosition: ArrowPosition = ArrowPosition.TOP
        private set

    fun updateArrowPosition(position: ArrowPosition) {
        // Returning on an unchanged side avoids redoing padding, path and redraw.
        if(position == arrowPosition){
            return
        }
        arrowPosition = position
        // Reapplies the caller's base padding so the override moves the arrow extra to the new
        // side instead of adding it twice.
        setPadding(paddingLeftBase, paddingTopBase, paddingRightBase, paddingBottomBase)
        buildArrowPath(width, height)
        invalidate()
    }

    var cornerRadius : Float = DEFAULT_CORNER_RADIUS
        set(value) {
            field = value
            // Uses the current size, which is 0 by 0 before the first layout; onSizeChanged
            // rebuilds the path once real sizes are known.
            buildArrowPath(width, height)
        }

    /**
     * Offset of the arrow from the top edge; drawArrow only uses it for the LEFT and RIGHT sides.
     */
    var arrowMarginTop = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Offset of the arrow from the left edge; drawArrow only uses it for the TOP and BOTTOM sides.
     */
    var arrowMarginLeft = 0f
        set(value) {
            field = value
            invalidate()
        }

    private var arrowDrawable: Drawable? = null

    /**
     * Taken from the drawable's intrinsic size; the drawable is drawn pointing up, so for LEFT and
     * RIGHT the strip it fills is arrowHeight wide.
     */
    var arrowHeight : Int = 0
        private set

    var arrowWidth : Int = 0
        private set

    private var arrowRect: RectF = RectF()
    private var arrowPath: Path = Path()

    // padding set by user
    private var paddingLeftBase = 0
    private var paddingTopBase = 0
    private var paddingRightBase = 0
    private var paddingBottomBase = 0

    init {
        readAttributes()
        updateArrowDrawable()
        storePadding()
    }

    private fun readAttributes() {
        context.obtainStyledAttributes(attrs, R.styleable.ElBubbleLayout).apply {
            // Loops only over attributes actually set in XML, so unset ones keep their field
            // defaults; setters such as cornerRadius's run here too.
            for (i in 0 until indexCount) {
                when (val attr = getIndex(i)) {
                    R.styleable.ElBubbleLayout_arrow_position -> {
                        arrowPosition = ArrowPosition.fromValue(getInteger(attr, arrowPosition.ordinal))
                    }
                    R.styleable.ElBubbleLayout_top_arrow_drawable -> {
                        arrowDrawable = getDrawableRes(getResourceId(attr, DEFAULT_ARROW_DRAWABLE_RES))
                    }
                    R.styleable.ElBubbleLayout_corner_radius -> {
                        cornerRadius = getDimension(attr, DEFAULT_CORNER_RADIUS)
                    }
                    R.styleable.ElBubbleLayout_arrow_margin_parent_top -> {
                        arrowMarginTop = getDimension(attr, 0f)
                    }
                    R.styleable.ElBubbleLayout_arrow_margin_parent_left -> {
                        arrowMarginLeft = getDimension(attr, 0f)
                    }
                }
            }
        }.recycle()
    }

    private fun updateArrowDrawable() {
        if (arrowDrawable == null) {
            arrowDrawable = getDrawableRes(DEFAULT_ARROW_DRAWABLE_RES)
        }
        arrowDrawable?.let {
            arrowWidth = it.intrinsicWidth
            arrowHeight = it.intrinsicHeight
        }
        // Bounds start at the origin, so drawArrow places the arrow by translating the canvas.
        arrowDrawable?.setBounds(0, 0, arrowWidth, arrowHeight)
    }

    private fun storePadding() {
        paddingLeftBase = paddingLeft
        paddingTopBase = paddingTop
        paddingRightBase = paddingRight
        paddingBottomBase = paddingBottom
        // Routes XML padding through the override so the arrow extra is added once at
        // construction.
        setPadding(paddingLeftBase, paddingTopBase, paddingRightBase, paddingBottomBase)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
    }

    override fun draw(canvas: Canvas) {
        val index = canvas.save()
        // Background and children are clipped to the rounded body; the arrow is drawn after the
        // restore so it is not clipped away.
        canvas.clipPath(arrowPath)
        super.draw(canvas)
        canvas.restoreToCount(index)
        drawArrow(canvas)
    }

    private fun drawArrow(canvas: Canvas) {
        canvas.save()
        when (arrowPosition) {
            ArrowPosition.TOP -> {
                canvas.translate(arrowMarginLeft, 0f)
            }
            ArrowPosition.BOTTOM -> {
                canvas.translate(arrowMarginLeft, height - arrowHeight.toFloat())
                canvas.rotate(180f, arrowWidth / 2f, arrowHeight / 2f)
            }
            ArrowPosition.LEFT -> {
                // Example with arrowWidth 20 and arrowHeight 10: the canvas moves by (-5,
                // margin+5), and the 270° turn about (10,5) makes the box 10 wide and 20 tall,
                // ending at x 0 to 10, y margin to margin+20.
                canvas.translate((arrowHeight - arrowWidth) / 2f, arrowMarginTop + (arrowWidth - arrowHeight) / 2f)
                canvas.rotate(270f, arrowWidth / 2f, arrowHeight / 2f)
            }
            ArrowPosition.RIGHT -> {
                // Same example: a shift of width-15 plus the 90° turn puts the arrow at x width-10
                // to width, the right strip.
                canvas.translate(width - (arrowWidth + arrowHeight) / 2f, arrowMarginTop + (arrowWidth - arrowHeight) / 2f)
                canvas.rotate(90f, arrowWidth / 2f, arrowHeight / 2f)
            }
        }
        arrowDrawable?.draw(canvas)
        canvas.restore()
    }

    private fun buildArrowPath(width: Int, height: Int) {
        arrowPath.reset()
        when (arrowPosition) {
            ArrowPosition.LEFT -> {
                // The body rectangle leaves out a strip of arrowHeight on the arrow side; for TOP
                // at 200x100 with arrowHeight 10 it is (0,10,200,100).
                arrowRect.set(arrowHeight.toFloat(), 0f, width.toFloat(), height.toFloat())
            }
            ArrowPosition.TOP -> {
                arrowRect.set(0f, arrowHeight.toFloat(), width.toFloat(), height.toFloat())
            }
            ArrowPosition.RIGHT -> {
                arrowRect.set(0f, 0f, width.toFloat() - arrowHeight, height.toFloat())
            }
            ArrowPosition.BOTTOM -> {
                arrowRect.set(0f, 0f, width.toFloat(), height.toFloat() - arrowHeight)
            }
        }
        arrowPath.addRoundRect(arrowRect, cornerRadius, cornerRadius, Path.Direction.CCW)
        arrowPath.close()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        buildArrowPath(w, h)
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Stores the caller's values before the arrow extra is added, so later position changes
        // can rebuild padding without the old extra.
        paddingLeftBase = left
        paddingTopBase = top
        paddingRightBase = right
        paddingBottomBase = bottom
        super.setPadding(
            when (arrowPosition) {
                // Example: base left 8 with the arrow on the LEFT and arrowWidth 20 gives an
                // effective left padding of 28.
                ArrowPosition.LEFT -> left + arrowWidth
                else -> left
            },
            when (arrowPosition) {
                ArrowPosition.TOP -> top + arrowHeight
                else -> top
            },
            when (arrowPosition) {
                ArrowPosition.RIGHT -> right + arrowWidth
                else -> right
            },
            when (arrowPosition) {
                ArrowPosition.BOTTOM -> bottom + arrowHeight
                else -> bottom
            }
        )
    }
}
