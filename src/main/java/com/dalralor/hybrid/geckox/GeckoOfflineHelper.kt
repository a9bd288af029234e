/*
 * Prepares offline web resources in app-private storage. The directory helpers resolve a path
 * under the files dir once, create the folder and cache the path with a trailing slash.
 * prepareLocalResource then copies the bundled LocalGecko asset tree into a folder named after the
 * access key, on a background executor. copyAssets expands every zip it copies through unzip. A
 * marker file, together with the build number kept in shared preferences, decides whether an
 * earlier copy is reused, and localResourceReady records whether the copy finished.
 */
package com.dalralor.hybrid.geckox

import android.text.TextUtils
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.FileUtils2
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.hybrid.settings.WebViewConfigSettingsAccessor
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Gecko 离线相关管理
 */
object GeckoOfflineHelper {
    /**
     * Set lazily by getLocalGeckoPath, which also appends a trailing slash. currentLocalGeckoPath
     * returns it as it is, so it stays null until getLocalGeckoPath has run once.
     */
    private var localGeckoDir: String? = null
    private var geckoxDir: String? = null
    /**
     * True once the assets are in place, either from an existing marker or a finished copy. It is
     * reset to false when the background copy throws, and the executor thread writes it too.
     */
    private val localResourceReady = AtomicBoolean(false)

    /**
     * Returns the cached local gecko path without creating it.
     */
    fun currentLocalGeckoPath(): String? {
        return localGeckoDir
    }

    /**
     * The LinkedHashSet keeps the fixed entry first and drops duplicate strings, so a configured
     * pattern equal to the fixed one compiles only once. Null or empty configured entries are
     * skipped, and a missing pattern array leaves only the fixed entry.
     */
    fun getUrlPatterns(): MutableList<Pattern> {
        var urlPatterns = ArrayList<Pattern>()

        var list = LinkedHashSet<String>()
        list.add(".*\\.bytegoofy\\" + ".com/ez/xxy_mobile")

        var patterns = WebViewConfigSettingsAccessor.instance.getFalconPatterns()

        for (i in 0 until (patterns?.length() ?: 0)) {
            if (patterns?.getString(i) != null && patterns?.getString(i)!!.isNotEmpty()) {
                list.add(patterns?.getString(i)!!)
            }
        }

        for (urlPattern in list) {
            urlPatterns.add(Pattern.compile(urlPattern))
        }

        return urlPatterns
    }

    /**
     * Builds the files-dir path plus /LocalGecko/ on first use and creates the folder if it is
     * absent. Because the path always ends with a slash, callers can append names directly, as
     * prepareLocalResource does with the access key.
     */
    fun getLocalGeckoPath(): String? {
        if (TextUtils.isEmpty(localGeckoDir)) {
            localGeckoDir = ContextUtils.getAppContext().let {
                FileUtils2
                    .getFilesDirPath(it) + "/LocalGecko/"
            }
            if (!TextUtils.isEmpty(localGeckoDir)) {
                val file = File(localGeckoDir)
                if (!file.exists()) {
                    file.mkdirs()
                }
            }
        }


        if (!TextUtils.isEmpty(localGeckoDir)) {
            if (!localGeckoDir!!.endsWith("/")) {
                localGeckoDir = localGeckoDir + "/"
            }
        }

        return localGeckoDir
    }

    private fun getUpdateVersion(): Int {
        var spUtils = SpUtils.getInstance(ContextUtils.getAppContext(), "gecko_offline_sp")
        return spUtils.getInt("last_update_version", 0)
    }

    private fun saveUpdateVersion(version: Int) {
        var spUtils = SpUtils.getInstance(ContextUtils.getAppContext(), "gecko_offline_sp")
        spUtils.putInt("last_update_version", version)
    }

    fun getGeckoxDir(): String? {
        if (TextUtils.isEmpty(geckoxDir)) {
            geckoxDir = ContextUtils.getAppContext().let { FileUtils2.getFilesDirPath(it) + "/geckox/" }
            if (!TextUtils.isEmpty(geckoxDir)) {
                val file = File(geckoxDir)
                if (!file.exists()) {
                    file.mkdirs()
                }
            }
        }

        if (!TextUtils.isEmpty(geckoxDir)) {
            if (!geckoxDir!!.endsWith("/")) {
                geckoxDir = geckoxDir + "/"
            }
        }

        return geckoxDir
    }

