/*
 * Callback pair reporting an image load's result; both arguments may be null.
 */
package com.dalralor.imageloader

import android.graphics.Bitmap

interface ImageLoaderListener {
    fun onSuccess(bitmap: Bitmap?)
    fun onFailure(throwable: Throwable?)
}
