package com.dalralor.ocr.crop

import android.graphics.Rect
import android.widget.FrameLayout

/**
 * The page around the crop tool: it puts its panel into the container the crop page gives it, follows
 * the crop window (shown, moved, released) and takes the panel away when the crop page goes.
 */
interface CropPanelListener {
    fun attachPanel(panelContainer: FrameLayout?)
    fun onCropAnimated(initial: Rect, showBackground: Boolean)
    /**
     * The rect is in the shown image's pixels and may be null.
     */
    fun onCropMoved(crop: Rect?)
    fun onCropReleased(crop: Rect?)
    fun release()
}
