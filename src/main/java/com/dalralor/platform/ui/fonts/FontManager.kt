/*
 * Keeps three typefaces in a concurrent map keyed by file name. preloadFonts fills the map from
 * bundled assets, while initFonts and a successful download read files from the app's files
 * directory. Every load runs on a coroutine, so the getters return null until it finishes. Asset
 * loads use putIfAbsent and so never replace an entry that is already there; file loads overwrite.
 */
package com.dalralor.platform.ui.fonts

import android.graphics.Typeface
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.dalralor.foundation.AppUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FontManager {

  private val typefaces = ConcurrentHashMap<String, Typeface>()

  /**
   * This points at filesDir itself, not a subfolder, and it is re-evaluated and created if missing
   * on every access.
   */
  private val fontsDir: File get() {
    val dir = AppUtils.getAppHelper().application.filesDir.path.let { File(it) }
    if (!dir.exists()) {
      dir.mkdirs()
    }
    return dir
  }

  val mediumTypeface get() = typefaces["AvenirNext-Medium.ttf"]

  val lantingheiTypeface get() = typefaces["Lantinghei.ttf"]

  val boldTypeface get() = typefaces["AvenirNext-Bold.ttf"]

  fun preloadFonts() {
    GlobalScope.launch(Dispatchers.IO) {
      // All three loads share one runCatching, so if one asset throws, the loads after it are
      // skipped and the error is swallowed.
      kotlin.runCatching {
        typefaces.putIfAbsent("AvenirNext-Medium.ttf", Typeface.createFromAsset(
          AppUtils.getAppHelper().application.assets, "fonts/AvenirNext-Medium.ttf"
        ))
        typefaces.putIfAbsent("AvenirNext-Bold.ttf", Typeface.createFromAsset(
          AppUtils.getAppHelper().application.assets, "fonts/AvenirNext-Bold.ttf"
        ))
        typefaces.putIfAbsent("Lantinghei.ttf", Typeface.createFromAsset(
          AppUtils.getAppHelper().application.assets, "fonts/Lantinghei.ttf"
        ))
      }
    }
  }

  /**
   * Loads the fonts already downloaded into the files folder; preloadFonts reads the bundled ones.
   */
  fun initFonts() {
    listOf("AvenirNext-Medium.ttf", "AvenirNext-Bold.ttf", "Lantinghei.ttf").forEach { loadFontFile(it) }
  }

  private fun loadFontFile(name: String) {
    val fontFile = File(fontsDir, name)
    // A missing file is skipped silently, and any typeface already cached under that name stays.
    if (!fontFile.exists()) {
      return
    }
    // With no dispatcher given, this runs on Dispatchers.Default.
    GlobalScope.launch {
      typefaces[name] = Typeface.createFromFile(fontFile)
    }
  }

  fun release() {
  }

  /**
   * A successful download is looked up by info.name in fontsDir, and a null entity is ignored. A
   * name the three getters don't ask for is cached but never read.
   */
  private val downloadListener = object : AbsDownloadListener() {
    override fun onSuccessed(entity: DownloadInfo?) {
      super.onSuccessed(entity)
      val info = entity ?: return
      loadFontFile(info.name)
    }
  }
}
