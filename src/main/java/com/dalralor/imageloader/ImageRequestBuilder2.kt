/*
 * Collects image-load options in a fluent builder that is passed whole to ImageLoadRequest. Each
 * setter stores one value and returns the same instance, so calls can be chained. build() hands
 * over the builder itself, and ImageLoadRequest then reads the options through the public getters.
 * Every property has a private setter, so only this class can change it. Options with no setter
 * here, such as corners, border, blur, size, config and animated, keep their declared defaults.
 */
package com.dalralor.imageloader

import android.graphics.Bitmap
import android.net.Uri

/**
 * The target view is optional and defaults to null, so a request can be built without one, for
 * example when only a listener consumes the result.
 */
class ImageRequestBuilder2(val view: ImageLoadView? = null) {
    var url: String? = null
        private set
    var placeholder: Int? = null
        private set
    var uri: Uri? = null
        private set
    /**
     * Pins the JVM getter name to getIgnoreCache, so Java callers always see that name.
     */
    @get:JvmName("getIgnoreCache")
    var ignoreCache: Boolean = false
        private set
    @get:JvmName("getFadeIn")
    var fadeIn: Boolean = false
        private set
    var corners: CornersRadiusParams? = null
        private set
    var scale: Float? = null
        private set
    var border: BorderParams? = null
        private set
    /**
     * Unlike most options, size is non-null and starts at 0 by 0 rather than being absent.
     */
    var size: WidthHeightParams = WidthHeightParams(0, 0)
        private set
    var listener: ImageLoaderListener? = null
        private set
    var downloadListener: FileCallback? = null
        private set
    /**
     * The type is nullable but the default is 0 rather than null, so readers get 0 until it is
     * changed.
     */
    var fadeDuration: Int? = 0
        private set
    var maxWidth: Int? = null
        private set
    var maxHeight: Int? = null
        private set
    var progressive: Boolean? = null
        private set
    var loadingIndicator: Boolean? = null
        private set
    var errorResId: Int? = null
        private set
    var blur: BlurParams? = null
        private set
    var animated: Boolean = false
        private set

    var config: Bitmap.Config? = null
        private set

    fun setUrl(url: String?): ImageRequestBuilder2 {
        this.url = url
        return this
    }


    /**
     * The parameter spelling is kept as written; it only sets ignoreCache.
     */
    fun setIgnoreCache(ignoreCahce: Boolean): ImageRequestBuilder2 {
        this.ignoreCache = ignoreCahce
        return this
    }

    fun setFadeIn(fadeIn: Boolean): ImageRequestBuilder2 {
        this.fadeIn = fadeIn
        return this
    }

    fun setUri(uri: Uri): ImageRequestBuilder2 {
        this.uri = uri
        return this
    }

    fun setScale(scale: Float): ImageRequestBuilder2 {
        this.scale = scale
        return this
    }

    data class CornersRadiusParams(
            var topLeft: Float = 0f,
            var topRight: Float = 0f,
            var bottomRight: Float = 0f,
            var bottomLeft: Float = 0f)

    data class BlurParams(
            var blurRadius: Int = 0,
            var iterations: Int = 0
    )

    data class BorderParams(
            var borderWidth: Float = 0f,
            var borderColor: Int = 0
    )

    data class WidthHeightParams(
            var width: Int = 0,
            var height: Int = 0
    )

    fun setMaxWidth(maxWidth: Int): ImageRequestBuilder2 {
        this.maxWidth = maxWidth
        return this
    }

    fun setMaxHeight(maxHeight: Int): ImageRequestBuilder2 {
        this.maxHeight = maxHeight
        return this
    }

    fun setPlaceholder(resId: Int): ImageRequestBuilder2 {
        this.placeholder = resId
        return this
    }

    fun setLoadingIndicator(need: Boolean): ImageRequestBuilder2 {
        this.loadingIndicator = need
        return this
    }

    fun setDownloadListener(imageDownloadListener: FileCallback): ImageRequestBuilder2 {
        this.downloadListener = imageDownloadListener
        return this
    }

    fun setListener(imageLoaderListener: ImageLoaderListener): ImageRequestBuilder2 {
        this.listener = imageLoaderListener
        return this
    }

    /**
     * Passes this builder rather than a snapshot, so the request reads whatever values the builder
     * holds.
     */
    fun build(): ImageLoadRequest = ImageLoadRequest(this)
}
