/*
 * Holds an optional Uri, an Int type that defaults to 0, and an optional callback.
 */
package com.bytedance.ies.bullet.service.base

import android.net.Uri

class SchemaRequest(
  private var uri: Uri? = null,
  private var type: Int = 0,
  private var listener: SchemaRequestCallback? = null
) {
  interface SchemaRequestCallback {
  }
}
