/*
 * Callbacks for a Uri change and for a conversion result. The open adapter implements both as
 * no-ops, so subclasses override only the ones they need.
 */
package com.bytedance.ies.bullet.service.base

import android.net.Uri

interface UriListener {
  fun onUriChanged(uri: Uri)
  fun onUriConverted(originUri: Uri, convertedUri: Uri, success: Boolean)
  open class UriListenerAdapter : UriListener {
    override fun onUriChanged(uri: Uri) {}
    override fun onUriConverted(originUri: Uri, convertedUri: Uri, success: Boolean) {}
  }
}
