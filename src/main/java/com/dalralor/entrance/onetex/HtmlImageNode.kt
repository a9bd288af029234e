/*
 * Puts a remotely loaded image with a retry control into rendered content. createView builds the
 * retry layout and keeps a reference to it. Each paint then requests the image. The loader
 * listener hides the retry control on success and shows it on failure, and a retry tap starts the
 * same load again. loadImage does nothing until createView has run, because it works only through
 * the stored layout.
 */
package com.dalralor.entrance.onetex

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.edu.onetex.html.nodes.CustomViewNode
import com.edu.onetex.latex.LatexDimension
import com.edu.onetex.latex.graphic.Graphics2D
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.imageloader.ImageLoaderListener
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageRequestBuilder2
import com.dalralor.platform.ui.widget.ELRetryImageLayout

class HtmlImageNode(
    width: LatexDimension, height: LatexDimension, private val src: String,
    private val domain: String
) : CustomViewNode(width, height) {
    /**
     * Set only in createView. Until then it is null, so loads and loader callbacks are skipped.
     */
    private var imageLayout: ELRetryImageLayout? = null

    private val loadCallback = object : ImageLoaderListener {
        override fun onSuccess(bitmap: Bitmap?) {
            imageLayout?.setRetryVisible(false)
        }

        override fun onFailure(error: Throwable?) {
            imageLayout?.setRetryVisible(true)
        }
    }

    private val retryClickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            loadImage()
        }
    }

    /**
     * The load is requested on every paint, so repeated paints issue repeated loads.
     */
    override fun paintAndroidView(graphics2D: Graphics2D) {
        super.paintAndroidView(graphics2D)
        loadImage()
    }

    override fun createView(context: Context): View {
        return ELRetryImageLayout(context).apply {
            setOnRetryClickListener(retryClickListener)
        }.also {
            imageLayout = it
        }
    }

    private fun loadImage() {
        imageLayout?.apply {
            // Relative sources are resolved against the domain
            val newSrc = if (src.startsWith("http").or(src.startsWith("https"))) {
                src
            } else {
                "${domain}$src"
            }
            ImageLoaderUtil.load(
                ImageRequestBuilder2(imageView).setUrl(newSrc)
                    .setListener(loadCallback).build()
            )
        }
    }
}
