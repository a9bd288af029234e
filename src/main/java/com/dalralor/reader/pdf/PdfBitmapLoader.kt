package com.dalralor.reader.pdf

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.facebook.common.references.CloseableReference
import com.facebook.drawee.drawable.DrawableParent
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.ss.android.agilelogger.ALog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

/**
 * Renders one page of a PDF file into a pooled bitmap off the main thread and hands it to the
 * drawable parent once ready.
 */
class PdfBitmapLoader(
    private val resources: Resources,
    private val request: PdfRequest,
    private val drawable: DrawableParent
) {

    val isLoading: Boolean
        get() = loading

    private var disposable: Disposable? = null
    private var bitmapRef: CloseableReference<Bitmap>? = null
    private var loading = false
    @Volatile
    var scale = 1f

    fun start() {
        loading = true
        // Decoding runs on the io scheduler; the drawable is set on the main thread. Failures go
        // to LoadFailureHandler, which logs them; the page keeps its placeholder. A start while one
        // is pending (a new scale) drops the pending decode and closes its bitmap if it was rendered.
        disposable?.dispose()
        // Holds the rendered reference until the subscriber takes it; doFinally runs after the
        // upstream dispose, so a dispose either keeps decodePdf from emitting or finds it here.
        val rendered = AtomicReference<CloseableReference<Bitmap>>()
        disposable = decodePdf(request, rendered)
            .doOnSuccess(BitmapPrepare)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { rendered.getAndSet(null)?.close() }
            .subscribe(Consumer { ref ->
                rendered.set(null)
                drawable.setDrawable(BitmapDrawable(resources, ref.get()))
                // The replaced reference is closed; the new one is kept so stop() can close it and
                // return the bitmap.
                bitmapRef?.close()
                bitmapRef = ref
            }, LoadFailureHandler)
    }

    /**
     * Disposing first keeps a pending result from being set after the held reference is closed;
     * a result rendered but not yet set is closed by the dispose.
     */
    fun stop() {
        disposable?.dispose()
        bitmapRef?.close()
        loading = false
    }

    private fun decodePdf(
        request_: PdfRequest,
        rendered: AtomicReference<CloseableReference<Bitmap>>
    ): Single<CloseableReference<Bitmap>> {
        return Single.create { emitter ->
            val ref = PdfDocumentOpener.openDocument(request_.file).use { document ->
                document.openPage(request_.pageIndex).use {
                    // Read once so width and height use the same value even if scale changes
                    // mid-render. Example: 600x800 at scale 1.5 gives 900x1200; the float is
                    // truncated, not rounded.
                    val s = scale
                    val width = (request_.bitmapWidth * s).toInt()
                    val height = (request_.bitmapHeight * s).toInt()
                    allocateBitmap(
                        width,
                        height,
                        document.bitmapConfig
                    ).also { bitmap ->
                        it.render(bitmap.get())
                    }
                }
            }
            // Set before the check, so a dispose after the check finds it in doFinally.
            rendered.set(ref)
            if (emitter.isDisposed) rendered.getAndSet(null)?.close() else emitter.onSuccess(ref)
        }
    }

    private fun allocateBitmap(
        width: Int,
        height: Int,
        config: Bitmap.Config
    ): CloseableReference<Bitmap> {
        val bitmapFactory = ImagePipelineFactory.getInstance().platformBitmapFactory
        return bitmapFactory.createBitmap(width, height, config)
    }

    /**
     * Calls prepareToDraw() on the io thread so the main thread does less work on the first draw.
     */
    private object BitmapPrepare : Consumer<CloseableReference<Bitmap>> {

        override fun accept(t: CloseableReference<Bitmap>) {
            t.get().prepareToDraw()
        }
    }

    object LoadFailureHandler : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            reportFailure(t)
        }

        private fun reportFailure(e: Throwable) {
            val message = "load pdf image failed : ${e.message}"
            ALog.e("PdfBitmapLoader", message)
        }
    }

}
