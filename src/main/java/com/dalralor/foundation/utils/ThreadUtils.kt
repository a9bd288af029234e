/*
 * Keeps one main-looper Handler as a lazily created singleton, so work can be run on the main
 * thread from any thread.
 */
package com.dalralor.foundation.utils

import android.os.Handler
import android.os.Looper

/**
 * 线程相关工具类，维护主线程handler做各种异步操作
 */
class ThreadUtils private constructor() : Handler(Looper.getMainLooper()) {

    fun runOnMainThread(runnable: Runnable) {
        // On the main thread the runnable runs at once and synchronously; on any other thread it
        // is queued.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run()
        } else {
            post(runnable)
        }
    }

    companion object {
        @Volatile
        private var instance: ThreadUtils? = null

        fun getInstance(): ThreadUtils {
            // Double-checked locking on the @Volatile field builds the instance once, even when
            // the first calls race.
            if (instance == null) {
                synchronized(ThreadUtils::class.java) {
                    if (instance == null) {
                        instance = ThreadUtils()
                    }
                }
            }
            return instance!!
        }
    }
}
