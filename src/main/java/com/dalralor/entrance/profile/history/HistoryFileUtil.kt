/*
 * Keeps a user's search history bounded and manages the image files saved alongside it.
 * trimHistory reads up to 150 rows, and once that many exist it calls updateStatus(uid, 0),
 * reinserts the first 100 rows and deletes every file in the image directory that those 100 rows
 * do not reference through imgUrl. createImageFile, getImageDir and getRootDir build timestamped
 * jpg paths under filesDir/history_img, falling back to cacheDir. computeImageSize returns a
 * display width and height for a history item.
 */
package com.dalralor.entrance.profile.history

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.math.MathUtils
import com.ss.android.agilelogger.ALog
import com.dalralor.entrance.database.SearchDatabase
import com.dalralor.entrance.database.SearchHistoryEntity
import com.dalralor.entrance.document.search.toQuestionEntity
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.ImageFileUtils
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.toPx
import java.io.File
import java.text.SimpleDateFormat
import java.util.HashSet
import java.util.Locale

object HistoryFileUtil {

    private const val keepCount = 100
    private const val batchSize = 50
    /**
     * Trimming only starts once the query returns 150 rows, so history grows to 150 before being
     * cut back to 100.
     */
    private const val queryLimit = keepCount + batchSize

    private val defaultAspectRatio = 4.2875
    /**
     * Screen width minus 16.toPx() on each side, computed once when the object is first used.
     */
    private val imageWidth = (ScreenUtils.getScreenWidth() - 16.toPx() * 2)
    private val defaultImageHeight = imageWidth / defaultAspectRatio
    private val maxAspectRatio = 34.3
    private val minAspectRatio = 1.7772020725388602

    /**
     * 清理历史记录
     */
    fun trimHistory(uid: String) {
        val dao = SearchDatabase.getInstance().getSearchHistoryDao()
        val itemList = dao.getSearchHistoryListByUid(uid, queryLimit) ?: return

        // A short result means there is nothing beyond the kept count, so nothing is reset,
        // reinserted or deleted.
        if (itemList.size < queryLimit) {
            ALog.d("HistoryFileUtil", "itemList.size = ${itemList.size}")
            return
        }

        // 更新状态
        SearchDatabase.getInstance().getSearchHistoryDao().updateStatus(uid, 0)

        val saveList = mutableListOf<SearchHistoryEntity>()
        for (i in 0 until keepCount) {
            // Rows 0 to 99 of the query result, the part within the kept count.
            saveList.add(itemList[i])
        }

        SearchDatabase.getInstance().getSearchHistoryDao().insertAll(saveList)

        // Starts from every file in the image directory; paths still referenced by kept rows are
        // removed so only orphaned files remain to delete.
        val filePathSet = getCachedFilePaths()
        ALog.d("HistoryFileUtil", "filePathSet.size = ${filePathSet.size}")
        for (i in 0 until keepCount) {
            // A file is kept only if imgUrl equals its path string exactly.
            val extraInfo = itemList[i].toQuestionEntity().imgUrl
            filePathSet.remove(extraInfo)
        }
        filePathSet.forEach { path ->
            File(path).delete()
        }
    }

    fun createImageFile(): File {
        val sdf = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.CHINA)
        val fileName = sdf.format(System.currentTimeMillis())
        return File(getImageDir(), "$fileName.jpg")
    }

    fun getRootDir(): File {
        return BaseApplication.requireInstance().let { appContext ->
            val downloadDir = appContext.filesDir
            val dir = if (downloadDir != null) {
                File(downloadDir, "history_img").apply { mkdirs() }
            } else null

            // If history_img could not be created, images go to cacheDir instead.
            if (dir != null && dir.exists()) dir else appContext.cacheDir
        }
    }

    /**
     * Returns the same path as getRootDir, recreating the folder if it has disappeared.
     */
    fun getImageDir(): File {
        val rootDir = getRootDir()
        return File(rootDir.path).also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }

    fun getCachedFilePaths(): MutableSet<String> {
        val set = HashSet<String>()
        for (file in getImageDir().listFiles()) {
            set.add(file.path)
        }
        return set
    }

    /**
     * 把 Uri 保存到本地
     */
    suspend fun saveUriToPath(uri: Uri?): String? {
        uri ?: return null
        val file = createImageFile()
        return ImageFileUtils.saveUriToFile(uri, file)?.absolutePath
    }

    /**
     * 计算出一个合适的图片高度
     */
    fun computeImageSize(imgUrl: String, isImage: Boolean): IntArray {
        val width = imageWidth
        var imageHeight = defaultImageHeight
        // 只有图片的时候才能读取 outWidth  outHeight,
        if (isImage) {
            val option = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(imgUrl, option)
            //图片太长或太宽时, 高度需要做限制
            val aspectRatio = MathUtils.clamp(
                option.outWidth * 1.0 / option.outHeight,
                minAspectRatio,
                maxAspectRatio
            )
            imageHeight = (width / aspectRatio)
        }
        return intArrayOf(width, imageHeight.toInt())
    }
}
