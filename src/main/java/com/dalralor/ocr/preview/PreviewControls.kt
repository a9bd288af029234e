/*
 * Declares preview controls: zoom percent, exposure and focus points, torch, container view.
 */
package com.dalralor.ocr.preview

import android.widget.FrameLayout

interface PreviewControls {
    fun setZoom(percent: Float)

    fun setExposureAt(x: Float, y: Float)

    fun focusAt(x: Float, y: Float)

    fun enableTorch()

    fun setPreviewContainer(container: FrameLayout?)
}
