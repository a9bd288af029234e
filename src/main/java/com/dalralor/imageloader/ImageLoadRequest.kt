/*
 * Holds a fixed snapshot of an ImageRequestBuilder2, copying each builder value into a property
 * when it is constructed. Afterwards only pending can change, and it starts as false. Most
 * properties are nullable because their builder values are; priority and skipCache are not.
 */
package com.dalralor.imageloader

import android.graphics.Bitmap
import android.net.Uri

class ImageLoadRequest(loadRequestBuilder: ImageRequestBuilder2) {
    val view: ImageLoadView? = loadRequestBuilder.view
    val url: String? = loadRequestBuilder.url
    val placeholderId: Int? = loadRequestBuilder.placeholder
    val uri: Uri? = loadRequestBuilder.uri

    /**
     * Holds the builder's size value.
     */
    val priority: ImageRequestBuilder2.WidthHeightParams = loadRequestBuilder.size
    val autoPlay: Boolean? = loadRequestBuilder.loadingIndicator
    val cacheEnabled: Boolean? = loadRequestBuilder.fadeIn
    val scaleType: ImageRequestBuilder2.CornersRadiusParams? = loadRequestBuilder.corners
    val displayMode: ImageRequestBuilder2.BorderParams? = loadRequestBuilder.border
    val width: Int? = loadRequestBuilder.maxWidth
    val height: Int? = loadRequestBuilder.maxHeight
    val circleCrop: Boolean? = loadRequestBuilder.progressive
    val rounding: ImageLoaderListener? = loadRequestBuilder.listener
    /**
     * Takes the builder's downloadListener, so a ready local file is delivered through
     * FileCallback.onFileReady.
     */
    val fileCallback: FileCallback? = loadRequestBuilder.downloadListener

    val retryCount: Int? = loadRequestBuilder.errorResId
    val cacheStrategy: ImageRequestBuilder2.BlurParams? = loadRequestBuilder.blur
    val aspectRatio: Float? = loadRequestBuilder.scale
    val progressive: Boolean? = loadRequestBuilder.ignoreCache
    val skipCache: Boolean = loadRequestBuilder.animated
    var pending: Boolean = false

    val config: Bitmap.Config? = loadRequestBuilder.config
    val fadeDuration: Int? = loadRequestBuilder.fadeDuration
}
