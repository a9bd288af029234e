/*
 * Picks the preview fragment from a requested type string and the device's Camera2 ability.
 * Camera2 counts as usable only when some back-facing camera reports a hardware level other than
 * LEGACY; a null context, a missing camera service or an access error all read as unusable. The
 * "camera" type returns the CameraView fragment without asking the camera service at all.
 */
package com.dalralor.ocr.preview

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata

/**
 * 1. cameraType 为 camera 时使用 CameraViewPreviewFragment
 * 2. 否则若设备支持 Camera2，则根据 cameraType 展示不同的预览界面，默认使用 Camera2
 * 3. 设备不支持 Camera2 时使用 CameraViewPreviewFragment
 */
internal object PreviewFragmentFactory {

    /**
     * Walks cameras in cameraIdList order and returns true at the first one that qualifies; a
     * camera with no hardware level is skipped, but a non-LEGACY camera with no facing value ends
     * the search with false, even if a later camera would qualify.
     */
    private fun isCamera2Supported(context: Context?): Boolean {
        val cameraManager = context?.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
        try {
            cameraManager?.run {
                for (id in cameraIdList) {
                    val characteristics = getCameraCharacteristics(id)

                    val supportLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
                    supportLevel?.let {
                        if (supportLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                            // Skips LEGACY cameras and goes on to the next id.
                            return@let
                        }

                        val orientation = characteristics.get(CameraCharacteristics.LENS_FACING)
                            ?: return false
                        if (orientation == CameraCharacteristics.LENS_FACING_BACK) {
                            return true
                        }
                    }
                }
            }
        } catch (e: CameraAccessException) {
            // An access failure on any camera reads as no Camera2 support.
            return false
        }
        return false
    }

    fun createPreviewFragment(
        context: Context?,
        cameraType: String,
        fallbackListener: () -> Unit
    ): AbsPreviewFragment {

        return when {
            cameraType == "camera" -> {
                CameraViewPreviewFragment()
            }
            // Only reached for types other than "camera"; the match is exact, so "Camera" takes
            // this branch and, without Camera2, the CameraView fragment.
            isCamera2Supported(context) -> {
                when (cameraType) {
                    "camera2" -> {
                        Camera2PreviewFragment()
                    }
                    "camerax" -> {
                        // 使用 CameraX 的方式实现拍摄图片功能
                        CameraXPreviewFragment()
                    }
                    else -> {
                        // 默认使用 Camera2 拍摄图片
                        Camera2PreviewFragment()
                    }
                }
            }
            else -> {
                CameraViewPreviewFragment()
            }
        }
    }
}
