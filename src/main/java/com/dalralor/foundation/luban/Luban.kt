package com.dalralor.foundation.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Image compression before upload: the image is decoded at the largest power-of-two reduction that
 * keeps its longer side at least [MAX_SIDE] pixels, and written as a JPEG of quality [QUALITY] into
 * the target directory (the cache directory when none is set), off the main thread; the listener hears
 * of it on the main thread.
 */
class Luban private constructor(private val context: Context) {
    private var source: InputStreamProvider? = null
    private var targetDir: String? = null
    private var renameListener: RenameListener? = null
    private var compressListener: OnCompressListener? = null

    fun load(provider: InputStreamProvider): Luban = apply { source = provider }

    fun setTargetDir(dir: String?): Luban = apply { targetDir = dir }

    fun setRenameListener(listener: RenameListener?): Luban = apply { renameListener = listener }

    fun setCompressListener(listener: OnCompressListener?): Luban = apply { compressListener = listener }

    fun launch() {
        val provider = source ?: return
        val listener = compressListener
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post { listener?.onStart() }
        EXECUTOR.execute {
            try {
                val file = compress(provider)
                mainHandler.post { listener?.onSuccess(file) }
            } catch (e: IOException) {
                mainHandler.post { listener?.onError(e) }
            }
        }
    }

    @Throws(IOException::class)
    fun compress(provider: InputStreamProvider): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        provider.openInputStream()?.use { BitmapFactory.decodeStream(it, null, bounds); Unit }
            ?: throw IOException("image cannot be read")
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight) }
        val bitmap = provider.openInputStream()?.use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IOException("image cannot be decoded")
        val dir = File(targetDir ?: context.cacheDir.path).apply { mkdirs() }
        val name = renameListener?.rename(provider.getPath()) ?: "${System.currentTimeMillis()}.jpg"
        val target = File(dir, name)
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
        return target
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 60
        private val EXECUTOR = Executors.newSingleThreadExecutor()

        @JvmStatic
        fun with(context: Context): Luban = Luban(context.applicationContext ?: context)

        /**
         * The largest power of two that keeps the longer side at least MAX_SIDE (1 for smaller images).
         */
        @JvmStatic
        fun sampleSize(width: Int, height: Int): Int {
            var sample = 1
            while (maxOf(width, height) / (sample * 2) >= MAX_SIDE) {
                sample *= 2
            }
            return sample
        }
    }
}
