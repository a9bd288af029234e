/*
 * Opens the camera and starts a live preview. It picks a camera id and reuses the fragment's
 * cached characteristics, loading them on the IO dispatcher only when none are cached. It then
 * opens the device on the background handler, sizes a JPEG ImageReader for the surface view's
 * display, and creates a session that targets both the view's surface and the reader's surface.
 * Everything is stored on the fragment through setters, so the device and reader must be set
 * before the session reads them back.
 */
package com.dalralor.ocr.preview

import android.graphics.ImageFormat
import android.hardware.camera2.CameraDevice
import android.media.ImageReader
import android.view.SurfaceHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.ocr.utils.PreviewSizeHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class Camera2PreviewFragmentInitializeCamera(
  private val fragment: Camera2PreviewFragment,
) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  suspend fun run() {
    // When the proxy reports the call as supported, run returns without touching the camera.
    if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 6034).isSupported) {
      return
    }
    val cameraId = fragment.chooseCameraId(fragment.getCameraManager())
    val characteristics = fragment.getCameraCharacteristics() ?: withContext(Dispatchers.IO) {
      fragment.loadCameraCharacteristics()
    }
    // 打开相机
    val manager = fragment.getCameraManager()
    val handler = fragment.getBackgroundHandler()
    fragment.setCameraDevice(fragment.openCameraDevice(manager, cameraId, handler))
    // Without a surface view, run returns after the device is already opened and stored, so no
    // session or reader is created.
    val surfaceView = fragment.getSurfaceView() ?: return
    val stateCallback = SurfaceHolder::class.java
    val previewSize = PreviewSizeHelper.chooseSize(surfaceView.display, characteristics, stateCallback)
    // The reader holds at most 3 images at the chosen size.
    val reader = ImageReader.newInstance(previewSize.width, previewSize.height, ImageFormat.JPEG, 3)
    fragment.setImageReader(reader)
    // creating the session
    fragment.setCaptureSession(fragment.createCaptureSession(cameraDevice = fragment.getCameraDevice(), targets = listOf(surfaceView.holder.surface, fragment.getImageReader().surface), handler = fragment.getBackgroundHandler()))
    val request = fragment.createCaptureRequest(type = CameraDevice.TEMPLATE_PREVIEW, targets = surfaceView.holder?.surface)
    // A null request leaves the session created but with no preview running; the null listener
    // means no per-frame capture callbacks.
    if (request != null) fragment.getCaptureSession()?.setRepeatingRequest(request.build(), null, fragment.getBackgroundHandler())
  }
}
