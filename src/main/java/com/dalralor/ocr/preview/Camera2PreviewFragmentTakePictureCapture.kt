/*
 * Captures one image, saves it to the output file at the given width and height, and then reports
 * the file's Uri to the callback. If camera permission is missing, it is requested before the
 * capture and released after it. For outputs with a jpg extension, the result's orientation is
 * also written into the file's EXIF data.
 */
package com.dalralor.ocr.preview

import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.agilelogger.ALog
import com.dalralor.ocr.utils.CameraPermissionHelper
import java.io.File

internal class Camera2PreviewFragmentTakePictureCapture(
  private val fragment: Camera2PreviewFragment,
  private val outputFile: File,
  private val imageSavedCallback: AbsPreviewFragment.CaptureCallback,
  private val width: Int,
  private val height: Int,
) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  suspend fun run() {
    if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 6047).isSupported) {
      return
    }
    val permissionGranted = CameraPermissionHelper.hasPermission(fragment.context)
    if (!permissionGranted) {
      // we need to request camera permission
      CameraPermissionHelper.requestPermission(fragment.context)
    }
    // use closes the result when the block ends, even when saving or the EXIF write throws.
    fragment.captureImage().use { result ->
      ALog.d(Camera2PreviewFragment.TAG, "Result received: $result")
      // Save the result to disk
      val output = fragment.saveImage(result, outputFile, width, height)
      ALog.d(Camera2PreviewFragment.TAG, "Image saved: ${output.absolutePath}")
      // The check is case-sensitive, so an output ending in "JPG" gets no orientation tag.
      if (output.extension == "jpg") {
        val exif = ExifInterface(output.absolutePath)
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, result.orientation.toString())
        exif.saveAttributes()
        ALog.d(Camera2PreviewFragment.TAG, "EXIF metadata saved: ${output.absolutePath}")
      }
      imageSavedCallback.onImageSaved(AbsPreviewFragment.SavedImage(Uri.fromFile(outputFile)), 0)
    }
    // This release is skipped if anything inside the use block threw.
    if (!permissionGranted) {
      // release camera we requested for
      CameraPermissionHelper.releasePermission(fragment.context)
    }
  }
}
