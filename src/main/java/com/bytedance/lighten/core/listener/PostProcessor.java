package com.bytedance.lighten.core.listener;

import android.graphics.Bitmap;

/**
 * Named step that processes a loaded bitmap.
 */
public interface PostProcessor {

    /**
     * Return the name of this PostProcessor.
     *
     * @return The name of this PostProcessor.
     */
    String getName();

    /**
     * Processes the given source bitmap.
     *
     * @param result the bitmap being processed
     * @param context the processing context
     */
    ProcessResult process(Bitmap result, ProcessContext context);


}
