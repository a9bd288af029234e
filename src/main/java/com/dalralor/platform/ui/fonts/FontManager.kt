package com.dalralor.platform.ui.fonts

import android.graphics.Typeface
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.dalralor.foundation.appInfoProvider
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.bb
import kotlinx.coroutines.h

object FontManager {

  private val typefaces = hashMapOf<String, Typeface>()

  private val fontsDir: File get() {
    val dir = appInfoProvider().getApplication().filesDir.path.let { File(it) }
    if (!dir.exists()) {
      dir.mkdirs()
    }
    return dir
  }

  /**
   * These getters return null until preloading has stored the font, or if its load failed.
   */
  val mediumTypeface get() = typefaces["AvenirNext-Medium.ttf"]

  val lantingheiTypeface get() = typefaces["Lantinghei.ttf"]

  val boldTypeface get() = typefaces["AvenirNext-Bold.ttf"]

  fun preloadFonts() {
    h.b(GlobalScope, bb.c()) {
      // One failing asset stops the later loads, but fonts stored before it are kept.
      kotlin.runCatching {
        typefaces["AvenirNext-Medium.ttf"] = Typeface.createFromAsset(
          appInfoProvider().getApplication().assets, "fonts/AvenirNext-Medium.ttf"
        )
        typefaces["AvenirNext-Bold.ttf"] = Typeface.createFromAsset(
          appInfoProvider().getApplication().assets, "fonts/AvenirNext-Bold.ttf"
        )
        typefaces["Lantinghei.ttf"] = Typeface.createFromAsset(
          appInfoProvider().getApplication().assets, "fonts/Lantinghei.ttf"
        )
      }
    }
  }

  private fun loadFontFile(name: String) {
    val fontFile = File(fontsDir, name)
    if (!fontFile.exists()) {
      return
    }
    // The map key is the file name, so a downloaded file with an asset's name replaces that
    // typeface.
    h.b(GlobalScope) {
      typefaces[name] = Typeface.createFromFile(fontFile)
    }
  }

  fun release() {
  }

  private val downloadListener = object : AbsDownloadListener() {
    override fun onSuccessed(entity: DownloadInfo?) {
      super.onSuccessed(entity)
      // A null download entity is ignored.
      val info = entity ?: return
      loadFontFile(info.name)
    }
  }
}
