/*
 * Zooms and pans the drawing of its child views through one Matrix, which dispatchDraw applies to
 * the canvas. Pinch and double-tap gestures come from a touch listener placed on a RecyclerView
 * first child. They pass through ScaleDetector and GestureDetector and end in scaleAt or an
 * animated matrix change. Both paths clamp the zoom and call fitToBounds so the scaled content
 * keeps covering the view. As a nested-scrolling parent it takes part of each vertical scroll so
 * the child moves less when zoomed, and pans the matrix with the scroll the child leaves over.
 * scaleFactor must match the matrix's x scale, because every scale step divides by it.
 */
package com.dalralor.reader.scale

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.math.MathUtils
import androidx.core.view.NestedScrollingParent3
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.animation.MatrixEvaluator
import com.dalralor.reader.R

class ScaleParentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NestedScrollingParent3 {
    /**
     * Current zoom. It is kept equal to the matrix's x scale by scaleAt and by each animation
     * frame.
     */
    private var scaleFactor = 1.0f
    /**
     * Set true while a pinch or an animation runs, and false when either ends.
     */
    private var scaling = false
    private lateinit var onTapListener: OnTapListener
    private var maxScale = 2.0f
    private var minScale = 1.0f
    private var defaultScale = 1.0f
    /**
     * Starts at 1.5 from the defaults and is recomputed in readAttributes from the styled min and
     * max.
     */
    private var midScale: Float = (minScale + maxScale) / 2
    /**
     * A set, so each listener is held once and is notified once per pinch end.
     */
    private var scaleListeners = HashSet<ScaleChangeListener>()
    private var zoomDuration: Int = 300

