/*
 * Opens CameraListener as the base that listeners in this package extend.
 */
package com.dalralor.ocr.preview

import com.welsato.common.camera.sdk.CameraListener

open class CameraEventAdapter : CameraListener()