    fun prepareLocalResource() {
        var localPath = getLocalGeckoPath() + GeckoManager.getAccessKey() + "/"
        if (TextUtils.isEmpty(localPath)) {
            return
        }
        var readyFile = File(localPath + "local_resource_ready")
        // With short-circuit evaluation, the build number is compared and saved only when the
        // marker exists. Once it is saved, a later call with the marker present skips the copy for
        // that build.
        if (readyFile.exists() && !isUpdateVersionChanged()) {
            localResourceReady.set(true)
            ALog.i("OfflineMatcherHelper", "LocalResource is already exist")
            return
        }
        FileUtils2.delete(localPath)
        var file = File(localPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        com.bytedance.common.utility.b.a.a().execute {
            try {
                copyAssets("LocalGecko", localPath)
                // The marker is created only after copyAssets returns normally, so a copy that
                // throws leaves no marker and the next call starts over.
                readyFile.createNewFile()
                localResourceReady.set(true)
                ALog.i("OfflineMatcherHelper", "copyLocalResourceFromAssets success")
            } catch (e: Throwable) {
                localResourceReady.set(false)
                ALog.e("OfflineMatcherHelper", "copyLocalResourceFromAssets failed")
                ALog.e("OfflineMatcherHelper", e)
            }
        }
    }

    /**
     * Returns true at most once per build change, because the running build number is saved as
     * soon as a difference is seen.
     */
    private fun isUpdateVersionChanged(): Boolean {
        var isChanged = false
        var currentVersion = AppUtils.getAppHelper().getBuildNumber()
        if (getUpdateVersion() != currentVersion) {
            saveUpdateVersion(currentVersion)
            isChanged = true
        }
        return isChanged
    }

    /**
     * Treats an asset path as a directory when assets.list returns a non-empty array, and recurses
     * into each child. Otherwise it opens the path as a file and copies it. A copied zip archive
     * is expanded into its parent folder and then deleted.
     */
    private fun copyAssets(assetsPath: String, targetPath: String) {
        val contents: Array<String>? = ContextUtils.getAppContext().assets.list(assetsPath)
        val isDir = contents != null && contents.isNotEmpty()

        if (isDir) {
            File(targetPath).mkdirs()
            for (s in contents!!) {
                copyAssets(
                    if (assetsPath.endsWith("/")) assetsPath + s else "$assetsPath/$s",
                    if (targetPath.endsWith("/")) targetPath + s else "$targetPath/$s"
                )
            }
        } else {
            var iss: InputStream =
                ContextUtils.getAppContext().assets
                    .open(assetsPath)
            var fos = FileOutputStream(File(targetPath))

            var buffer = ByteArray(1024)
            var byteCount = 0
            while (byteCount != -1) {
                byteCount = iss.read(buffer)

                if (byteCount != -1) {
                    fos.write(buffer, 0, byteCount);
                }
            }

            fos.flush();

            iss.close()
            fos.close()

            var file = File(targetPath)
            if (FileUtils2.isZipFile(file)) {
                if (file.exists()) {
                    // Expands with tag 10 and the same marker name, so the unpacked top folder
                    // gets its own local_resource_ready file.
                    unzip(targetPath, file.parent, "local_resource_ready", "10")
                }
                if (file.isFile && file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Streams each archive entry into outputDir under a rewritten name and returns the top folder
     * of those names. Entries whose names contain .. are skipped. The first accepted entry fixes
     * the root used for every later rewrite.
     */
    private fun unzip(
        zipPath: String,
        outputDir: String,
        readyFileName: String,
        versionTag: String
    ): String {
        if (zipPath == null || zipPath.isEmpty()) {
            return ""
        }

        var zis = ZipInputStream(FileInputStream(zipPath))
        var ze = ZipEntry("")
        var rootEntry = ""
        var offlineRootEntry = ""
        while (true) {
            ze = zis.nextEntry ?: break
            var entryName = ze!!.name
            if (entryName.contains("..")) {
                continue
            }

            if (rootEntry.isEmpty()) {
                // For a first entry site/index.html the root is site/. A first entry without a
                // slash, such as a.js, becomes the root as a whole.
                rootEntry = if (entryName.indexOf('/') >= 0) entryName.substring(0, entryName.indexOf('/') + 1) else entryName
            }

            // With tag 10, site/css/a.css becomes site/10/res/css/a.css. replace rewrites every
            // occurrence of the root in the name, not only the prefix.
            var outPutEntryName =
                entryName.replace(rootEntry, rootEntry + versionTag + File.separator + "res/")

            // Climbs to the topmost path component, so site/10/res/index.html gives site. This is
            // done once, from the first accepted entry.
            if (TextUtils.isEmpty(offlineRootEntry)) {
                var file = File(outPutEntryName)
                while (!TextUtils.isEmpty(file.parent)) {
                    file = file.parentFile
                }
                offlineRootEntry = file.path
            }

            if (ze!!.isDirectory) {
                var dirPath =
                    outPutEntryName.substring(0, outPutEntryName.length - 1);
                var dir = File(outputDir + File.separator + dirPath)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
            } else {
                var file = File(outputDir + File.separator + outPutEntryName);
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                file.createNewFile()
                var fos = FileOutputStream(file)

                var bytes = ByteArray(1024)
                // ZipInputStream.read returns -1 at the end of the current entry, so each file
                // receives only its own bytes.
                var readCount = zis.read(bytes)
                while (readCount != -1) {
                    fos.write(bytes, 0, readCount)
                    fos.flush()
                    readCount = zis.read(bytes)
                }
                fos.close()
            }

        }

        zis.close()

        if (offlineRootEntry.endsWith("/")) {
            offlineRootEntry.replace("/", "")
        }

        if (!TextUtils.isEmpty(readyFileName)) {
            // The marker goes into the top folder, for example
            // outputDir/site/local_resource_ready, and an existing marker is left in place.
            var file = File(outputDir + File.separator + offlineRootEntry + File.separator + readyFileName)
            if (!file.exists()) {
                file.createNewFile()
            }
        }

        return offlineRootEntry
    }

}