    private var enableDoubleScale = true
    /**
     * Maps child drawing into this view. Only post-operations are applied, so each scale or pan
     * happens in view coordinates.
     */
    private var matrix = Matrix()
    /**
     * Where viewRect lands after the matrix. It is only valid right after updateDisplayRect.
     */
    private val displayRect = RectF()
    private val viewRect = RectF()
    private val matrixValues = FloatArray(9)
    private var scaleAnimator: ValueAnimator? = null
    private val scaleDetector = ScaleDetector(context, ScaleListener())
    private val gestureDetector = GestureDetector(context, GestureListener())
    /**
     * Off by default, so pinch and double tap do nothing until setEnableScale(true) is called.
     */
    private var enableScale = false

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ScaleParentLayout, 0, 0)

            enableDoubleScale = a.getBoolean(R.styleable.ScaleParentLayout_enable_double_scale, true)
            minScale = a.getFloat(R.styleable.ScaleParentLayout_min_scale, 1.0f)
            maxScale = a.getFloat(R.styleable.ScaleParentLayout_max_scale, 2.0f)
            defaultScale = a.getFloat(R.styleable.ScaleParentLayout_default_scale, 1.0f)
            // The starting zoom comes from default_scale, and the matrix is scaled to match it.
            scaleFactor = defaultScale
            matrix.setScale(defaultScale, defaultScale)
            zoomDuration = a.getInteger(R.styleable.ScaleParentLayout_zoom_duration, 300)
            a.recycle()
        } else {
            enableDoubleScale = true
            minScale = 1.0f
            maxScale = 2.0f
            defaultScale = 1.0f
            scaleFactor = 1.0f
            zoomDuration = 300
        }
        // Example: min 1 and max 3 give a middle double-tap step of 2.
        midScale = (minScale + maxScale) / 2.0f


    }

    fun addScaleListener(scaleChangeListener: ScaleChangeListener) {
        if (!scaleListeners.contains(scaleChangeListener)) {
            scaleListeners.add(scaleChangeListener)
        }
    }

    fun removeScaleListener(scaleChangeListener: ScaleChangeListener) {
        if (scaleListeners.contains(scaleChangeListener)) {
            scaleListeners.remove(scaleChangeListener)
        }
    }

    fun getScaleFactor(): Float {
        return scaleFactor
    }

    private fun updateDisplayRect() {
        matrix.mapRect(displayRect, viewRect)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Gestures are wired only when child 0 is a RecyclerView; any other child gets no pinch or
        // double tap.
        val child = getChildAt(0)
        (child as? RecyclerView)?.setOnTouchListener(touchListener)

    }

    private fun initAnimator() {
        // The Matrix() start value is a placeholder that animateMatrix replaces through
        // setObjectValues before each start.
        scaleAnimator = ValueAnimator.ofObject(MatrixEvaluator(), Matrix()).apply {
            interpolator = DecelerateInterpolator()

            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // MatrixEvaluator blends the nine matrix values. Copying them into matrix and
                    // reading MSCALE_X keeps scaleFactor in step on every frame, and fitToBounds
                    // trims any edge gap the blend opens.
                    val value = animation!!.animatedValue as? Matrix
                    if (value != null) {
                        value.getValues(matrixValues)

                        matrix.setValues(matrixValues)
                        scaleFactor = matrixValues[Matrix.MSCALE_X]

                        fitToBounds()
                        invalidate()
                    }
                }
            })

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    scaling = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    scaling = false
                }

                override fun onAnimationStart(animation: Animator) {
                    scaling = true
                }
            })
        }
    }

    /**
     * All four checks use the rect computed once at the top. Example: with the view at 0..1000 and
     * the display at -1200..800, right is 200 short, so delta is -200 and the shift is +200,
     * giving -1000..1000.
     */
    private fun fitToBounds() {
        updateDisplayRect()
        if (displayRect.left > viewRect.left) {
            val delta = displayRect.left - viewRect.left
            matrix.postTranslate(-delta, 0f)
        }
        if (displayRect.top > viewRect.top) {
            val delta = displayRect.top - viewRect.top
            matrix.postTranslate(0f, -delta)
        }

        if (displayRect.right < viewRect.right) {
            val delta = displayRect.right - viewRect.right
            matrix.postTranslate(-delta, 0f)
        }

        if (displayRect.bottom < viewRect.bottom) {
            val delta = displayRect.bottom - viewRect.bottom
            matrix.postTranslate(0f, -delta)
        }

    }

    private fun loadMatrixValues(matrix: Matrix) {
        matrix.getValues(matrixValues)
    }

    private val touchListener = object : OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            scaleDetector.onTouchEvent(event)
            gestureDetector.onTouchEvent(event)
            // Returns true only for three or more pointers, which keeps the RecyclerView from
            // handling those events. With one or two pointers both detectors and the RecyclerView
            // all see the event.
            if ((event?.pointerCount ?: 0) > 2) {
                return true
            }
            return false
        }
    }

    fun setOnTapListener(listener: OnTapListener) {
        onTapListener = listener
    }

    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.save()
        // Done between save and restore so the matrix applies only to child drawing.
        canvas?.setMatrix(matrix)
        super.dispatchDraw(canvas)
        canvas?.restore()
    }

    private inner class ScaleListener : ScaleDetector.SimpleOnScaleGestureListener() {

        override fun onScale(detector: ScaleDetector): Boolean {
            scaleAt(detector.scaleFactor, detector.focusX, detector.focusY)

            return true
        }

        /**
         * Also receives null, so it must not dereference detector.
         */
        override fun onScaleBegin(detector: ScaleDetector?): Boolean {
            // While scaling is off no pinch begins, so onScale and onScaleEnd are not called.
            if (!enableScale) return false
            scaling = true
            return true
        }

        override fun onScaleEnd(detector: ScaleDetector?) {
            scaling = false
            // Listeners hear the final factor only here, after a pinch. Double-tap and disable
            // animations change the zoom without notifying them.
            scaleListeners.forEach {
                it.onScaleChanged(scaleFactor)
            }
        }
    }

    fun setEnableScale(enable: Boolean) {
        if (enableScale == enable) {
            return
        }
        enableScale = enable
        // Disabling animates back to a scale of exactly 1, not to defaultScale. The scale is about
        // the origin, and fitToBounds on each frame pulls the edges back into the view.
        if (!enable && scaleFactor != 1.0f) {
            val from = Matrix(matrix)
            val to = Matrix(matrix).also {
                it.postScale(1 / scaleFactor, 1 / scaleFactor)
            }
            animateMatrix(from, to)
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (!enableScale) return false
            // With min 1 and max 2 the middle is 1.5, so taps step 1 → 1.5 → 2 → defaultScale.
            // Without double scale they toggle between defaultScale and maxScale.
            val scale = if (enableDoubleScale) {
                when {
                    scaleFactor < midScale -> midScale
                    scaleFactor < maxScale -> maxScale
                    else -> defaultScale
                }
            } else {
                if (scaleFactor == defaultScale) {
                    maxScale
                } else {
                    defaultScale
                }
            }

            val from = Matrix(matrix)
            val to = Matrix(matrix).also {
                // Scaling by target/current around the tap point lands on the target. Example:
                // from 1.5 to 2 is a factor of 1.333 about (e.x, e.y).
                it.postScale(scale / scaleFactor, scale / scaleFactor, e.x, e.y)
            }
            animateMatrix(from, to)
            return super.onDoubleTap(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            // Taps before setOnTapListener are ignored instead of hitting the uninitialized
            // lateinit property.
            if (this@ScaleParentLayout::onTapListener.isInitialized) {
                onTapListener.onTap()
            }
            return true
        }
    }

    private fun animateMatrix(from: Matrix, to: Matrix) {
        if (scaleAnimator == null) {
            initAnimator()
        }
        // A request made while an animation runs is dropped, not queued.
        if (scaleAnimator?.isRunning == true) {
            return
        } else {
            scaleAnimator?.setObjectValues(from, to)
            scaleAnimator?.duration = zoomDuration.toLong()
            scaleAnimator?.start()
        }
    }

    /**
     * Example: at 1.5 with a gesture factor of 2 the new scale is 3, clamped to a max of 2. The
     * matrix is post-scaled by 2/1.5 about the focus, and scaleFactor becomes 2.
     */
    private fun scaleAt(scale: Float, focusX: Float, focusY: Float) {
        val newScale = scaleFactor * scale
        val clampScale = MathUtils.clamp(newScale, minScale, maxScale)
        matrix.postScale(clampScale / scaleFactor, clampScale / scaleFactor, focusX, focusY)
        scaleFactor = clampScale
        fitToBounds()
        loadMatrixValues(matrix)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Both rects become the full view. viewRect is the fixed target that fitToBounds keeps
        // covered.
        displayRect.apply {
            left = 0f
            top = 0f
            right = w.toFloat()
            bottom = h.toFloat()
        }
        viewRect.apply {
            left = 0f
            top = 0f
            right = w.toFloat()
            bottom = h.toFloat()
        }
    }


    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
    }

    /**
     * Accepts every nested scroll on any axis from any descendant, so the two pre-scroll and
     * scroll callbacks below always run.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return true
    }

    override fun onStopNestedScroll(target: View, type: Int) {
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Consume part of the scroll so the child only moves by dy / scaleFactor
        consumed[1] = (dy - dy / scaleFactor).toInt()
    }

    /**
     * Does nothing. Panning happens in the overload that also takes a consumed array.
     */
    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        // Only pans when zoomed. The shift is the child's leftover distance in view pixels and is
        // reported as consumed.
        if (dyUnconsumed != 0 && scaleFactor != 1f) {
            updateDisplayRect()
            val topScroll = dyUnconsumed > 0
            val bottomScroll = dyUnconsumed < 0
            // A negative leftover pans only while content is hidden above the top, and a positive
            // one only while content is hidden below the bottom. fitToBounds then trims any
            // overshoot past the edge.
            if ((bottomScroll && displayRect.top < viewRect.top) ||
                (topScroll && displayRect.bottom > viewRect.bottom)
            ) {
                consumed[1] = dyUnconsumed
                matrix.postTranslate(0f, -dyUnconsumed.toFloat())
            }
            fitToBounds()
            loadMatrixValues(matrix)
            invalidate()

        }
        // The horizontal pass mirrors the vertical one, using the left and right edges.
        if (dxUnconsumed != 0 && scaleFactor != 1f) {
            updateDisplayRect()
            val leftScroll = dxUnconsumed > 0
            val rightScroll = dxUnconsumed < 0
            if ((rightScroll && displayRect.left < viewRect.left) ||
                (leftScroll && displayRect.right > viewRect.right)
            ) {
                consumed[0] = dxUnconsumed
                matrix.postTranslate(-dxUnconsumed.toFloat(), 0f)
            }
            fitToBounds()
            loadMatrixValues(matrix)
            invalidate()

        }
    }

    companion object {
    }
}
