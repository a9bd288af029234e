/*
 * Bridges a Fresco bitmap fetch to a FetchCallback and to the latch a blocked caller waits on;
 * both outcomes count the latch down.
 */
package com.bytedance.ies.xelement

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import java.util.concurrent.CountDownLatch

internal class BitmapFetchSubscriber(private val callback: LynxLottieView.FetchCallback, private val latch: CountDownLatch, private val dataSource: DataSource<CloseableReference<CloseableImage>>) : BaseBitmapDataSubscriber() {
    override fun onFailureImpl(source: DataSource<CloseableReference<CloseableImage>>?) {
        callback.onFailure()
        source?.close()
        latch.countDown()
    }

    override fun onNewResultImpl(bitmap: Bitmap?) {
        // Only a finished, non-null result reaches onSuccess; any other result still releases the
        // latch, leaving the caller without a bitmap.
        if (dataSource.isFinished && bitmap != null) {
            callback.onSuccess(bitmap)
            dataSource.close()
        }
        latch.countDown()
    }
}
