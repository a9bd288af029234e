/*
 * Draws a RecyclerView's children through a canvas translation and a uniform scale, so the list
 * can be pinch-zoomed, double-tap zoomed and panned. Every touch event goes to a ScaleDetector and
 * a GestureDetectorCompat. Their listeners update scaleFactor, translateX/translateY and the pivot
 * fields, and dispatchDraw applies those on each frame. Fixed zoom jumps (double tap, snapping
 * back after a pinch, disabling zoom) run through one lazily built ValueAnimator that animates the
 * scale and both translations together. While zoomed past 1, translations are clamped to
 * [viewWidth*(1-scale), 0] and [viewHeight*(1-scale), 0]. Most methods first call PatchProxy.proxy
 * and return early, with its result, when it reports the call as supported.
 */
package com.dalralor.reader.scale

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.runSafely
import com.dalralor.reader.R
import kotlin.math.max
import kotlin.math.min

class ScaleRecyclerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Created in initAttributes from the init block, so it exists before any touch event arrives.
     */
    private lateinit var scaleDetector: ScaleDetector

    private lateinit var gestureDetector: GestureDetectorCompat

    private var onTapListener: OnTapListener? = null

    /**
     * Width and height come from the measure spec sizes in onMeasure and feed the translation
     * bounds; they stay 0 until the first measure.
     */
    private var viewWidth = 0f

    private var viewHeight = 0f

    /**
     * Translation in screen pixels, applied before the scale in dispatchDraw; while zoomed in,
     * clamping keeps it at 0 or below.
     */
    private var translateX = 0f

    private var translateY = 0f

    /**
     * Starts at defaultScale; pinch steps keep it within [minScale, maxScale], and animation
     * frames write it directly.
     */
    private var scaleFactor = 0f

    /**
     * Last position of the active pointer; -1 after an up or cancel, which the fallback move
     * branch reads as having no previous point.
     */
    private var lastTouchX = 0f

    private var lastTouchY = 0f

    /**
     * True during pinch steps and while the zoom animator runs; it blocks panning in ACTION_MOVE.
     */
    private var isScaling = false

    /**
     * False until setEnableScale(true), so touch goes straight to RecyclerView by default.
     */
    private var enableScale = false

    /**
     * Built on the first animateScale call and reused for every later animation.
     */
    private var scaleAnimator: ValueAnimator? = null

    /**
     * Holds a screen coordinate of the zoom focus (pinch focus or tap point), or a value derived
     * from the translation for zoom-out; onScale and animateScale read it.
     */
    private var pivotRatioX = 0f

    private var pivotRatioY = 0f

    /**
     * Lower clamp bound, viewWidth*(1-scale); a width of 1000 at scale 2 gives -1000. It is
     * refreshed on each pinch step and before each animation.
     */
    private var minTranslateX = 0f

    private var minTranslateY = 0f

    private var maxScale = 0f

    private var minScale = 0f

    private var defaultScale = 0f

    /**
     * Midpoint of minScale and maxScale, computed once in initAttributes.
     */
    private var doubleTapScale = 0f

    private var enableDoubleScale = false

    /**
     * Animation length in milliseconds.
     */
    private var zoomDuration = 0

    /**
     * Notified after a pinch ends and after a double tap; being a HashSet, duplicates are ignored
     * and notification order is not fixed.
     */
    private val listeners = hashSetOf<ScaleChangeListener>()

    /**
     * Pointer whose movement drives panning; it is handed over when that pointer lifts.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    /**
     * Runs after the field initializers above, so the values initAttributes sets are not reset to
     * their declared zeros.
     */
    init {
        initAttributes(attrs)
    }

    override fun onDetachedFromWindow() {
        val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8289)
        if (proxyResult.isSupported) {
            return
        }

        super.onDetachedFromWindow()
    }

    /**
     * Reads the live value, so during an animation it returns an in-between scale.
     */
    fun getScaleFactor(): Float = scaleFactor

    /**
     * Builds the shared animator; its update listener reads values named "scale", "tranX" and
     * "tranY", which must match the PropertyValuesHolder names set in animateScale.
     */
    private fun initAnimator() {
        val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8285)
        if (proxyResult.isSupported) {
            return
        }
        scaleAnimator = ValueAnimator().apply {
            interpolator = DecelerateInterpolator()
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {

                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onAnimationUpdate(animator: ValueAnimator) {
                    val proxyResult = PatchProxy.proxy(arrayOf(animator), this, changeQuickRedirect, false, 8267)
                    if (proxyResult.isSupported) {
                        return
                    }
                    // The target translation was already clamped in animateScale, so each frame
                    // writes the interpolated values as they come.
                    scaleFactor = animator.getAnimatedValue("scale") as Float
                    val tranX = animator.getAnimatedValue("tranX") as Float
                    val tranY = animator.getAnimatedValue("tranY") as Float
                    setTranslateXY(tranX, tranY)
                    invalidate()
                }
            })
            // Keeps isScaling true for the whole animation so ACTION_MOVE does not pan while it
            // runs; both end and cancel clear it.
            addListener(object : AnimatorListenerAdapter() {

                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onAnimationCancel(animation: Animator) {
                    val proxyResult = PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 8268)
                    if (proxyResult.isSupported) {
                        return
                    }
                    isScaling = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    val proxyResult = PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 8270)
                    if (proxyResult.isSupported) {
                        return
                    }
                    isScaling = false
                }

                override fun onAnimationStart(animation: Animator) {
                    val proxyResult = PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 8269)
                    if (proxyResult.isSupported) {
                        return
                    }
                    isScaling = true
                }
            })
        }
    }

    /**
     * Clamps the current translation to the allowed bounds.
     */
    private fun correctTranslateXY() {
        val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8274)
        if (proxyResult.isSupported) {
            return
        }
        // clampTranslate returns a two-element FloatArray, destructured here by position.
        val (tranX, tranY) = clampTranslate(translateX, translateY)
        translateX = tranX
        translateY = tranY
        ALog.e(TAG, "correctTranslateXY : tranX=$translateX, tranY=$translateY")
    }

    fun setOnTapListener(listener: OnTapListener) {
        val proxyResult = PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 8272)
        if (proxyResult.isSupported) {
            return
        }
        onTapListener = listener
    }

    /**
     * The !! throws when no listener is set; the only caller, onSingleTapUp, checks for null
     * before calling.
     */
    private fun requireOnTapListener(): OnTapListener {
        val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8281)
        if (proxyResult.isSupported) {
            return proxyResult.result as OnTapListener
        }
        return onTapListener!!
    }

    /**
     * Calls with an unchanged value do nothing. Disabling while zoomed animates back to 1 (not
     * defaultScale) around the current pivot values; enabling changes nothing else.
     */
    fun setEnableScale(enable: Boolean) {
        val proxyResult = PatchProxy.proxy(arrayOf(enable), this, changeQuickRedirect, false, 8275)
        if (proxyResult.isSupported) {
            return
        }

        if (enableScale == enable) return

        enableScale = enable
        if (!enable && scaleFactor != 1f) {
            val currentScaleFactor = scaleFactor
            // animateScale drops this request if an animation is already running.
            animateScale(currentScaleFactor, 1f)
        }
    }

    /**
     * Translating before scaling draws a child point x at x*scaleFactor + translateX; at scale 2
     * with translateX -500, content x 300 lands at 100. save/restore keeps the transform from
     * reaching later drawing.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(canvas), this, changeQuickRedirect, false, 8271)
        if (proxyResult.isSupported) {
            return
        }
        canvas.save()
        ALog.e(TAG, "dispatchDraw : tranX=$translateX, tranY=$translateY")
        canvas.translate(translateX, translateY)
        canvas.scale(scaleFactor, scaleFactor)
        runSafely {
            val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8266)
            if (proxyResult.isSupported) {
                return@runSafely
            }
            super.dispatchDraw(canvas)
        }
        canvas.restore()
    }

    /**
     * Reads zoom settings from XML attributes, using defaults of 1, 2 and 1 for min, max and
     * default scale, 300 ms, and double scale on; without attributes the same defaults apply.
     */
    private fun initAttributes(attrs: AttributeSet?) {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(attrs), this, changeQuickRedirect, false, 8286)
        if (proxyResult.isSupported) {
            return
        }
        scaleDetector = ScaleDetector(context, ScaleGestureListener())
        gestureDetector = GestureDetectorCompat(context, GestureListener())

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleRecyclerView, 0, 0)

            enableDoubleScale = typedArray.getBoolean(R.styleable.ScaleRecyclerView_sr_enable_double_scale, true)
            minScale = typedArray.getFloat(R.styleable.ScaleRecyclerView_sr_min_scale, 1f)
            maxScale = typedArray.getFloat(R.styleable.ScaleRecyclerView_sr_max_scale, 2f)
            defaultScale = typedArray.getFloat(R.styleable.ScaleRecyclerView_sr_default_scale, 1f)
            scaleFactor = defaultScale
            zoomDuration = typedArray.getInteger(R.styleable.ScaleRecyclerView_sr_zoom_duration, 300)

            // TypedArray must be recycled after reading.
            typedArray.recycle()
        } ?: let {
            enableDoubleScale = true
            minScale = 1f
            maxScale = 2f
            defaultScale = 1f
            scaleFactor = defaultScale
            zoomDuration = 300
        }
        // With the defaults 1 and 2 this gives 1.5; a min of 1 and a max of 3 would give 2.
        doubleTapScale = (minScale + maxScale) / 2
    }

    /**
     * With zoom off, events pass straight to RecyclerView. Otherwise both detectors see every
     * event before the pointer bookkeeping, and RecyclerView still receives the event, so its own
     * scrolling continues alongside the pan translation.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(ev), this, changeQuickRedirect, false, 8277)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }

        if (!enableScale) return super.onTouchEvent(ev)

        // Both detectors run unconditionally, outside any short-circuit, so each keeps a full
        // event stream; the scale detector goes first, so an onScale step in this event sets
        // isScaling before the move check below.
        val isScale = scaleDetector.onTouchEvent(ev)
        val isGesture = gestureDetector.onTouchEvent(ev)

        val action = ev.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                val pointerIndex = ev.actionIndex
                val x = ev.getX(pointerIndex)
                val y = ev.getY(pointerIndex)
                lastTouchX = x
                lastTouchY = y
                activePointerId = ev.getPointerId(0)
            }
            // Pans by the change in the active pointer's position; with lastTouchX 100, x 130 and
            // translateX -200, translateX becomes -170 before clamping. Panning happens only when
            // zoomed past 1 and not scaling.
            MotionEvent.ACTION_MOVE -> try {
                // findPointerIndex returns -1 when the active pointer is absent, and getX then
                // throws, which leads to the catch branch.
                val pointerIndex = ev.findPointerIndex(activePointerId)
                val x = ev.getX(pointerIndex)
                val y = ev.getY(pointerIndex)
                if (!isScaling && scaleFactor > 1) {
                    val dx = x - lastTouchX
                    val dy = y - lastTouchY
                    setTranslateXY(translateX + dx, translateY + dy)
                    correctTranslateXY()
                }
                invalidate()
                lastTouchX = x
                lastTouchY = y
            } catch (e: Exception) {
                e.printStackTrace()
                // The fallback uses the first pointer's position and skips the pan when lastTouchX
                // is the -1 reset marker, so a stale point does not cause a jump.
                val x = ev.x
                val y = ev.y

                if (!isScaling && scaleFactor > 1 && lastTouchX != -1f) {
                    val dx = x - lastTouchX
                    val dy = y - lastTouchY
                    setTranslateXY(translateX + dx, translateY + dy)
                    correctTranslateXY()
                }
                invalidate()
                lastTouchX = x
                lastTouchY = y
            }
            MotionEvent.ACTION_CANCEL -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                lastTouchX = -1f
                lastTouchY = -1f
            }
            MotionEvent.ACTION_UP -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                lastTouchX = -1f
                lastTouchY = -1f
            }
            // When the active pointer lifts, the other of the first two pointers takes over, and
            // its position is stored so the next move delta starts from it rather than jumping.
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = ev.actionIndex
                val pointerId = ev.getPointerId(pointerIndex)
                if (pointerId == activePointerId) {
                    val newIndex = if (pointerIndex == 0) 1 else 0
                    lastTouchX = ev.getX(newIndex)
                    lastTouchY = ev.getY(newIndex)
                    activePointerId = ev.getPointerId(newIndex)
                }
            }
        }

        // super.onTouchEvent is evaluated first, so RecyclerView gets every event whatever the
        // detectors returned.
        return super.onTouchEvent(ev) || (isScale || isGesture)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 8279).isSupported) {
            return
        }

        // These are spec sizes, not final measured sizes; under AT_MOST they are upper limits.
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec).toFloat()
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec).toFloat()

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Stores the values without clamping; callers clamp first where needed.
     */
    private fun setTranslateXY(tranX: Float, tranY: Float) {
        val proxyResult = PatchProxy.proxy(arrayOf(tranX, tranY), this, changeQuickRedirect, false, 8282)
        if (proxyResult.isSupported) {
            return
        }
        ALog.e(TAG, "setTranslateXY : tranX=$tranX, tranY=$tranY")
        translateX = tranX
        translateY = tranY
    }

    // Keeps the translation within [minTranslate, 0] while zoomed in.
    private fun clampTranslate(newTranX: Float, newTranY: Float): FloatArray {
        // At or below scale 1 the content fits inside the view, so no bounds apply. In
        // animateScale this check sees the starting scale, while the bounds are already set for
        // the target.
        if (scaleFactor <= 1) {
            return floatArrayOf(newTranX, newTranY)
        }
        val tranX: Float
        // With viewWidth 1000 at scale 2 (minTranslateX -1000), 50 becomes 0, -1200 becomes -1000,
        // and -400 is kept.
        tranX = if (newTranX > 0) {
            0f
        } else if (newTranX < minTranslateX) {
            minTranslateX
        } else {
            newTranX
        }
        val tranY: Float
        tranY = if (newTranY > 0) {
            0f
        } else if (newTranY < minTranslateY) {
            minTranslateY
        } else {
            newTranY
        }
        return floatArrayOf(tranX, tranY)
    }

    /**
     * Animates from one scale to another around pivotRatioX/Y, with translation bounds set for the
     * target scale before the translation target is clamped.
     */
    private fun animateScale(fromScale: Float, toScale: Float) {
        val proxyResult = PatchProxy.proxy(arrayOf(fromScale, toScale), this, changeQuickRedirect, false, 8276)
        if (proxyResult.isSupported) {
            return
        }
        if (null == scaleAnimator) {
            initAnimator()
        }

        // A request made while an animation runs is dropped, not queued.
        if (scaleAnimator?.isRunning == true) return

        // Bounds for the target scale, so a zoom from 1 to 2 with width 1000 allows translateX
        // down to -1000.
        minTranslateX = viewWidth * (1 - toScale)
        minTranslateY = viewHeight * (1 - toScale)
        val pvhScale = PropertyValuesHolder.ofFloat("scale", fromScale, toScale)

        val initialTranX = translateX
        val initialTranY = translateY
        val deltaScale = toScale - fromScale
        // Moves the translation by pivot * (from - to), with deltaScale = to - from. A pivot of
        // 0 keeps the left and top edges fixed.
        val newTranX = initialTranX - pivotRatioX * deltaScale
        val newTranY = initialTranY - pivotRatioY * deltaScale
        val (tranX, tranY) = clampTranslate(newTranX, newTranY)

        // Both translations move from their current values to the clamped target over the same
        // duration and interpolator as the scale.
        val pvhTranX = PropertyValuesHolder.ofFloat("tranX", initialTranX, tranX)
        val pvhTranY = PropertyValuesHolder.ofFloat("tranY", initialTranY, tranY)
        scaleAnimator?.setValues(pvhScale, pvhTranX, pvhTranY)
        scaleAnimator?.duration = zoomDuration.toLong()
        scaleAnimator?.start()
    }

    private inner class ScaleGestureListener : ScaleDetector.OnScaleGestureListener {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Stores the pinch focus in screen pixels as the pivot; returning true lets the detector
         * go on sending onScale.
         */
        override fun onScaleBegin(detector: ScaleDetector): Boolean {
            val proxyResult = PatchProxy.proxy(arrayOf(detector), this, changeQuickRedirect, false, 8265)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
            pivotRatioX = detector.focusX
            pivotRatioY = detector.focusY
            return true
        }

        override fun onScale(detector: ScaleDetector): Boolean {
            val proxyResult = PatchProxy.proxy(arrayOf(detector), this, changeQuickRedirect, false, 8264)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
            ALog.d(TAG, "onScale mScaleFactor = $scaleFactor")
            val originalScaleFactor = scaleFactor
            // The detector gives the step's change, so it is multiplied into the current scale and
            // clamped; 1.8 times 1.25 is 2.25, which becomes 2 at a max of 2.
            val newScale = detector.scaleFactor * scaleFactor
            scaleFactor = max(minScale, min(newScale, maxScale))
            // Bounds must match the new scale before clampTranslate uses them below.
            minTranslateX = viewWidth * (1 - scaleFactor)
            minTranslateY = viewHeight * (1 - scaleFactor)
            ALog.d(TAG, "onScale focusX=${detector.focusX}, focusY=${detector.focusY}")
            // Moves the translation by the content point under the focus, (focus - translateX) /
            // old, times (old - new), so that point stays at its screen position. With translateX
            // 0, focus 400 and a step from 1 to 1.5, translateX becomes -200, and content x 400 is
            // drawn at 400 * 1.5 - 200 = 400.
            val newTranX = translateX + (pivotRatioX - translateX) / originalScaleFactor * (originalScaleFactor - scaleFactor)
            val newTranY = translateY + (pivotRatioY - translateY) / originalScaleFactor * (originalScaleFactor - scaleFactor)
            val (tranX, tranY) = clampTranslate(newTranX, newTranY)
            setTranslateXY(tranX, tranY)
            isScaling = true
            invalidate()
            return true
        }

        /**
         * Snaps back only when the pinch left the scale below defaultScale, then notifies
         * listeners.
         */
        override fun onScaleEnd(detector: ScaleDetector) {
            val proxyResult = PatchProxy.proxy(arrayOf(detector), this, changeQuickRedirect, false, 8263)
            if (proxyResult.isSupported) {
                return
            }
            if (scaleFactor < defaultScale) {
                ALog.d(TAG, "onScaleEnd mScaleFactor = $scaleFactor")
                // With this pivot and a default of 1, animateScale's translation formula lands at
                // 0; for scale 0.8 and translateX 40 the pivot is 200, and 40 - 200*0.2 = 0. A 0/0
                // gives NaN, which is replaced by 0.
                pivotRatioX = (-translateX) / (scaleFactor - 1)
                pivotRatioY = (-translateY) / (scaleFactor - 1)
                pivotRatioX = if (pivotRatioX.isNaN()) 0f else pivotRatioX
                pivotRatioY = if (pivotRatioY.isNaN()) 0f else pivotRatioY
                animateScale(scaleFactor, defaultScale)
            }
            isScaling = false
            // Listeners receive the scale as the pinch left it, before any snap-back animation.
            for (listener in listeners) {
                listener.onScaleChanged(scaleFactor)
            }
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onLongPress(e: MotionEvent) {
            val proxyResult = PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 8261)
            if (proxyResult.isSupported) {
                return
            }
            super.onLongPress(e)
        }

        /**
         * Returns the base class result in both paths, so consuming the tap depends only on
         * SimpleOnGestureListener.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val proxyResult = PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 8262)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
            // A single tap notifies onTap only when a tap listener is set.
            // requireOnTapListener throws if none is set.
            if (null == onTapListener) return super.onSingleTapUp(e)

            requireOnTapListener().onTap()
            return super.onSingleTapUp(e)
        }

        /**
         * With double scale on, the scale steps midpoint, max, then back to defaultScale; the
         * defaults give 1, 1.5, 2, 1. With it off, the scale toggles between defaultScale and
         * maxScale. Zooming in pivots on the tap point.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            val proxyResult = PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 8260)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
            val currentScaleFactor = scaleFactor

            val targetScaleFactor = if (enableDoubleScale) when {
                scaleFactor < doubleTapScale -> {
                    pivotRatioX = e.x
                    pivotRatioY = e.y
                    doubleTapScale
                }
                scaleFactor < maxScale -> {
                    pivotRatioX = e.x
                    pivotRatioY = e.y
                    maxScale
                }
                else -> {
                    // At scale 1 the derived pivot would divide by zero, so the tap point is used
                    // instead; otherwise the pivot is chosen so a return to 1 ends at translation
                    // 0.
                    pivotRatioX = if (scaleFactor == 1f) e.x else (-translateX) / (scaleFactor - 1)
                    pivotRatioY = if (scaleFactor == 1f) e.y else (-translateY) / (scaleFactor - 1)
                    defaultScale
                }
            } else if (scaleFactor == defaultScale) {
                pivotRatioX = e.x
                pivotRatioY = e.y
                maxScale
            } else {
                pivotRatioX = if (scaleFactor == 1f) e.x else (-translateX) / (scaleFactor - 1)
                pivotRatioY = if (scaleFactor == 1f) e.y else (-translateY) / (scaleFactor - 1)
                defaultScale
            }
            animateScale(currentScaleFactor, targetScaleFactor)

            // Listeners receive the target right away, including when animateScale drops the
            // request because an animation is running.
            for (listener in listeners) {
                listener.onScaleChanged(targetScaleFactor)
            }

            return super.onDoubleTap(e)
        }
    }

    /**
     * changeQuickRedirect is the value the outer class passes to PatchProxy.proxy; TAG labels its
     * ALog output.
     */
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val TAG = "ScaleRecyclerView"
    }
}
