/*
 * Loads a blurred, rounded card cover into a view and prefers a bitmap saved earlier over a new
 * download. loadCover turns the URL into a tiny resized one, and launchCoverLoad checks the file
 * cache on the IO dispatcher. On the main thread it either shows the cached bitmap or calls
 * fetchBitmap. The loader then passes the bitmap through BitmapCallback to applyBlur, which blurs
 * it, saves it and shows it. All of this work runs in the owner's lifecycleScope.
 */
package com.dalralor.platform.ui.widget

import android.graphics.Bitmap
import android.graphics.Rect
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.facebook.drawee.generic.RoundingParams
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.MiscUtils
import com.dalralor.foundation.utils.toPx
import com.dalralor.foundation.utils.toPxFloat
import com.dalralor.imageloader.BitmapUtil
import com.dalralor.imageloader.ImageLoaderListener
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageLoadView
import com.dalralor.imageloader.ImageRequestBuilder2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Shows a blurred, rounded card cover, reusing a cached bitmap when one exists.
object CardBlurCover {
    private const val TAG = "CardBlurCoverUtil"

    private val coverWidth = 60.toPx()

    private val coverHeight = 80.toPx()

    private val cornerRadius = 8.toPxFloat()

    // Divisor applied to the cover size to request a small source image.
    private var sampleScale = 80f

    /**
     * The corner radius is appended to the URL, so covers with a different radius get separate
     * cache entries; both the lookup and the save go through this method.
     */
    private fun buildCacheKey(cacheKey: String): String {
        return "$cacheKey$cornerRadius"
    }

    /**
     * For example, if the cover sizes convert to 180 and 240 pixels, dividing by 80 and truncating
     * gives a request of 2 by 3 pixels.
     */
    fun loadCover(lifecycleOwner: LifecycleOwner, coverBitmapHeight: Int, view: ImageLoadView, url: String) {
        val smallSampleUrl = ImageLoaderUtil.getResizedUrl(
            url,
            (coverWidth / sampleScale).toInt(),
            (coverHeight / sampleScale).toInt()
        )
        launchCoverLoad(lifecycleOwner, coverBitmapHeight, view, smallSampleUrl)
   }

    private fun launchCoverLoad(
        lifecycleOwner: LifecycleOwner?,
        coverBitmapHeight: Int,
        view: ImageLoadView,
        formatUrl: String
    ) {
        // A null owner means nothing is loaded, and the coroutine ends with the owner's lifecycle.
        lifecycleOwner?.lifecycleScope?.launch(Dispatchers.IO) {
            val cacheBitmap = BitmapUtil.getBitmapFromFile(buildCacheKey(formatUrl))
            withContext(Dispatchers.Main) {
                ALog.d(TAG, "getCacheBitmap:$cacheBitmap")
                // A recycled bitmap can no longer be drawn, so it is treated the same as a cache
                // miss.
                if (cacheBitmap == null || cacheBitmap.isRecycled) {
                    fetchBitmap(lifecycleOwner, coverBitmapHeight, view, formatUrl)
                } else {
                    (view as? ImageView)?.setImageBitmap(cacheBitmap)
                }
            }

        }
    }


    private fun fetchBitmap(
        lifecycleOwner: LifecycleOwner,
        coverBitmapHeight: Int,
        imageView: ImageLoadView,
        imageUrl: String,
    ) {
        // The raw URL is passed along so that the callback can derive the same cache key that was
        // just looked up.
        val request = ImageRequestBuilder2(null)
            .setUrl(imageUrl)
            .setListener(BitmapCallback(lifecycleOwner, coverBitmapHeight, imageView, imageUrl))
            .build()
        ImageLoaderUtil.loadBitmap(request)
    }

    private fun applyBlur(
        lifeOwner: LifecycleOwner?,
        coverBitmapHeight: Int,
        view: ImageLoadView,
        cacheKey: String,
        bitmap: Bitmap,
    ) {
        lifeOwner?.lifecycleScope?.launch {
            var realBitmap: Bitmap? = null
            withContext(Dispatchers.IO) {
                val parentRect = Rect(0, 0, coverWidth, coverHeight)
                // The clip keeps only the bottom coverBitmapHeight pixels; with a cover height of
                // 240 and coverBitmapHeight of 100, it spans rows 140 to 240.
                val clipRect = Rect(0,coverHeight - coverBitmapHeight, parentRect.width(), coverHeight)

                MiscUtils.runSafely {
                    val scaledBitmap = BitmapUtil.scaleBitmap(bitmap, coverWidth);
                    realBitmap = BitmapUtil.blurBitmap(
                        view.context,
                        scaledBitmap,
                        parentRect,
                        clipRect,
                        RoundingParams.fromCornersRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius),
                        0,
                        3,
                    )
                    // The result is saved under the already-built key, so the next launchCoverLoad
                    // for this URL finds it.
                    realBitmap?.let {
                        BitmapUtil.saveBitmap(it, cacheKey)
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // If blurring produced no bitmap, the view keeps whatever it showed before.
                realBitmap?.let {
                    (view as? ImageView)?.setImageBitmap(it)
                }
            }
        }
    }

    private class BitmapCallback(
        private val owner: LifecycleOwner,
        private val coverBitmapHeight: Int,
        private val view: ImageLoadView,
        private val cacheKey: String,
    ) : ImageLoaderListener {

        override fun onSuccess(bitmap: Bitmap?) {
            // A null bitmap skips blurring, so the cover stays unset.
            bitmap?.let {
                applyBlur(owner, coverBitmapHeight, view, buildCacheKey(cacheKey), it)
            }
        }

        override fun onFailure(throwable: Throwable?) {
        }
    }
}
