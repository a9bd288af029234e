/*
 * Routes this view's touch stream into a GestureDetector and a ScaleGestureDetector, and forwards
 * every callback from both to one optional listener. At the start of each gesture, the listener
 * decides through consumeTouchEvent whether the detectors see that gesture at all. The flag this
 * sets holds until UP or CANCEL clears it. Both inner listener classes only forward, and return
 * false for boolean callbacks when no listener is set.
 */
package com.dalralor.platform.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

class CustomGestureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var listener: CombinedGestureListener? = null
    private val gestureListener = GestureListener()
    private val scaleListener = ScaleListener()
    private val scaleDetector = ScaleGestureDetector(context, scaleListener)
    private val gestureDetector = GestureDetector(context, gestureListener)
    /**
     * True while the detectors should receive the current gesture; it is set once per gesture on
     * DOWN and reset to true on CANCEL and after UP.
     */
    private var dispatchTouch = true

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // With no listener the gesture is dispatched; a false result keeps both detectors
                // blind until the gesture ends.
                dispatchTouch = listener?.consumeTouchEvent(event) ?: true
            }

            MotionEvent.ACTION_CANCEL -> {
                dispatchTouch = true
            }

            MotionEvent.ACTION_UP -> {
                // The listener hears UP whether or not the detectors were blocked.
                listener?.notifyTouchEvent(event)
            }
        }
        if (dispatchTouch) {
            gestureDetector.onTouchEvent(event)
            scaleDetector.onTouchEvent(event)
        }
        // The gesture ends at UP, so the next gesture starts unblocked.
        if (event?.actionMasked == MotionEvent.ACTION_UP) {
            dispatchTouch = true
        }
        // Always claiming the event keeps the later MOVE and UP events of the gesture coming to
        // this view.
        return true
    }

    private inner class GestureListener : GestureDetector.OnGestureListener {

        override fun onLongPress(e: MotionEvent?) {
            listener?.onLongPress(e)
        }

        override fun onShowPress(e: MotionEvent?) {
            listener?.onShowPress(e)
        }

        override fun onDown(e: MotionEvent?): Boolean {
            return listener?.onDown(e) ?: false
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            return listener?.onSingleTapUp(e) ?: false
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return listener?.onFling(e1, e2, velocityX, velocityY) ?: false
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            return listener?.onScroll(e1, e2, distanceX, distanceY) ?: false
        }
    }

    private inner class ScaleListener : ScaleGestureDetector.OnScaleGestureListener {

        override fun onScaleEnd(detector: ScaleGestureDetector?) {
            listener?.onScaleEnd(detector)
        }

        override fun onScale(detector: ScaleGestureDetector?): Boolean {
            return listener?.onScale(detector) ?: false
        }

        override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
            return listener?.onScaleBegin(detector) ?: false
        }
    }
}
