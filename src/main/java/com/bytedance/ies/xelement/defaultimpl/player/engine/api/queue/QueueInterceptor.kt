/*
 * Defines hooks that can replace a data source, play mode or play list before use; each default
 * returns its input unchanged, so an implementer overrides only the hooks it needs.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.LoadOptions

interface QueueInterceptor {

    /**
     * modify data source.
     */
    fun interceptDataSource(dataSource: DataSource?, loadOptions: LoadOptions?): DataSource? {
        return dataSource
    }

    /**
     * modify play mode
     */
    fun interceptPlayMode(playMode: PlayMode): PlayMode {
        return playMode
    }

    /**
     * modify play list.
     */
    fun interceptPlayList(playList: PlayList?): PlayList? {
        return playList
    }

}
