/*
 * Loads an image by trying the delegates in list order through one shared iterator. An empty list
 * rejects at once. Otherwise tryDelegate recurses to the next delegate on each null bitmap or
 * thrown exception, until one delegate resolves or none remain.
 */
package com.bytedance.ies.bullet.kit.lynx

class ImageLoadChain(
    private val kitInstance: KitInstance,
    private val delegates: List<LynxLifecycleListener>
) {
    fun loadImage(input: LynxImageInfo, resolve: (image: Any) -> Unit, reject: (error: Throwable) -> Unit) {
        val iterator = delegates.iterator()
        if (!iterator.hasNext()) {
            reject(Throwable("None of ILynxClientDelegate processor for image " + input.src))
            return
        }
        tryDelegate(iterator, input, resolve, reject)
    }

    // Asks each delegate in turn until one delivers an image; the last failure is reported.
    private fun tryDelegate(iterator: Iterator<LynxLifecycleListener>, input: LynxImageInfo, resolve: (image: Any) -> Unit, reject: (error: Throwable) -> Unit) {
        // Every recursive call advances the same iterator, so each delegate is asked at most once.
        // For example, with three delegates where the first two yield null, the third decides the
        // result.
        val delegate = iterator.next()
        try {
            delegate.loadImage(
                kitInstance as KitHost,
                input.context,
                input.cacheKey,
                input.src,
                input.width,
                input.height,
                input.transformer
            ) { bitmap: Any?, error: Throwable? ->
                if (bitmap != null) {
                    resolve(bitmap)
                } else if (iterator.hasNext()) {
                    tryDelegate(iterator, input, resolve, reject)
                } else {
                    // A null bitmap with a null error still rejects, using a fallback exception.
                    reject(error ?: IllegalStateException("loadImage failed, Bitmap is null"))
                }
            }
        } catch (err: Exception) {
            // An exception from the call, including a failed KitHost cast, is treated like a null
            // bitmap: it moves on to the next delegate, and only the last one reaches reject.
            if (iterator.hasNext()) {
                tryDelegate(iterator, input, resolve, reject)
            } else {
                reject(err)
            }
        }
    }
}
