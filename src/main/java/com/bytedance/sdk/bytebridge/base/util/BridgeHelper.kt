/*
 * Shared holders for a global bridge view and a main-thread handler, plus thread and name helpers.
 */
package com.bytedance.sdk.bytebridge.base.util

import android.os.Handler
import android.os.Looper

import com.bytedance.sdk.bytebridge.base.context.GlobalBridgeView

/**
 * 辅助类
 */
object BridgeHelper {
    private val globalView: GlobalBridgeView = GlobalBridgeView()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getGlobalView() = globalView
    fun getMainHandler() = mainHandler

    fun isMainThread(): Boolean {
        // Both checks must hold: the current looper is the main one, and the main looper runs on
        // this thread.
        return Looper.myLooper() == Looper.getMainLooper() && Looper.getMainLooper().thread === Thread.currentThread()
    }

    /**
     * Returns the text after the last dot, so "a.b.c" gives "c", and a name without dots comes
     * back whole.
     */
    fun getLastSegment(bridgeName: String): String {
        val segments = bridgeName.split("\\.".toRegex())
        return segments[segments.size - 1]
    }
}
