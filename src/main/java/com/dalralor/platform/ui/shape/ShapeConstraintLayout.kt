/*
 * A ConstraintLayout that paints its own background from styled attributes. A GradientDrawable
 * carries the fill or gradient, the stroke and the corners. When the shadow blur radius is above
 * zero, a LayerDrawable puts a ShadowRoundRectDrawable under that gradient, and both layers are
 * inset so the blur shows around the shape. Attributes are read once in init, and onMeasure
 * rebuilds the background on every measure pass from the current field values.
 */
package com.dalralor.platform.ui.shape

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalralor.platform.R
import kotlin.LazyThreadSafetyMode

open class ShapeConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Values 0 to 3 map to GradientDrawable shapes in onMeasure; any other value keeps the
     * drawable's current shape.
     */
    private var shapeMode: Int = 0
    var fillColor: Int = 0
    private var strokeColor: Int = 0
    private var strokeWidth: Int = 0

    var cornerRadius: Int = 0
    var topLeftRadius: Int = 0
    var topRightRadius: Int = 0
    var bottomRightRadius: Int = 0
    var bottomLeftRadius: Int = 0
    /**
     * -1 means one uniform cornerRadius; any other value is a mask of the corner flags, so 5
     * rounds the top-left and bottom-right corners.
     */
    private var cornerPosition: Int = -1

    private var startColor: Int = 0
    private var midColor: Int = 0
    private var endColor: Int = 0
    var orientation: Int = 0

    private var elevation: Int = 0
    private var shadowColor: Int = 0
    private var excludeDx = false
    private var excludeLeft = false
    private var excludeTop = false
    private var excludeRight = false
    private var excludeBottom = false
    private var shadowDx: Int = 0
    private var shadowDy: Int = 0
    private var shadowBlurRadius: Int = 0

    /**
     * Passed only to setLayerType when software rendering is switched on.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * NONE skips synchronization, so these drawables must first be read from a single thread.
     */
    private val gradientDrawable: GradientDrawable by lazy(LazyThreadSafetyMode.NONE) {
        GradientDrawable()
    }

    private val shadowRoundRectDrawable: ShadowRoundRectDrawable by lazy(LazyThreadSafetyMode.NONE) {
        // The empty radii make the drawable's own applyParams return early; the paint and shape
        // are set only once updateShadow supplies real radii.
        ShadowRoundRectDrawable(ShadowRoundRectDrawable.ShadowParam(FloatArray(0)).also { applyShadowParams(it) })
    }

    private val shadowLayerDrawable: LayerDrawable by lazy(LazyThreadSafetyMode.NONE) {
        // Layer 0 is the shadow and layer 1 is the gradient, drawn on top of it.
        LayerDrawable(arrayOf<Drawable>(shadowRoundRectDrawable, gradientDrawable))
    }

    /**
     * Filled by the first shadow pass and reused after that, so later corner changes reach the
     * gradient but not the shadow.
     */
    private var cachedCornerRadii: FloatArray? = null

    init {
        // White is the default for the three gradient colors, and onMeasure treats white as unset.
        context.obtainStyledAttributes(attrs, R.styleable.ShapeConstraintLayout).apply {
            shapeMode = getInt(R.styleable.ShapeConstraintLayout_sc_shapeMode, GradientDrawable.RECTANGLE)
            fillColor = getColor(R.styleable.ShapeConstraintLayout_sc_fillColor, Color.WHITE)
            strokeColor = getColor(R.styleable.ShapeConstraintLayout_sc_strokeColor, Color.TRANSPARENT)
            strokeWidth = getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_strokeWidth, 0)
            cornerRadius = getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_cornerRadius, 0)
            topLeftRadius = getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_topLeftRadius, 0)
            topRightRadius = getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_topRightRadius, 0)
            bottomRightRadius = getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_bottomRightRadius, 0)
            bottomLeftRadius = getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_bottomLeftRadius, 0)
            cornerPosition = getInt(R.styleable.ShapeConstraintLayout_sc_cornerPosition, -1)
            startColor = getColor(R.styleable.ShapeConstraintLayout_sc_startColor, Color.WHITE)
            midColor = getColor(R.styleable.ShapeConstraintLayout_sc_midColor, Color.WHITE)
            endColor = getColor(R.styleable.ShapeConstraintLayout_sc_endColor, Color.WHITE)
            orientation = getColor(R.styleable.ShapeConstraintLayout_sc_orientation, 0)
            elevation = getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_withElevation, 0)
            shadowColor = getColor(R.styleable.ShapeConstraintLayout_sc_shadow_color, Color.TRANSPARENT)
            excludeDx = getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_dx, false)
            excludeLeft = getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_left, false)
            excludeRight = getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_right, false)
            excludeTop = getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_top, false)
            excludeBottom = getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_bottom, false)
            shadowDx = getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_shadow_dx, 0)
            shadowDy = getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_shadow_dy, 0)
            shadowBlurRadius = getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_shadow_blur_radius, 0)
            recycle()
        }
    }

    /**
     * Reading this creates the shadow drawable if needed. updateShadow copies this view's fields
     * over the returned object, so changes made through it do not survive the next measure.
     */
    fun getShadowParam(): ShadowRoundRectDrawable.ShadowParam {
        return shadowRoundRectDrawable.params
    }

    // position flags: 1 top left, 2 top right, 4 bottom right, 8 bottom left
    private fun getRadiusForCorner(position: Int): Int {
        // A nonzero cornerRadius wins for every corner. With cornerRadius 0, position 2 yields
        // topRightRadius and any value other than 1, 2, 4 or 8 yields 0.
        var radius = cornerRadius
        if (cornerRadius == 0) {
            radius = when (position) {
                1 -> topLeftRadius
                2 -> topRightRadius
                8 -> bottomLeftRadius
                4 -> bottomRightRadius
                else -> 0
            }
        }
        return radius
    }

    private fun getCornerRadiusByPosition(): FloatArray {
        // Holds x and y radii for each corner in the order top-left, top-right, bottom-right,
        // bottom-left, which is the layout RoundRectShape and cornerRadii expect; unflagged
        // corners stay 0.
        val radius = FloatArray(8)
        if (hasFlag(cornerPosition, 1)) {
            radius[0] = getRadiusForCorner(1).toFloat()
            radius[1] = radius[0]
        }

        if (hasFlag(cornerPosition, 2)) {
            radius[2] = getRadiusForCorner(2).toFloat()
            radius[3] = radius[2]
        }

        if (hasFlag(cornerPosition, 4)) {
            radius[4] = getRadiusForCorner(4).toFloat()
            radius[5] = radius[4]
        }

        if (hasFlag(cornerPosition, 8)) {
            radius[6] = getRadiusForCorner(8).toFloat()
            radius[7] = radius[6]
        }

        return radius
    }

    private fun hasFlag(cornerPosition: Int, gravity: Int): Boolean {
        // True when every bit of gravity is set in cornerPosition, so -1 passes every check and
        // yields all four corners.
        return cornerPosition or gravity == cornerPosition
    }

    private fun applyShadowParams(param: ShadowRoundRectDrawable.ShadowParam) {
        // Copies every field except outerRadii; shapeColor takes fillColor, so the shadow shape is
        // filled under the gradient.
        param.dx = shadowDx
        param.dy = shadowDy
        param.shadowColor = shadowColor
        param.shapeColor = fillColor
        param.shadowRadius = shadowBlurRadius
        param.isExcludeDx = excludeDx
        param.isExcludeLeft = excludeLeft
        param.isExcludeRight = excludeRight
        param.isExcludeTop = excludeTop
        param.isExcludeBottom = excludeBottom
    }

    /**
     * A null argument recomputes the radii from cornerPosition.
     */
    private fun updateShadow(cornerRadius: FloatArray?) {
        shadowRoundRectDrawable.params.let { params ->
            applyShadowParams(params)
            if (cornerRadius != null) {
                params.outerRadii = cornerRadius
            } else {
                params.outerRadii = getCornerRadiusByPosition()
            }
            shadowRoundRectDrawable.applyParams(params)
        }

        // 调用 ShadowDrawable 内部方法，设置 drawable 实际可显示区域内缩
        shadowRoundRectDrawable.apply {
            // Both layers get the same insets, so the gradient covers the shadow shape exactly and
            // the margin is left for the blur.
            applyInsets(0, shadowLayerDrawable)
            applyInsets(1, shadowLayerDrawable)
        }

        // Before Android P, setShadowLayer on shapes is drawn only in a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && shadowRoundRectDrawable.paint != null) {
            // 低版本关闭硬件加速
            setLayerType(ViewGroup.LAYER_TYPE_SOFTWARE, shadowPaint)
        }

        // The same LayerDrawable instance is set again on each pass.
        background = shadowLayerDrawable
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Computed on every pass; it is used for per-corner radii and for the shadow.
        val radius = getCornerRadiusByPosition()

        // A gradient is used only when start or end is not white, and mid is added only when it is
        // not white. Start red with end and mid white gives [red, white].
        if (startColor != Color.WHITE || endColor != Color.WHITE) {
            gradientDrawable.colors = if (midColor != Color.WHITE) {
                intArrayOf(startColor, midColor, endColor)
            } else {
                intArrayOf(startColor, endColor)
            }

            // Values outside 0 to 7 keep the previous orientation.
            when (orientation) {
                0 -> gradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
                1 -> gradientDrawable.orientation = GradientDrawable.Orientation.TR_BL
                2 -> gradientDrawable.orientation = GradientDrawable.Orientation.RIGHT_LEFT
                3 -> gradientDrawable.orientation = GradientDrawable.Orientation.BR_TL
                4 -> gradientDrawable.orientation = GradientDrawable.Orientation.BOTTOM_TOP
                5 -> gradientDrawable.orientation = GradientDrawable.Orientation.BL_TR
                6 -> gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                7 -> gradientDrawable.orientation = GradientDrawable.Orientation.TL_BR
            }
        } else {
            gradientDrawable.setColor(fillColor)
        }

        when (shapeMode) {
            0 -> gradientDrawable.shape = GradientDrawable.RECTANGLE
            1 -> gradientDrawable.shape = GradientDrawable.OVAL
            2 -> gradientDrawable.shape = GradientDrawable.LINE
            3 -> gradientDrawable.shape = GradientDrawable.RING
        }

        // -1 applies the single cornerRadius, which ignores the per-corner values.
        if (cornerPosition == -1) {
            gradientDrawable.cornerRadius = cornerRadius.toFloat()
        } else {
            gradientDrawable.cornerRadii = radius
        }

        // The transparent default is 0, so no stroke is set unless a color is given.
        if (strokeColor != 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor)
        }

        // Offsets and shadow color alone draw nothing; a blur radius is needed for the layered
        // background.
        if (shadowBlurRadius > 0) {
            // The cache is filled only when it is missing or not 8 long, so after the first pass
            // it keeps its first array.
            if (cachedCornerRadii == null || cachedCornerRadii?.size != 8) {
                cachedCornerRadii = radius
            }
            updateShadow(cachedCornerRadii ?: radius)
        } else {
            background = gradientDrawable
        }
    }
}
