package com.dalralor.ocr.utils

/**
 * The helpers the preview fragments share.
 */
object CameraHelpers {
    /**
     * JvmStatic lets Java callers write CameraHelpers.getPermissionHelper().
     */
    @JvmStatic
    val permissionHelper: CameraPermissionHelper
        get() = CameraPermissionHelper
}
