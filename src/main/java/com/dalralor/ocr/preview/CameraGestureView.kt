/*
 * Turns raw touches into three kinds of callbacks: confirmed single taps, pinch scaling and
 * horizontal drags. Each event goes first to a GestureDetector and a ScaleGestureDetector and then
 * to manual tracking of the down position. The scale listener sets a shared scaling flag that
 * pauses horizontal drag handling during a pinch. A drag begins once x has moved more than the
 * touch slop from the down point, and it lasts until up or cancel.
 */
package com.dalralor.ocr.preview

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CameraGestureView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
  /**
   * True from onScaleBegin until onScaleEnd; it is only read in ACTION_MOVE.
   */
  private var scaling = false
  private val gestureDetector = GestureDetector(
    context,
    object : GestureDetector.SimpleOnGestureListener() {
      override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 6095)
        if (result.isSupported) {
          return result.result as Boolean
        }
        singleTapConfirmedListener?.invoke(e)
        return true
      }

      override fun onDown(e: MotionEvent): Boolean {
        return true
      }
    },
  )
  private val scaleDetector = ScaleGestureDetector(
    context,
    object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
      override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(detector), this, changeQuickRedirect, false, 6092)
        if (result.isSupported) {
          return result.result as Boolean
        }
        scaling = true
        return super.onScaleBegin(detector)
      }

      override fun onScale(detector: ScaleGestureDetector): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(detector), this, changeQuickRedirect, false, 6094)
        if (result.isSupported) {
          return result.result as Boolean
        }
        scaleListener?.invoke(detector)
        // Returning true marks each step as handled, so the detector measures the next scale
        // factor from this event instead of accumulating.
        return true
      }

      override fun onScaleEnd(detector: ScaleGestureDetector) {
        if (PatchProxy.proxy(arrayOf<Any>(detector), this, changeQuickRedirect, false, 6093).isSupported) {
          return
        }
        scaling = false
        super.onScaleEnd(detector)
      }
    },
  )
  private var downX = 0f
  private var downY = 0f
  private var horizontalScrolling = false

  /**
   * The distance in pixels that x must exceed before a move counts as a horizontal drag.
   */
  private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
  private var singleTapConfirmedListener: ((ev: MotionEvent) -> Unit)? = null
  private var scaleListener: ((ev: ScaleGestureDetector) -> Unit)? = null
  private var horizontalScrollListener: HorizontalScrollListener? = null

  fun setHorizontalScrollListener(listener: HorizontalScrollListener?) {
    horizontalScrollListener = listener
  }

  fun setOnSingleTapConfirmedListener(listener: (ev: MotionEvent) -> Unit) {
    if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 6096).isSupported) {
      return
    }
    singleTapConfirmedListener = listener
  }

  fun setScaleListener(listener: (ev: ScaleGestureDetector) -> Unit) {
    if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 6100).isSupported) {
      return
    }
    scaleListener = listener
  }

  override fun onTouchEvent(event: MotionEvent?): Boolean {
    val result = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 6098)
    if (result.isSupported) {
      return result.result as Boolean
    }
    // Both detectors run before the when block, so a pinch that starts on this event has already
    // set scaling by the time ACTION_MOVE checks it.
    gestureDetector.onTouchEvent(event)
    scaleDetector.onTouchEvent(event)
    try {
      // A null event matches no branch and simply returns true.
      when (event?.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
          downX = event.x
          downY = event.y
          horizontalScrolling = false
          horizontalScrollListener?.onTouchDown(downX)
        }

        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
          horizontalScrolling = false
          // This fires on every up or cancel, even with no drag; a tap at x=100 reports (100,
          // 100).
          horizontalScrollListener?.onTouchUp(downX, event.x)
        }

        MotionEvent.ACTION_MOVE -> {
          // horizontalScrolling is not cleared here, so a drag that started before the pinch
          // resumes reporting once scaling ends.
          if (scaling) {
            return true
          }
          if (horizontalScrolling) {
            horizontalScrollListener?.onHorizontalScroll(downX, event.x)
          } else if (kotlin.math.abs(event.x - downX) > touchSlop) {
            horizontalScrolling = true
            horizontalScrollListener?.onHorizontalScroll(downX, event.x)
          }
        }
      }
    } catch (e: Exception) {
      // Exceptions from the listeners are printed and swallowed, and the event is still consumed.
      e.printStackTrace()
    }
    // Always consuming the event keeps the rest of the gesture coming to this view.
    return true
  }

  /**
   * startX is always the x of the last ACTION_DOWN, and endX is the current x, both in view
   * pixels.
   */
  interface HorizontalScrollListener {
    fun onHorizontalScroll(startX: Float, endX: Float)
    fun onTouchDown(startX: Float)
    fun onTouchUp(startX: Float, endX: Float)
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
