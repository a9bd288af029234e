/*
 * Declares one listener type that gets tap, scroll and fling callbacks plus pinch-scale callbacks,
 * with hooks to see each raw touch event and report whether it was consumed.
 */
package com.dalralor.platform.ui.widget

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

interface CombinedGestureListener :
    GestureDetector.OnGestureListener,
    ScaleGestureDetector.OnScaleGestureListener {

    /**
     * 是否消费了当前的touch事件
     */
    fun consumeTouchEvent(event: MotionEvent): Boolean

    /**
     * 收到touch事件的通知
     */
    fun notifyTouchEvent(event: MotionEvent)
}
