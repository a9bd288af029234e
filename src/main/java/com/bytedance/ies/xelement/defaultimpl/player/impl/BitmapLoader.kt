/*
 * Declares a contract for loading a bitmap from a URL through a success callback, plus a release
 * hook.
 */
package com.bytedance.ies.xelement.defaultimpl.player.impl

import android.graphics.Bitmap

interface BitmapLoader {

  /**
   * Load bitmap
   */
  fun loadBitmap(url: String, success: (bitmap: Bitmap) -> Unit)

  /**
   * Release
   */
  fun release()
}
