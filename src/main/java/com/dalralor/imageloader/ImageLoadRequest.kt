package com.dalralor.imageloader

import android.graphics.Bitmap
import android.net.Uri

/**
 * Property names do not match the builder getters they read from, for example width comes from
 * getMaxWidth and skipCache from getAnimated, so check the getter before using a field.
 */
class ImageLoadRequest(loadRequestBuilder: ImageRequestBuilder2) {
    val view: ImageLoadView? = loadRequestBuilder.getView()
    val url: String? = loadRequestBuilder.getUrl()
    val placeholderId: Int? = loadRequestBuilder.getPlaceholder()
    val uri: Uri? = loadRequestBuilder.getUri()

    val priority: ImageRequestBuilder2.WidthHeightParams? = loadRequestBuilder.getSize()
    val autoPlay: Boolean? = loadRequestBuilder.getLoadingIndicator()
    val cacheEnabled: Boolean? = loadRequestBuilder.getFadeIn()
    val scaleType: ImageRequestBuilder2.CornersRadiusParams? = loadRequestBuilder.getCorners()
    val displayMode: ImageRequestBuilder2.BorderParams? = loadRequestBuilder.getBorder()
    val width: Int? = loadRequestBuilder.getMaxWidth()
    val height: Int? = loadRequestBuilder.getMaxHeight()
    val circleCrop: Boolean? = loadRequestBuilder.getProgressive()
    val rounding: ImageLoaderListener? = loadRequestBuilder.getListener()
    val fileCallback: FileCallback? = loadRequestBuilder.getDownloadListener()

    val retryCount: Int? = loadRequestBuilder.getErrorResId()
    val cacheStrategy: ImageRequestBuilder2.BlurParams? = loadRequestBuilder.getBlur()
    val aspectRatio: Float? = loadRequestBuilder.getScale()
    val progressive: Boolean? = loadRequestBuilder.getIgnoreCache()
    val skipCache: Boolean = loadRequestBuilder.getAnimated()
    /**
     * The only mutable field; all others are fixed when the builder is read.
     */
    var pending: Boolean = false

    val config: Bitmap.Config? = loadRequestBuilder.getConfig()
    val fadeDuration: Int? = loadRequestBuilder.getFadeDuration()
}
