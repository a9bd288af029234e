package com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.LoadOptions
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.MediaComponent

/**
 * Queue contract: tracks a play list, a mode, and the previous, current and next entries derived
 * from them.
 */
interface PlayQueue : MediaComponent {

    /**
     * get play list.
     */
    val playList: PlayList?

    /**
     * get play mode.
     */
    val playMode: PlayMode

    /**
     * get previous data source.
     */
    val previousDataSource: DataSource?

    /**
     * get current play data source
     */
    val currentDataSource: DataSource?

    /**
     * get next data source
     */
    val nextDataSource: DataSource?

    /**
     * set play mode
     */
    fun setPlayMode(playMode: PlayMode)

    /**
     * set current data source.
     */
    fun setCurrentDataSource(item: DataSource?, loadOptions: LoadOptions? = null)

    /**
     * update play list.
     */
    fun setPlayList(playList: PlayList?)

    /**
     * check if has next data source.
     */
    fun hasNext(): Boolean

    /**
     * check if has previous data source.
     */
    fun hasPrevious(): Boolean

    /**
     * check if current play isEmpty
     * @return Boolean isEmpty.
     */
    fun isEmpty(): Boolean

}
