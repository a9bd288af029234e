/*
 * Takes a still picture by reading the preview container's size, then running the capture and save
 * step on Dispatchers.Default and suspending until it finishes.
 */
package com.dalralor.ocr.preview

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class Camera2PreviewFragmentTakePicture(
  private val fragment: Camera2PreviewFragment,
  private val outputFile: File,
  private val imageSavedCallback: AbsPreviewFragment.CaptureCallback,
) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  suspend fun run() {
    if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 6050).isSupported) {
      return
    }
    // If the container is null, this returns without capturing, and the callback is never called.
    val width = fragment.getPreviewContainer()?.width ?: return
    val height = fragment.getPreviewContainer()?.height ?: return
    withContext(Dispatchers.Default) {
      Camera2PreviewFragmentTakePictureCapture(fragment, outputFile, imageSavedCallback, width, height).run()
    }
  }
}
