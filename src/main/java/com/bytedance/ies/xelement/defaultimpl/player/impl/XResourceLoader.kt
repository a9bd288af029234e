/*
 * Extends the local converter with an optional pluggable resource loader. With no loader set,
 * conversion goes straight to the inherited local path. Otherwise the play URL is resolved through
 * the loader's callbacks: an asset result is opened as a file descriptor, and a disk result is
 * used only if that file exists. A missing path, an open error, an absent file or a loader
 * rejection each falls back to the local conversion. A null or empty URL is dropped after a
 * warning, with no callback.
 */
package com.bytedance.ies.xelement.defaultimpl.player.impl

import android.content.Context
import com.bytedance.ies.xelement.api.ResourceLoader
import com.bytedance.ies.xelement.api.XResourceLoadInfo
import com.bytedance.ies.xelement.api.XResourceType
import com.bytedance.ies.xelement.common.Logger2
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.MediaItem
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.DataSource
import java.io.File

class XResourceLoader : LocalResourceLoader() {
  private var resourceLoader: ResourceLoader<XResourceLoadInfo>? = null
  private var context2: Context? = null

  override fun convert(origin: DataSource?, success: ((media: MediaItem) -> Unit)?) {
    if (origin == null || origin.playUrl.isEmpty()) {
      Logger2.warn(tag, "origin=" + origin + ", origin.playUrl=" + origin?.playUrl)
      return
    }
    // The property is read once into a local so that the nullable value is smart-cast for the load
    // call.
    val loader = resourceLoader
    if (loader == null) {
      super.convert(origin, success)
    } else {
      // Resolve through the custom loader; fall back to the local conversion when it fails
      loader.load(
        origin.playUrl, onSuccess@{ result: XResourceLoadInfo ->
          when (result.resourceType) {
            XResourceType.ASSET -> {
              val assetName = result.resourcePath
              if (assetName == null) {
                // Inside these lambdas, super.convert targets LocalResourceLoader's convert and
                // not this override. A fallback therefore never re-enters the custom loader.
                super.convert(origin, success)
                return@onSuccess
              }

              // openFd can throw, for example for a missing asset. The error is logged and
              // conversion falls back to the local path.
              try {
                val afd = context2!!.assets.openFd(assetName)
                success?.invoke(
                  MediaItem(origin.playUrl, mediaAssets = afd)
                )
              } catch (e: Throwable) {
                Logger2.error(
                  tag,
                  "ResourceLoader::resolve::assets::openFd=" + assetName + ", msg=" + e.message
                )
                super.convert(origin, success)
              }
            }

            XResourceType.DISK -> {
              val filePath = result.resourcePath
              // A missing path falls back to local conversion before File is built.
              if (filePath == null) {
                super.convert(origin, success)
                return@onSuccess
              }
              if (File(filePath).exists()) {
                success?.invoke(MediaItem(origin.playUrl, mediaFile = filePath))
              } else {
                Logger2.error(tag, "ResourceLoader::resolve::disk::file is not exists::file=$filePath")
                super.convert(origin, success)
              }
            }

            else -> {}
          }
        }) { throwable: Throwable, _: Boolean ->
        super.convert(origin, success)
        // The rejection's boolean flag is ignored. The fallback runs before this log line, so any
        // synchronous success from the fallback happens first.
        Logger2.error(
          tag,
          "ResourceLoader::reject::url=" + origin.playUrl + ", msg=" + throwable.message
        )
      }
    }
  }
}
