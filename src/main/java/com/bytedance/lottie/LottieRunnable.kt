/*
 * Base Runnable holding the bitmap loader, listener and nullable context as weak references, so a
 * pending task does not keep them alive; subclasses must expect get() to return null.
 */
package com.bytedance.lottie

import android.content.Context
import java.lang.ref.WeakReference

abstract class LottieRunnable(delegate: BitmapLoader, listener: LottieListener, context: Context?) :
    Runnable {
    protected val delegate: WeakReference<BitmapLoader>
    protected val listener: WeakReference<LottieListener>
    protected val context: WeakReference<Context?>

    init {
        this.delegate = WeakReference(delegate)
        this.listener = WeakReference(listener)
        this.context = WeakReference(context)
    }
}
