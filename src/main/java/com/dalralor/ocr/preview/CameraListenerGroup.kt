/*
 * Relays camera events from one registered listener to many: each override first runs the
 * inherited handler, then repeats the same call on every listener added here, in the order they
 * were added. All callbacks read one shared list, which only grows, and repeat entries are refused
 * when added. Each dispatch walks a fresh copy, so a listener added during a callback is reached
 * only from the next event on.
 */
package com.dalralor.ocr.preview

import android.graphics.PointF
import com.welsato.common.camera.sdk.CameraException
import com.welsato.common.camera.sdk.CameraListener
import com.welsato.common.camera.sdk.CameraOptions
import com.welsato.common.camera.sdk.PictureResult

/**
 * 这个类是用来解决给 CameraView 绑定多个监听器，
 * 回调时复制一份监听器列表，依次调用它们的回调方法
 */
class CameraListenerGroup : CameraEventAdapter() {
    /**
     * Insertion order here is the call order for every callback.
     */
    private val listeners: MutableList<CameraEventAdapter> = mutableListOf()

    override fun onCameraClosed() {
        // The inherited handler always runs before any registered listener; every override below
        // keeps this order.
        super.onCameraClosed()
        // Iterating a copy means a listener that calls addListener from inside a callback grows
        // listeners, not the list being walked, so the loop does not hit a
        // ConcurrentModificationException from that.
        val tempList: MutableList<CameraListener> = mutableListOf()
        tempList.addAll(listeners)
        tempList.forEach {
            it.onCameraClosed()
        }
    }

    override fun onCameraReOpenFailed() {
        super.onCameraReOpenFailed()
        val tempList: MutableList<CameraListener> = mutableListOf()
        tempList.addAll(listeners)
        tempList.forEach {
            it.onCameraReOpenFailed()
        }
    }

    fun addListener(listener: CameraEventAdapter) {
        // contains compares with equals, so an instance already present (or one equal to it) is
        // ignored and is never called twice for one event.
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    override fun onCameraError(exception: CameraException) {
        super.onCameraError(exception)
        val tempList: MutableList<CameraListener> = mutableListOf()
        tempList.addAll(listeners)
        tempList.forEach {
            it.onCameraError(exception)
        }
    }

    override fun onCameraOpened(options: CameraOptions) {
        super.onCameraOpened(options)
        val tempList: MutableList<CameraListener> = mutableListOf()
        tempList.addAll(listeners)
        tempList.forEach {
            it.onCameraOpened(options)
        }
    }

    override fun onFocusStart(point: PointF) {
        super.onFocusStart(point)
        val tempList: MutableList<CameraListener> = mutableListOf()
        tempList.addAll(listeners)
        tempList.forEach {
            it.onFocusStart(point)
        }
    }

    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        val tempList: MutableList<CameraListener> = mutableListOf()
        tempList.addAll(listeners)
        tempList.forEach {
            it.onOrientationChanged(orientation)
        }
    }

    override fun onPictureTaken(result: PictureResult) {
        super.onPictureTaken(result)
        val tempList: MutableList<CameraListener> = mutableListOf()
        tempList.addAll(listeners)
        tempList.forEach {
            it.onPictureTaken(result)
        }
    }

    /**
     * point may be null and is handed on unchanged.
     */
    override fun onFocusEnd(success: Boolean, point: PointF?) {
        super.onFocusEnd(success, point)
        val tempList: MutableList<CameraListener> = mutableListOf()
        tempList.addAll(listeners)
        tempList.forEach {
            it.onFocusEnd(success, point)
        }
    }

    /**
     * bounds and fingers are the same objects for every listener, so a change made by one listener
     * is seen by the ones after it; fingers may be null.
     */
    override fun onExposureCorrectionChanged(newValue: Float, bounds: FloatArray, fingers: Array<PointF>?) {
        super.onExposureCorrectionChanged(newValue, bounds, fingers)
        val tempList: MutableList<CameraListener> = mutableListOf()
        tempList.addAll(listeners)
        tempList.forEach {
            it.onExposureCorrectionChanged(newValue, bounds, fingers)
        }
    }

    override fun onZoomChanged(newValue: Float, bounds: FloatArray, fingers: Array<PointF>?) {
        super.onZoomChanged(newValue, bounds, fingers)
        val tempList: MutableList<CameraListener> = mutableListOf()
        tempList.addAll(listeners)
        tempList.forEach {
            it.onZoomChanged(newValue, bounds, fingers)
        }
    }

    companion object
}
