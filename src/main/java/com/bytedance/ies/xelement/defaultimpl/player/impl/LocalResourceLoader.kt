/*
 * Turns a queue item's play URL into a MediaItem. It first passes the URL through a helper, then
 * branches on the scheme of the URI that comes back. An existing file becomes a file-backed item,
 * an asset path becomes an asset file descriptor, and http or https URLs pass through unchanged. A
 * null helper result, a missing file, a null asset path, an unknown scheme or any thrown error all
 * hand the item to the parent converter instead.
 */
package com.bytedance.ies.xelement.defaultimpl.player.impl

import android.content.Context
import android.net.Uri
import com.bytedance.ies.xelement.common.Logger2
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.QueueItemToMediaConverter
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.MediaItem
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.DataSource
import java.io.File

/**
 * XAudio的资源加载器，用于从Assets/File中加载
 */
open class LocalResourceLoader : QueueItemToMediaConverter() {

  private var context: Context? = null

  protected var tag: String? = null
    private set

  override fun convert(origin: DataSource?, success: ((media: MediaItem) -> Unit)?) {
    try {
      // A null source or URL is passed as an empty string. A null result means there is no direct
      // URL, so conversion is left to the parent.
      val src = com.zenlafen.tasm.behavior.ui.image.a.a(context, origin?.playUrl ?: "")
      Logger2.debug(tag, "localConvert direct url is: $src")
      if (src == null) {
        super.convert(origin, success)
        return
      }

      val uri = Uri.parse(src)
      when (uri.scheme) {
        "file" -> {
          uri.path!!.let { path ->
            if (File(path).exists()) {
              success?.invoke(MediaItem(origin?.playUrl, mediaFile = path))
            } else {
              Logger2.error(tag, "ResourceLoader::disk::file is not exists::path=$path")
              super.convert(origin, success)
            }
          }
        }

        "assets", "asset" -> {
          var path = uri.path
          if (path != null && path.startsWith("/")) {
            path = path.substring(1)
          }

          if (path == null) {
            super.convert(origin, success)
          } else {
            val afd = context!!.assets.openFd(path!!)
            success?.invoke(MediaItem(origin?.playUrl, mediaAssets = afd))
          }
        }

        "http", "https" -> success?.let { it.invoke(MediaItem(src)) }

        else -> super.convert(origin, success)
      }
    } catch (e: Throwable) {
      // Any failure, such as a failed openFd or a null context hitting the !! operator, is logged
      // and falls back to the parent rather than propagating.
      Logger2.error(tag, "ResourceLoader::disk::msg=" + e.message)
      super.convert(origin, success)
    }
  }

  companion object
}
