/*
 * Turns a queue DataSource into a MediaItem carrying its play URL, local path and play model, and
 * delivers it through a callback instead of returning it.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.api

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.Converter
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.MediaItem
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.DataSource

class QueueItemToMediaConverter : Converter<DataSource, MediaItem> {


    override fun convert(input: DataSource?, output: ((MediaItem?) -> Unit)?) {
        // Null input still invokes the callback, with null; a null callback skips the conversion.
        output?.invoke(input?.let {
            MediaItem(it.playUrl ,it.localPath, playModel = it.playModel)
        })
    }
}
