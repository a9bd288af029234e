/*
 * Contract for loaders that deliver a Bitmap for a LottieAnimation asynchronously through a
 * BitmapCallback.
 */
package com.bytedance.lottie

import android.graphics.Bitmap

interface BitmapLoader : Loader {
    public fun loadBitmap(asset: LottieAnimation, callback: BitmapCallback<Bitmap>)
}
