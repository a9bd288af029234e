/*
 * Adapts Lighten display callbacks to ImageQualityReporter scenes and an optional
 * ImageLoaderListener. onStart opens the scene and onFailed reports the error and notifies
 * failure. onComplete records a size estimate and cache stat, finishes the scene and notifies
 * success with no bitmap.
 */
package com.dalralor.imageloader

import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.View
import com.bytedance.lighten.core.ImageSize
import com.bytedance.lighten.core.listener.SimpleDisplayListener
import com.dallaren.quality.stat.StatScene
import com.dalralor.foundation.utils.UrlUtils
import com.dalralor.quality.image.ImageQualityReporter

class DummyImageDisplayListener(private val scene: StatScene, private val listener: ImageLoaderListener?) :
    SimpleDisplayListener() {
    override fun onStart(uri: Uri?, view: View?) {
        super.onStart(uri, view)

        ImageQualityReporter.startScene(scene)
    }

    override fun onFailed(uri: Uri?, view: View?, throwable: Throwable?) {
        ImageQualityReporter.reportError(scene, uri?.toString(), throwable)
        listener?.onFailure(throwable)
    }

    override fun onComplete(uri: Uri?, view: View?, imageSize: ImageSize?, animatable: Animatable?) {
        if (uri != null) {
            // Estimates decoded bytes at four per pixel; e.g. 100x50 gives 20000, and a missing
            // size gives 0.
            val size = (imageSize?.width ?: 0) * (imageSize?.height ?: 0) * 4
            ImageQualityReporter.reportCacheStat(scene, size, !UrlUtils.isLocal(uri.toString()))
        }
        ImageQualityReporter.finishScene(scene)
        listener?.onSuccess(null)
    }
}
