/*
 * Bundles the capture and crop image URIs with the page-entry log extras.
 */
package com.dalralor.entrance.ocr

import android.net.Uri
import android.os.Bundle

class OcrPhotoParams(
    val takePhotoUri: Uri,
    val cropPhotoUri: Uri,
    val enterPageLogBundle: Bundle
)
